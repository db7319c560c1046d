// Stand-in for the Baidu map SDK's ItemizedOverlay: a list of items drawn with markers; MapView calls onTap on taps.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	final Drawable defaultMarker;
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	// Called by MapView when the marker of item `index` is tapped.
	protected boolean onTap(int index) {
		return false;
	}

	// Called by MapView when a tap hits no marker.
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
