package com.dordarex.gugong;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

public class MyApplication extends Application {
	public static String mapKey = "YOUR_MAP_KEY";

	static BMapManager mapManager = null;

	private static MyApplication instance = null;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	final boolean initMap() {
		if (mapManager == null) {
			mapManager = new BMapManager(this);
		}
		return mapManager.init(mapKey, new MapErrorListener());
	}
}
