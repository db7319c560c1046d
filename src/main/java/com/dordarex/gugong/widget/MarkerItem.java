package com.dordarex.gugong.widget;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dordarex.gugong.api.model.Feature;

public final class MarkerItem extends OverlayItem {
	private Feature routine = null;

	public MarkerItem(GeoPoint point, Feature routine) {
		super(point, routine.name, routine.snippet);
		this.routine = routine;
	}

	public final Feature getRoutine() {
		return routine;
	}
}
