package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.Feature;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FeatureParser extends ResponseParser {
	private ArrayList<Feature> features;
	private Feature currentFeature;

	public FeatureParser(ArrayList<Feature> list) {
		features = list;
	}

	public final ArrayList<Feature> getFeatures() {
		return features;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		String s = content.toString();
		String sPath = elementPath.toString();

		if (sPath.compareTo("TourResponse/data/DocumentElement/feature/id/") == 0) {
			currentFeature.id = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/name/") == 0) {
			currentFeature.name = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/snippet/") == 0) {
			currentFeature.snippet = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/description/") == 0) {
			currentFeature.description = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/latitude/") == 0) {
			try {
				currentFeature.latitude = Double.parseDouble(s);
			} catch (Exception e) { e.getCause(); }
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/longitude/") == 0) {
			try {
				currentFeature.longitude = Double.parseDouble(s);
			} catch (Exception e) { e.getCause(); }
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/minutes/") == 0) {
			try {
				currentFeature.minutes = Integer.parseInt(s);
			} catch (Exception e) { e.getCause(); }
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/url/") == 0) {
			currentFeature.url = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/image_url/") == 0) {
			currentFeature.imageUrl = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/feature/media_url/") == 0) {
			currentFeature.mediaUrl = s;
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (elementPath.toString().compareTo("TourResponse/data/DocumentElement/feature/") == 0) {
			currentFeature = new Feature();
			features.add(currentFeature);
		}
	}
}
