// Stand-in for the Baidu location SDK's LocationClient: GPS fixes from Android's LocationManager, handed on as BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class LocationClient {
	private final Context context;
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final ArrayList<BDNotifyListener> notifyListeners = new ArrayList<BDNotifyListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final LocationListener gpsListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		// Abstract before API 30, so older platforms call these.
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void registerNotify(BDNotifyListener listener) {
		if (!notifyListeners.contains(listener)) {
			notifyListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (started || manager == null) {
			return;
		}
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(0, option.scanSpan), 0f,
					gpsListener, Looper.getMainLooper());
			started = true;
		} catch (SecurityException e) {
			// No location permission: no fixes.
		} catch (IllegalArgumentException e) {
			// No GPS provider on this device: no fixes.
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (started && manager != null) {
			manager.removeUpdates(gpsListener);
		}
		started = false;
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
		GeoPoint here = new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
		for (BDNotifyListener listener : new ArrayList<BDNotifyListener>(notifyListeners)) {
			GeoPoint target = new GeoPoint((int) (listener.notifyLatitude * 1E6), (int) (listener.notifyLongitude * 1E6));
			double distance = DistanceUtil.getDistance(here, target);
			if (distance <= listener.notifyRadius) {
				listener.onNotify(fix, (float) distance);
			}
		}
	}
}
