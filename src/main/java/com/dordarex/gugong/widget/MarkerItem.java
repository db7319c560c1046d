/*
 * A map overlay item that also carries the Feature it marks, with its title and snippet taken from
 * that feature.
 */
package com.dordarex.gugong.widget;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dordarex.gugong.api.model.Feature;

public final class MarkerItem extends OverlayItem {
	private Feature feature = null;

	public MarkerItem(GeoPoint point, Feature feature) {
		super(point, feature.name, feature.snippet);
		this.feature = feature;
	}

	public final Feature getFeature() {
		return feature;
	}
}
