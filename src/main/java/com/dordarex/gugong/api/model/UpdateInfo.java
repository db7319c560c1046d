package com.dordarex.gugong.api.model;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {
	public String version;
	public String releaseDate;
	public String note;
	public int type;	// 1 optional, 2 mandatory
	public String url;

	public final String getDownloadUrl() {
		return url;
	}

	public final boolean isAvailable() {
		return version != null && version.length() != 0 && url != null && url.length() != 0;
	}
}
