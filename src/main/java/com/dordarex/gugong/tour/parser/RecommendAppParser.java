package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.AppLink;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RecommendAppParser extends ResponseParser {
	private ArrayList<AppLink> apps;
	private AppLink currentApp;

	public RecommendAppParser(ArrayList<AppLink> list) {
		apps = list;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		String s = content.toString();
		String sPath = elementPath.toString();

		if (sPath.compareTo("TourResponse/data/DocumentElement/app/name/") == 0) {
			currentApp.name = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/app/url/") == 0) {
			currentApp.url = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/app/icon/") == 0) {
			currentApp.iconUrl = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/app/description/") == 0) {
			currentApp.description = s;
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (elementPath.toString().compareTo("TourResponse/data/DocumentElement/app/") == 0) {
			currentApp = new AppLink();
			apps.add(currentApp);
		}
	}
}
