/*
 * SAX handler that turns a response's resource elements into a list of Resource objects.
 * startElement creates and appends a new Resource at each resource element, and endElement copies
 * each child element's text into that current object. Matching uses exact path strings from the
 * base parser's elementPath, with the text taken from its content buffer.
 */
package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.Resource;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ResourceListParser extends ResponseParser {
	
	private ArrayList<Resource> resources = new ArrayList<Resource>();
	/**
	 * Returns the list itself, so entries added by later parsing show up in it.
	 */
	public final ArrayList<Resource> getResources() { return resources; }
	
	private Resource currentResource;

	@Override
	public final void endElement(String uri, String localName, String qName)
						throws SAXException
	{
		String s = content.toString();	// content
		String sPath = elementPath.toString();	// current element
		
		// resource tags
	    if (sPath.compareTo("TourResponse/data/DocumentElement/resource/id/") == 0) {
	    	currentResource.id = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/title/") == 0) {
	    	currentResource.title = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/url/") == 0) {
	    	currentResource.url = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/type/") == 0) {
	    	// Non-numeric text such as "x" is swallowed and leaves type at its prior value, while
	    	// "3" sets 3.
	    	try {
	    		currentResource.type = Integer.parseInt(s);
	    	} catch (Exception e) { e.getCause(); }
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/scene_id/") == 0) {
	    	currentResource.sceneId = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/feature_id/") == 0) {
	    	currentResource.featureId = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/user_id/") == 0) {
	    	currentResource.userId = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/create_date/") == 0) {
	    	currentResource.createDate = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/reference/") == 0) {
	    	currentResource.reference = s;
	    }
	    else if (sPath.compareTo("TourResponse/data/DocumentElement/resource/ordinal/") == 0) {
	    	try {
	    		currentResource.ordinal = Integer.parseInt(s);
	    	} catch (Exception e) { e.getCause(); }
	    }

	    // Called after matching, so the compared path still ends with the element being closed.
	    super.endElement(uri, localName, qName);
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException
	{
		// Runs before the check, so the path compared below already includes the element being
		// opened.
		super.startElement(uri, localName, qName, attributes);
		
		String sPath = elementPath.toString();	// current element
		if (sPath.compareTo("TourResponse/data/DocumentElement/resource/") == 0) {
			// add a new resource
			currentResource = new Resource();
			resources.add(currentResource);
		}
	}

}
