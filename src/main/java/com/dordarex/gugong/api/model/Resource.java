package com.dordarex.gugong.api.model;

import com.dordarex.gugong.download.AppConstants;

public final class Resource {
	public String id;
	public String title;
	public String url;
	public int type;
	public String sceneId;
	public String featureId;
	public String userId;
	public String createDate;
	public String reference;
	public int ordinal;

	// the local file of a downloaded url: <resource dir>/<folder>/<file name of the url>
	static String localPath(String folder, String url) {
		if (url == null || url.trim().length() == 0)
			return null;
		return String.format("%s/%s/%s", AppConstants.getResourceDir(), folder, url.substring(url.lastIndexOf('/') + 1));
	}
}
