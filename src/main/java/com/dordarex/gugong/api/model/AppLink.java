package com.dordarex.gugong.api.model;

public final class AppLink {
	public String name;
	public String url;
	public String iconUrl;
	public String description;

	public final String getIconPath() {
		return Resource.localPath("apps", iconUrl);
	}

	@Override
	public final String toString() {
		return String.format("%s##%s##%s##%s", name, url, iconUrl, description);
	}
}
