// Stand-in for the Baidu map SDK's MyLocationOverlay: only holds the last LocationData (nothing is drawn).
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data = null;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	// No compass is drawn here.
	public void enableCompass() {
	}
}
