package com.dordarex.gugong.api.model;

import com.dordarex.gugong.download.AppConstants;

public final class GalleryEntry {
	public String id;
	public String title;
	public int count;
	public String url;

	// the gallery's cover, named after the gallery: an empty gallery has no url
	public final String getLocalPath() {
		return String.format("%s/gallery/%s", AppConstants.getResourceDir(), id);
	}
}
