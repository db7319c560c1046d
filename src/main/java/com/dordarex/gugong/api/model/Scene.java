package com.dordarex.gugong.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Scene {
	public String id;
	public String name;
	public String title;
	public String grade;
	public String tips;
	public String description;
	public String history;
	public String ext;
	public ArrayList<Resource> images = new ArrayList<Resource>();

	public final String getSummary() {
		return description == null ? "" : description;
	}

	public final String getLocalPath(String url) {
		return Resource.localPath(id, url);
	}

	public final boolean isEmpty() {
		return id == null || id.length() == 0;
	}

	// the saved form of the scene, read back by restore()
	@Override
	public final String toString() {
		try {
			JSONArray array = new JSONArray();
			for (Resource image : images) {
				array.put(new JSONObject().put("id", image.id).put("title", image.title)
						.put("url", image.url).put("reference", image.reference));
			}
			return new JSONObject().put("id", id).put("name", name).put("title", title)
					.put("grade", grade).put("tips", tips).put("description", description)
					.put("history", history).put("ext", ext).put("images", array).toString();
		} catch (JSONException e) {
			return "";
		}
	}

	// fills the scene from its saved form; false when the text holds no scene
	public final boolean restore(String saved) {
		try {
			JSONObject o = new JSONObject(saved);
			JSONArray array = o.getJSONArray("images");
			images.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Resource image = new Resource();
				image.id = item.optString("id", null);
				image.title = item.optString("title", null);
				image.url = item.optString("url", null);
				image.reference = item.optString("reference", null);
				images.add(image);
			}
			id = o.optString("id", null);
			name = o.optString("name", null);
			title = o.optString("title", null);
			grade = o.optString("grade", null);
			tips = o.optString("tips", null);
			description = o.optString("description", null);
			history = o.optString("history", null);
			ext = o.optString("ext", null);
			return !isEmpty();
		} catch (JSONException e) {
			return false;
		}
	}
}
