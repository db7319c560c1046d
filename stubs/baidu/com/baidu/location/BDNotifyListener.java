// Stand-in for the Baidu location SDK's BDNotifyListener: a target point and radius; LocationClient calls onNotify for fixes within it.
package com.baidu.location;

public abstract class BDNotifyListener {
	double notifyLatitude;
	double notifyLongitude;
	float notifyRadius;
	String coorType;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		this.notifyLatitude = latitude;
		this.notifyLongitude = longitude;
		this.notifyRadius = radius;
		this.coorType = coorType;
	}

	public void onNotify(BDLocation location, float distance) {
	}
}
