// Stand-in for the Baidu map SDK's MapView: a ViewGroup with no tiles; it projects points linearly around its centre,
// draws the overlays' markers, lays out children at map points and turns taps into ItemizedOverlay.onTap calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final String KEY_LATITUDE = "MapView.centerLatitudeE6";
	private static final String KEY_LONGITUDE = "MapView.centerLongitudeE6";
	private static final String KEY_ZOOM = "MapView.zoom";
	private static final double METRES_PER_DEGREE = 111320.0;
	private static final int MIN_MARKER_SIZE = 20;
	private static final float TAP_SLOP = 10f;

	private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	MKMapViewListener listener = null;
	private boolean touchDown = false;
	private float downX = 0;
	private float downY = 0;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void refresh() {
		invalidate();
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	// Nothing to pause or resume: no tiles are loaded.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt(KEY_LATITUDE, center.getLatitudeE6());
		state.putInt(KEY_LONGITUDE, center.getLongitudeE6());
		state.putInt(KEY_ZOOM, zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey(KEY_LATITUDE)) {
			center = new GeoPoint(state.getInt(KEY_LATITUDE), state.getInt(KEY_LONGITUDE));
			zoom = state.getInt(KEY_ZOOM, zoom);
			requestLayout();
			invalidate();
		}
	}

	// There are no zoom gestures in this stand-in.
	public void setDoubleClickZooming(boolean enabled) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	private double metresPerPixel() {
		return 156543.03 * Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6)) / Math.pow(2, zoom);
	}

	// Pixel of a point in this view: x grows east, y grows south, the view centre is the map centre.
	private Point toPixels(GeoPoint point) {
		double cosLat = Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6));
		double mpp = metresPerPixel();
		double dx = (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * METRES_PER_DEGREE * cosLat / mpp;
		double dy = (point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * METRES_PER_DEGREE / mpp;
		return new Point(getWidth() / 2 + (int) Math.round(dx), getHeight() / 2 - (int) Math.round(dy));
	}

	private GeoPoint fromPixels(float x, float y) {
		double cosLat = Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6));
		double mpp = metresPerPixel();
		double lat = center.getLatitudeE6() / 1E6 + (getHeight() / 2f - y) * mpp / METRES_PER_DEGREE;
		double lon = center.getLongitudeE6() / 1E6 + (x - getWidth() / 2f) * mpp / (METRES_PER_DEGREE * cosLat);
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	// The marker sits centred horizontally with its bottom at the item's point, at least 20x20 px.
	private static Rect markerBounds(Drawable marker, Point at) {
		int w = Math.max(MIN_MARKER_SIZE, marker == null ? 0 : marker.getIntrinsicWidth());
		int h = Math.max(MIN_MARKER_SIZE, marker == null ? 0 : marker.getIntrinsicHeight());
		return new Rect(at.x - w / 2, at.y - h, at.x - w / 2 + w, at.y);
	}

	private static Drawable markerOf(ItemizedOverlay<?> overlay, OverlayItem item) {
		return item.getMarker() != null ? item.getMarker() : overlay.defaultMarker;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlay;
				for (int i = 0; i < itemized.size(); i++) {
					OverlayItem item = itemized.getItem(i);
					Drawable marker = markerOf(itemized, item);
					if (marker != null && item.getPoint() != null) {
						marker.setBounds(markerBounds(marker, toPixels(item.getPoint())));
						marker.draw(canvas);
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int left = (r - l - w) / 2;
			int top = 0;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				LayoutParams lp = (LayoutParams) params;
				Point p = toPixels(lp.point);
				int x = p.x + lp.x;
				int y = p.y + lp.y;
				int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				left = horizontal == Gravity.LEFT ? x : horizontal == Gravity.RIGHT ? x - w : x - w / 2;
				top = vertical == Gravity.TOP ? y : vertical == Gravity.CENTER_VERTICAL ? y - h / 2 : y - h;
			}
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown = true;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (touchDown && Math.hypot(event.getX() - downX, event.getY() - downY) < TAP_SLOP) {
				tap(event.getX(), event.getY());
			}
			touchDown = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchDown = false;
			break;
		}
		return true;
	}

	// A tap goes to the topmost marker under it (last overlay, last item first), else to every overlay as a map tap.
	private void tap(float x, float y) {
		ArrayList<Overlay> snapshot = new ArrayList<Overlay>(overlays);
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			if (snapshot.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) snapshot.get(i);
				for (int j = itemized.size() - 1; j >= 0; j--) {
					OverlayItem item = itemized.getItem(j);
					if (item.getPoint() == null) {
						continue;
					}
					Rect bounds = markerBounds(markerOf(itemized, item), toPixels(item.getPoint()));
					if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom) {
						itemized.onTap(j);
						return;
					}
				}
			}
		}
		GeoPoint point = fromPixels(x, y);
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			if (snapshot.get(i) instanceof ItemizedOverlay) {
				((ItemizedOverlay<?>) snapshot.get(i)).onTap(point, this);
			}
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x = 0;
		public int y = 0;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
