package com.dordarex.gugong.api.model;

public final class GalleryEntry {
	public String id;
	public String title;
	public int count;
	public String url;

	public final String getLocalPath() {
		return Resource.localPath(id, url);
	}
}
