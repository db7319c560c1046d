/*
 * A map overlay of MarkerItems that share one info view. Tapping a marker fills that view with the
 * feature's title and route-selection icon, and stores the Feature as the view's tag. It then
 * places the view at the marker's point, pans the map there and shows it. Tapping anywhere else
 * hides the info view.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dordarex.gugong.R;
import com.dordarex.gugong.api.model.Feature;

public final class MarkerOverlay extends ItemizedOverlay<MarkerItem> {
	Context context = null;
	private View infoView = null;
	private MapView mapView = null;
	int offsetX = 0;
	int offsetY = 0;

	public MarkerOverlay(Drawable marker, Context context, MapView mapView,
			View infoView) {
		super(marker, mapView);
		this.offsetX = 0;
		// The info view is lifted by half the marker's height, so a 40-pixel marker gives -20.
		this.offsetY = -marker.getIntrinsicHeight() / 2;
		this.context = context;
		this.infoView = infoView;
		this.mapView = mapView;
	}

	@Override
	protected final boolean onTap(int i) {
		boolean handled = false;
		OverlayItem item = getItem(i);
		if (!(item instanceof MarkerItem)) {
			handled = false;

		} else {
			MarkerItem markerItem = (MarkerItem) item;
			View view = infoView.findViewById(R.id.TextViewFeature);
			if (view != null) {
				TextView tv = TextView.class.cast(view);
				tv.setText(markerItem.getTitle());
			}
			Feature feature = markerItem.getFeature();
			// Code holding infoView can read the tapped Feature back through getTag.
			infoView.setTag(feature);
			// Assumes infoView contains buttonRoutineSelected and is already a child of mapView
			// with MapView.LayoutParams; otherwise these casts fail.
			ImageButton button = ImageButton.class.cast(infoView
					.findViewById(R.id.buttonRoutineSelected));
			button.setImageResource(feature.selected ? R.drawable.icon_routine_sel
					: R.drawable.icon_routine_unsel);
			MapView.LayoutParams lp = MapView.LayoutParams.class.cast(infoView
					.getLayoutParams());
			lp.point = markerItem.getPoint();
			lp.x = offsetX;
			lp.y = offsetY;
			mapView.updateViewLayout(infoView, lp);
			MapController mc = mapView.getController();
			mc.animateTo(markerItem.getPoint());
			infoView.setVisibility(View.VISIBLE);
			handled = true;
		}
		return handled;
	}

	@Override
	public final boolean onTap(GeoPoint point, MapView view) {
		if (infoView != null) {
			infoView.setVisibility(View.GONE);
		}
		super.onTap(point, view);
		// Returning false leaves the tap unconsumed after hiding the info view.
		return false;
	}

}
