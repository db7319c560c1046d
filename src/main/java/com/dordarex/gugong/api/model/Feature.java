package com.dordarex.gugong.api.model;

import java.io.Serializable;

public final class Feature implements Serializable {
	public String id;
	public String name;
	public String snippet;
	public String description;
	public double latitude;
	public double longitude;
	public int minutes;
	public boolean selected;
	public String url;
	public String imageUrl;
	public String mediaUrl;

	public final String getLocalPath() {
		return Resource.localPath(id, url);
	}

	public final String getImagePath() {
		return Resource.localPath(id, imageUrl);
	}

	public final String getMediaPath() {
		return Resource.localPath(id, mediaUrl);
	}
}
