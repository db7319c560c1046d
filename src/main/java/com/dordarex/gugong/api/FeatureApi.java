/*
 * Fetches scene features from the feature.aspx endpoint: by scene with paging, by id, or as a
 * route for a given number of minutes. Each call gives a FeatureParser either the caller's list or
 * a fresh one and posts through ApiClient. The value post returns is ignored; the outcome is read
 * from the parser.
 */
package com.dordarex.gugong.api;

import android.content.Context;
import android.net.Uri;

import com.dordarex.gugong.MyContentProvider;
import com.dordarex.gugong.api.model.ContentPaths;
import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.tour.parser.FeatureParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class FeatureApi extends ApiClient
{
	private Uri featureUri;
	public FeatureApi(Context context)
	{
		super(context);
		// Content URI for the feature path of the app's content provider, built once per instance.
		featureUri = Uri.withAppendedPath(MyContentProvider.contentUri, ContentPaths.featurePath);
	}
	
	/**
	 * Parsed features are added to the caller's list through the parser; the ps field is sent only
	 * for a positive page size, so zero or a negative value leaves it out.
	 */
	public final ApiResult getFeaturesByScene(String sceneId, ArrayList<Feature> list, int pageIndex, int pageSize)
	{
		String url = buildUrl("feature.aspx");
		FeatureParser parser = new FeatureParser(list);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", sceneId));
		params.add(new BasicNameValuePair("method", "GetFeatureByScene"));
		params.add(new BasicNameValuePair("pg", String.valueOf(pageIndex)));
		if(pageSize > 0)
			params.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
		post(url, params, parser);
		return parser.getResult();
	}
	
	/**
	 * Returns the first parsed feature, or null when nothing was parsed, which includes a failed
	 * request.
	 */
	public final Feature getFeatureById(String featureId)
	{
		ArrayList<Feature> list = new ArrayList<Feature>();
		String url = buildUrl("feature.aspx");
		FeatureParser parser = new FeatureParser(list);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", featureId));
		params.add(new BasicNameValuePair("method", "GetFeatureById"));
		post(url, params, parser);
		ArrayList<Feature> features = parser.getFeatures();
		if(features == null || features.size() == 0)
		{
			return null;
		} else
		{
			return features.get(0);
		}
	}
	
	/**
	 * minutes is sent as given; the route's features are added to the caller's list.
	 */
	public final ApiResult getRoute(String sceneId, int minutes, ArrayList<Feature> list)
	{
		String url = buildUrl("feature.aspx");
		FeatureParser routeparser = new FeatureParser(list);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", sceneId));
		params.add(new BasicNameValuePair("minutes", String.valueOf(minutes)));
		params.add(new BasicNameValuePair("method", "GetRoute"));
		post(url, params, routeparser);
		return routeparser.getResult();
	}
}
