// Stand-in for the Baidu map SDK's MapController: sets the MapView's centre and zoom (moves are instant).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	// Taps are always handled by this stand-in.
	public void enableClick(boolean enabled) {
	}

	public void setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			mapView.center = point;
			mapView.requestLayout();
			mapView.invalidate();
		}
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
		if (point != null && mapView.listener != null) {
			mapView.listener.onMapAnimationFinish();
		}
	}
}
