package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.GalleryEntry;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GalleryParser extends ResponseParser {
	private ArrayList<GalleryEntry> galleries;
	private GalleryEntry currentGallery;

	public GalleryParser(ArrayList<GalleryEntry> list) {
		galleries = list;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		String s = content.toString();
		String sPath = elementPath.toString();

		if (sPath.compareTo("TourResponse/data/DocumentElement/gallery/id/") == 0) {
			currentGallery.id = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/gallery/title/") == 0) {
			currentGallery.title = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/gallery/count/") == 0) {
			try {
				currentGallery.count = Integer.parseInt(s);
			} catch (Exception e) { e.getCause(); }
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/gallery/url/") == 0) {
			currentGallery.url = s;
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (elementPath.toString().compareTo("TourResponse/data/DocumentElement/gallery/") == 0) {
			currentGallery = new GalleryEntry();
			galleries.add(currentGallery);
		}
	}
}
