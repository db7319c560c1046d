package com.dordarex.gugong.tour.parser;

import org.xml.sax.SAXException;

public final class HelpTextParser extends ResponseParser {
	private String text = null;

	public final String getText() {
		return text;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		if (elementPath.toString().compareTo("TourResponse/data/DocumentElement/help/text/") == 0) {
			text = content.toString();
		}

		super.endElement(uri, localName, qName);
	}
}
