/*
 * Queries the resource.aspx endpoint for a scene's gallery or a feature's resources, each through
 * its own parser fed by ApiClient.post.
 */
package com.dordarex.gugong.api;

import android.content.Context;

import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.GalleryEntry;
import com.dordarex.gugong.api.model.Resource;
import com.dordarex.gugong.tour.parser.GalleryParser;
import com.dordarex.gugong.tour.parser.ResourceListParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ResourceApi extends ApiClient
{
	public ResourceApi(Context c)
	{
		super(c);
	}
	
	/**
	 * A null or empty scene id returns a fresh ApiResult with no request made; otherwise entries
	 * go into the caller's list and the parser's result is returned.
	 */
	public final ApiResult getGalleryByScene(String sceneId, ArrayList<GalleryEntry> list)
	{
		ApiResult result = new ApiResult();
		if(sceneId == null || sceneId.length() == 0)
		{
			return result;
		} else
		{
			String url = buildUrl("resource.aspx");
			GalleryParser parser = new GalleryParser(list);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id", sceneId));
			params.add(new BasicNameValuePair("method", "GetGalleryByScene"));
			post(url, params, parser);
			return parser.getResult();
		}
	}
	
	/**
	 * No id check is made here; the returned list comes from the parser, not from the caller.
	 */
	public final ArrayList<Resource> getResourcesByFeature(String featureId)
	{
		String url = buildUrl("resource.aspx");
		ResourceListParser parser = new ResourceListParser();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", featureId));
		params.add(new BasicNameValuePair("method", "GetResourceByFeature"));
		post(url, params, parser);
		return parser.getResources();
	}
}
