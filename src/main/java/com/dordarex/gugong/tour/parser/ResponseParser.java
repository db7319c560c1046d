package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.ApiResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// the response's status and total; subclasses read their rows from elementPath and content
public class ResponseParser extends DefaultHandler {
	protected StringBuilder elementPath = new StringBuilder();	// open elements as TourResponse/.../name/
	protected StringBuilder content = new StringBuilder();	// text of the current element
	private String status = null;
	private int total = 0;

	public final ApiResult getResult() {
		ApiResult result = new ApiResult("ok".equals(status));
		result.total = total;
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		elementPath.append(qName).append('/');
		content.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String sPath = elementPath.toString();
		if (sPath.compareTo("TourResponse/status/") == 0) {
			status = content.toString().trim();
		} else if (sPath.compareTo("TourResponse/total/") == 0) {
			try {
				total = Integer.parseInt(content.toString().trim());
			} catch (NumberFormatException e) { e.getCause(); }
		}
		elementPath.setLength(elementPath.length() - qName.length() - 1);
		content.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		content.append(ch, start, length);
	}
}
