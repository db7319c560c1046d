package com.dordarex.gugong.api.model;

public final class GeoLocation {
	public double latitude;
	public double longitude;
}
