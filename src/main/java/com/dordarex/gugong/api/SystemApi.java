/*
 * App-level service calls for scene info, notices, help text, recommended apps and location
 * reports, with several results mirrored into one private preferences file so they can be read
 * back offline. Successful network loads write the cache and fromCache variants read it, so a
 * cache read before any successful load yields empty data. getNotifyMessage stores the notice
 * lines that loadAbout later reads, and getScene stores the scene text that loadSavedHome
 * restores.
 */
package com.dordarex.gugong.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordarex.gugong.api.model.AboutInfo;
import com.dordarex.gugong.api.model.AppLink;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.GeoLocation;
import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.api.model.Scene;
import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.tour.parser.HelpTextParser;
import com.dordarex.gugong.tour.parser.ResponseParser;
import com.dordarex.gugong.tour.parser.NotifyParser;
import com.dordarex.gugong.tour.parser.RecommendAppParser;
import com.dordarex.gugong.tour.parser.SceneParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class SystemApi extends ApiClient
{
	/**
	 * Preference key for the notice lines, each stored followed by **.
	 */
	private final String aboutKey = "UserSystem.Key.About";

	public SystemApi(Context context)
	{
		super(context);
	}
	
	/**
	 * commit writes synchronously, so the calling thread waits until the value is stored.
	 */
	private void savePref(String key, String value)
	{
		SharedPreferences pref = context.getSharedPreferences("com.dordarex.gugong.config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	
	private String loadPref(String key, String default_value)
	{
		SharedPreferences pref = context.getSharedPreferences("com.dordarex.gugong.config", Context.MODE_PRIVATE);
		return pref.getString(key, default_value);
	}

	/**
	 * Nothing is saved when the message has no lines, so an empty reply keeps the earlier cache;
	 * lines "A" and "B" are stored as "A**B**", and a line containing ** would come back split.
	 */
	private void saveAbout(NotifyMessage message)
	{
		if (context == null || message == null || message.lines == null || message.lines.size() == 0)
			return;
		StringBuilder builder = new StringBuilder();
		for (String line : message.lines) {
			builder.append(String.format("%s**", new Object[] { line }));
		}
		SharedPreferences pref = context.getSharedPreferences("com.dordarex.gugong.config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(aboutKey, builder.toString());
		editor.commit();
		return;
	}

	public final ApiResult getNotifyMessage(NotifyMessage message)
	{
		String url = buildUrl("");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "GetNotifyMessage"));
		NotifyParser parser = new NotifyParser(message);
		post(url, params, parser);
		// Runs whatever the result is, so any lines the parser filled are cached even if the call
		// failed.
		saveAbout(message);
		return parser.getResult();
	}

	public final ApiResult getScene(Scene scene)
	{
		String url = buildUrl("tour.aspx");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "GetScene"));
		params.add(new BasicNameValuePair("id", AppConstants.appId));
		SceneParser parser = new SceneParser(scene);
		post(url, params, parser);
		ApiResult result = parser.getResult();
		// Only a successful reply overwrites the saved home; loadSavedHome reads this text back
		// through Scene.restore.
		if (result.isSuccess()) {
			savePref("com.dordarex.gugong.home", scene.toString());
		}
		return result;
	}

	public final ApiResult sendLocation(GeoLocation loc)
	{
		String url = buildUrl("");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "RecvClientData"));
		params.add(new BasicNameValuePair("lng", String.valueOf(loc.longitude)));
		params.add(new BasicNameValuePair("lat", String.valueOf(loc.latitude)));
		ResponseParser parser = new ResponseParser();
		post(url, params, parser);
		return parser.getResult();
	}

	/**
	 * With fromCache the cached text is appended and success is reported even if nothing was
	 * cached. Over the network, a failed or blank reply falls back to the cache, but the returned
	 * result still reflects the network reply.
	 */
	public final ApiResult getHelpText(StringBuilder helpText, boolean fromCache)
	{
		ApiResult result;
		if (fromCache) {
			helpText.append(loadPref("Help", ""));
			result = new ApiResult(true);
		} else {
			String url = buildUrl("");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("method", "GetHelpText"));
			HelpTextParser parser = new HelpTextParser();
			post(url, params, parser);
			result = parser.getResult();
			String text = parser.getText();
			if ((result == null) || (!result.isSuccess()) || (text == null) || (text.trim().length() == 0)) {
				helpText.append(loadPref("Help", ""));
			} else {
				helpText.append(text);
				savePref("Help", text);
			}
		}
		return result;
	}

	/**
	 * The list is cleared first in both modes. The cache holds items each followed by @@, with
	 * fields split on ## in the order name, url, iconUrl, description; e.g. "Map##u##i@@" gives
	 * one link with no description.
	 */
	public final ApiResult getLinkApps(ArrayList<AppLink> list, boolean fromCache)
	{
		ApiResult result;
		list.clear();
		if (fromCache) {
			String apps = loadPref("LinkApp", null);
			if (apps != null) {
				String[] array = apps.split("@@");
				for (String item : array) {
					//get the app link
					if (item != null && item.length() != 0) {
						//parse the item
						AppLink appItem = new AppLink();
						boolean success = false;
						if (item != null && item.trim().length() != 0) {
							String[] parts = item.split("##");
							// Fields beyond the fourth are ignored, and missing trailing fields
							// stay unset.
							for (int i = 0; i < parts.length; i++) {
								if (i == 0) {
									appItem.name = parts[i];
								} else if (i == 1) {
									appItem.url = parts[i];
								} else if (i == 2) {
									appItem.iconUrl = parts[i];
								} else if (i == 3) {
									appItem.description = parts[i];
								}
							}
							success = true;
						}
						if (success)
							list.add(appItem);
					}
				}
			}
			// A cache read succeeds only if at least one link was read.
			result = new ApiResult(list.size() > 0);
		} else {
			String url = buildUrl("");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("method", "GetRecommendApp"));
			RecommendAppParser parser = new RecommendAppParser(list);
			post(url, params, parser);
			result = parser.getResult();
			if ((result != null) && (result.isSuccess())) {
				//save the link apps.
				StringBuilder builder = new StringBuilder();
				for (AppLink item : list) {
					// The stored text is what the cache branch splits on @@ and ##, so each item's
					// string form has to follow that layout.
					builder.append(String.format("%s@@", new Object[] { item.toString() }));
				}
				savePref("LinkApp", builder.toString());
			}
		}
		return result;
	}

	public final void clearLinkApps()
	{
		SharedPreferences pref = context.getSharedPreferences("com.dordarex.gugong.config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The key literal is never blank, so only the LinkApp entry is removed and the other
		// cached values stay.
		if ("LinkApp".trim().length() == 0) {
			editor.clear();
		} else {
			editor.remove("LinkApp");
		}
		editor.commit();
	}

	/**
	 * Cache mode splits the stored text on ** and drops blank pieces, returning false when nothing
	 * usable remains. Network mode goes through getNotifyMessage, which also refreshes that cache.
	 */
	public final boolean loadAbout(AboutInfo info, boolean fromCache)
	{
		boolean result;
		if (fromCache) {
			ArrayList<String> lines = new ArrayList<String>();
			SharedPreferences pref = context.getSharedPreferences("com.dordarex.gugong.config", Context.MODE_PRIVATE);
			String text = pref.getString(aboutKey, "");
			String[] items = text.split("\\*\\*");
			if (items != null && items.length > 0) {
				for (String item : items) {
					//add to lines
					if (item.trim().length() != 0) {
						lines.add(item);
					}
				}
			}
			if (lines.size() > 0) {
				info.lines = lines;
				result = true;
			} else {
				result = false;
			}
		} else {
			NotifyMessage msg = new NotifyMessage();
			// A failed fetch leaves info untouched.
			ApiResult fr = getNotifyMessage(msg);
			if (fr.isSuccess())
				info.lines = msg.lines;
			result = fr.isSuccess();
		}
		return result;
	}

	/**
	 * A null scene returns false; when nothing was saved, restore receives an empty string.
	 */
	public final boolean loadSavedHome(Scene scene)
	{
		if (scene == null)
			return false;
		return scene.restore(loadPref("com.dordarex.gugong.home", ""));
	}
}
