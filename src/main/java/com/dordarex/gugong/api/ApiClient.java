/*
 * Base for the tour service clients: a subclass builds a URL with buildUrl, fills a parameter list
 * and calls post, which sends it form-encoded and feeds the XML reply to a SAX content handler
 * that collects the result. post appends the same device and version fields to every request, so
 * callers pass only method-specific parameters. deviceId and subscriberId are static and shared by
 * every instance, so setting them once affects all later requests. Failures come back as false
 * instead of exceptions.
 */
package com.dordarex.gugong.api;

import android.content.Context;
import android.os.Build;

import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.tour.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class ApiClient
{
	/**
	 * Used for both the Accept-Charset header and the form encoding, so the two agree.
	 */
	private final String charset = "utf-8";
	private final String userAgent = "iGugong-android";
	/**
	 * Applied to both the connect and the socket read timeout, so a stalled reply fails after 20
	 * seconds without data rather than 20 seconds in total.
	 */
	private int timeoutMillis = 20000;
	public static String deviceId = "";
	public static String subscriberId = "000000000000";
	/**
	 * The tour.server system property overrides the server root; buildUrl appends paths directly,
	 * so the value needs its trailing slash.
	 */
	protected String baseUrl = System.getProperty("tour.server", "http://www.guide-service.example/tour/");
	protected long cacheTimeout = 43200L;
	protected Context context;
	
	public ApiClient(Context context1)
	{
		context = context1;
	}
	
	/**
	 * The caller's list is changed in place: nine common fields are appended, so it must be
	 * mutable, and reusing the same list for a second call would send them twice. Returns true
	 * only when the whole reply parsed.
	 */
	protected final boolean post(String url, List<BasicNameValuePair> list, ResponseParser handler)
	{
		BasicHttpParams myParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(myParams, timeoutMillis);
		HttpConnectionParams.setSoTimeout(myParams, timeoutMillis);
		HttpClient client = new DefaultHttpClient(myParams);
		client.getConnectionManager().closeExpiredConnections();
		list.add(new BasicNameValuePair("output", "xml"));
		list.add(new BasicNameValuePair("is", subscriberId));
		list.add(new BasicNameValuePair("ie", deviceId));
		list.add(new BasicNameValuePair("map_ver", AppConstants.versionName));
		list.add(new BasicNameValuePair("map_flag", AppConstants.channel));
		list.add(new BasicNameValuePair("channel", AppConstants.platformType));
		list.add(new BasicNameValuePair("ver", AppConstants.getVersionName(context)));
		list.add(new BasicNameValuePair("p", "android"));
		list.add(new BasicNameValuePair("a", String.valueOf(Build.VERSION.SDK_INT)));
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Accept-Charset", charset);
		httppost.setHeader("User-Agent", userAgent);
		try
		{
			httppost.setEntity(new UrlEncodedFormEntity(list, charset));
			// The status code is not examined; whatever body comes back goes to the parser, and a
			// body that is not XML makes parseXml return false.
			InputStream inputstream = client.execute(httppost).getEntity().getContent();
			boolean flag = parseXml(inputstream, handler);
			inputstream.close();
			return flag;
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	/**
	 * Returns true only if parsing reached the end without a SAX or I/O error; the handler keeps
	 * whatever it collected before a failure.
	 */
	private static boolean parseXml(InputStream stream, ResponseParser handler)
	{
		boolean result = false;
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// external entities are not needed for the server's responses
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}
			reader.setContentHandler(handler);
			reader.parse(new InputSource(stream));
			result = true;
		} catch(SAXException e) {
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) {
		}
		return result;
	}

	/**
	 * Plain concatenation, e.g. "feature.aspx" appended to the base; an empty argument yields the
	 * base itself.
	 */
	protected final String buildUrl(String s)
	{
		return baseUrl + s;
	}	
}
