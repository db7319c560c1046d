/*
 * Holds app-wide strings and static helpers: route length in minutes, the installed version name,
 * and data paths built once under external storage, which ensureDataDir creates on demand.
 */
package com.dordarex.gugong.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class AppConstants {
	public static String appId = "YOUR_APP_ID";
	public static String exitAction = "com.dordarex.gugong.action.exit";
	public static String latestAction = "com.dordarex.gugong.action.latest";
	public static String playFinishedAction = "com.dordarex.gugong.action_play_finished";
	public static String platformType = "2";
	public static String channel = "baidu";
	public static String versionName = "2.1.1";
	
	/**
	 * Maps choices 0 to 3 to 90, 120, 180 and 240 minutes; any other value, such as 4 or -1,
	 * returns -1.
	 */
	public static int minutesForRoute(int choice) {
		int minutes = -1;		// default for unknown values
		
		if (choice == 0) {
			minutes = 90;
		}
		else if (choice == 1) {
			minutes = 120;
		}
		else if (choice == 2) {
			minutes = 180;
		}
		else if (choice == 3) {
			minutes = 240;
		}
				
		return minutes;
	}
	
	public final static String getVersionName(Context context) {
		String sName;
		try {
			sName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			sName = "1.0.0.0";
		}
		return sName;
	}
	
	static String dataDir = "%s/iGugong";
	static String resourceDir = "%s/resource";
	
	public final static String getDataDir() {
		return dataDir;
	}
	
	public final static String getResourceDir() {
		return resourceDir;
	}

	static {
		// set data paths
		String sRootDir = Environment.getExternalStorageDirectory().getPath();
		dataDir = String.format(dataDir, sRootDir);
		// Must follow the line above: resourceDir is formatted with the already expanded dataDir,
		// so a root of /sdcard gives /sdcard/iGugong and /sdcard/iGugong/resource.
		resourceDir = String.format(resourceDir, dataDir);
	}

	public final static boolean ensureDataDir() {
		boolean isOK = true;

		File oDir = new File(dataDir);
		try {
			// False only when the directory is missing and mkdirs also fails.
			if (!oDir.exists() && !oDir.mkdirs()) {
				isOK = false;
			}
		} catch (Exception e) {
			e.getCause();
			// On an unexpected exception, success means the directory exists.
			isOK = oDir.exists();
		}
		return isOK;
	}

}
