package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.dordarex.gugong.api.model.Feature;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyMapActivityTest extends ServerTestBase {
	private static ActivityController<MyMapActivity> open(Intent intent) {
		ActivityController<MyMapActivity> controller = Robolectric.buildActivity(MyMapActivity.class, intent).setup().visible();
		MyMapActivity map = controller.get();
		waitFor(() -> map.features.size() > 0 && map.progressBar.getVisibility() != View.VISIBLE);
		return controller;
	}

	private static String minutes(MyMapActivity map) {
		return ((TextView) map.findViewById(R.id.TextViewMinutes)).getText().toString();
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));	// past the scan span
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void routeForTheChosenTimeIsMarkedWithItsTotal() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ButtonRoute).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(90, intent.getIntExtra("MapActivity.Key.Minutes", 0));

		MyMapActivity map = open(intent).get();
		assertEquals(18, map.features.size());
		int selected = 0;
		for (Feature feature : map.features) {
			selected += feature.selected ? 1 : 0;
		}
		assertEquals(5, selected);
		assertEquals("1 h 20 min", minutes(map));

		map.findViewById(R.id.ImageViewRoute).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> minutes(map).equals("1 h 50 min"));
	}

	@Test
	public void markerTapShowsItsBubbleAndTheRouteToggleChangesTheTotal() {
		MyMapActivity map = open(new Intent().putExtra("MapActivity.Key.Minutes", 90)).get();
		View bubble = map.findViewById(R.id.TextViewFeature);
		tap(map.mapView, map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f - 5);
		assertTrue(bubble.isShown());
		assertEquals("Meridian Gate", ((TextView) bubble).getText().toString());

		map.findViewById(R.id.buttonRoutineSelected).performClick();
		assertFalse(map.features.get(0).selected);
		assertEquals("1 h 5 min", minutes(map));

		bubble.performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals("f01", detail.getStringExtra("DetailActivity.Key.Id"));
		map.findViewById(R.id.buttonGallery).performClick();
		assertEquals("f01", shadowOf(map).getNextStartedActivity().getStringExtra("Key.FeatureId"));
	}

	@Test
	public void myLocationIsSentOnceAndFollowedUntilTheMapIsTouched() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<MyMapActivity> controller = open(new Intent());
		MyMapActivity map = controller.get();
		fix(39.9163, 116.3972);
		waitFor(() -> map.locateState == 2);
		assertEquals("116.3972,39.9163", server.lastLocation());

		map.findViewById(R.id.ImageViewLocation).performClick();
		fix(39.918, 116.398);
		assertEquals(39918000, map.mapView.getMapCenter().getLatitudeE6(), 1);
		tap(map.mapView, 1, 1);
		fix(39.92, 116.399);
		assertEquals(39918000, map.mapView.getMapCenter().getLatitudeE6(), 1);
		assertEquals(2, map.locateState);

		controller.destroy();
		assertTrue(shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aRefusedMapStillOpensRoutesAndCloses() {
		MyApplication.mapManager = new BMapManager(RuntimeEnvironment.getApplication()) {
			@Override
			public boolean init(String key, MKGeneralListener listener) {
				return false;
			}
		};
		try {
			ActivityController<MyMapActivity> controller = Robolectric.buildActivity(MyMapActivity.class, new Intent()).setup();
			MyMapActivity map = controller.get();
			assertEquals(map.getString(R.string.msg_map_initialized_error), ShadowToast.getTextOfLatestToast());
			map.findViewById(R.id.ImageViewRoute).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			waitFor(() -> map.progressBar.getVisibility() != View.VISIBLE);
			map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			controller.saveInstanceState(new Bundle()).pause().stop().destroy();
		} finally {
			MyApplication.mapManager = null;
		}
	}

	@Test
	public void singleFeatureMapHidesTheRouteAndLocateButtons() {
		Feature feature = new Feature();
		feature.id = "f03";
		feature.name = "Hall of Supreme Harmony";
		feature.latitude = 39.9163;
		MyMapActivity map = open(new Intent().putExtra("MapActivity.Key.Feature", feature)).get();
		assertEquals(1, map.features.size());
		assertEquals(View.GONE, map.findViewById(R.id.ImageViewRoute).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.ImageViewLocation).getVisibility());
		assertEquals(39916300, map.mapView.getMapCenter().getLatitudeE6(), 1);
	}
}
