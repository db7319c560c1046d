package com.dordarex.gugong.tour.parser;

import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.api.model.RecordItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.SAXException;

public final class NotifyParser extends ResponseParser {
	private NotifyMessage message;

	public NotifyParser(NotifyMessage message) {
		this.message = message;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		String s = content.toString();
		String sPath = elementPath.toString();

		if (sPath.compareTo("TourResponse/data/DocumentElement/notify/text/") == 0) {
			message.text = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/notify/date/") == 0) {
			try {
				message.record = new RecordItem();
				message.record.date = new SimpleDateFormat("yyyy-MM-dd").parse(s);
			} catch (ParseException e) { e.getCause(); }
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/update/version/") == 0) {
			message.update.version = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/update/release_date/") == 0) {
			message.update.releaseDate = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/update/note/") == 0) {
			message.update.note = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/update/type/") == 0) {
			try {
				message.update.type = Integer.parseInt(s);
			} catch (Exception e) { e.getCause(); }
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/update/url/") == 0) {
			message.update.url = s;
		} else if (sPath.compareTo("TourResponse/data/DocumentElement/about/line/") == 0) {
			message.lines.add(s);
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public final void endDocument() throws SAXException {
		// the server names an update only when it is newer than the version the request sent
		message.result = new ApiResult(message.update.isAvailable());
	}
}
