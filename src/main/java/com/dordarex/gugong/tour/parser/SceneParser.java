/*
 * SAX handler that fills one Scene from a scene response. Scene-level child elements set its text
 * fields, while each gallery Resource element appends a new Resource to scene.images that later
 * child elements fill in. The Scene is either supplied by the caller or created in the
 * constructor.
 */
package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.Resource;
import com.dordarex.gugong.api.model.Scene;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SceneParser extends ResponseParser {
	private Resource currentResource;
	private Scene scene;
	
	
	/**
	 * Passing an existing Scene reuses it and clears its images list, so a reparse does not
	 * duplicate gallery entries; null creates a fresh Scene.
	 */
	public SceneParser(Scene oScene) {
		// reuse the given scene, dropping its old gallery
		if (oScene == null)
			scene = new Scene();
		else {
			scene = oScene;
			scene.images.clear();
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
						throws SAXException
	{

		String s = content.toString();	// content
		String sPath = elementPath.toString();	// current element

		if (sPath.compareTo("TourResponse/data/DocumentElement/scene/id/") == 0) {
			scene.id = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/name/") == 0) {
			scene.name = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/title/") == 0) {
			scene.title = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/grade/") == 0) {
			scene.grade = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/tip/") == 0) {
			// Tag names differ from field names here: tip fills tips and desc fills description.
			scene.tips = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/desc/") == 0) {
			scene.description = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/history/") == 0) {
			scene.history = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/ext/") == 0) {
			scene.ext = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/gallery/Resource/id/") == 0) {
			// Paths nested under gallery/Resource (capital R) write to the Resource most recently
			// appended by startElement.
			currentResource.id = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/gallery/Resource/title/") == 0) {
			currentResource.title = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/gallery/Resource/url/") == 0) {
			currentResource.url = s;
		}
		else if (sPath.compareTo("TourResponse/data/DocumentElement/scene/gallery/Resource/reference/") == 0) {
			currentResource.reference = s;
		}
		
		// Matching comes before this call, so the path still ends with the closing element.
		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		String sPath = elementPath.toString();	// current element
		if (sPath.compareTo("TourResponse/data/DocumentElement/scene/gallery/Resource/") == 0) {
			// add a new resource
			currentResource = new Resource();
			scene.images.add(currentResource);
		}
	}

}
