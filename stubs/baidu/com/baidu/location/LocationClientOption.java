// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span is used (GPS is always on, coordinates are passed through).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 0;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
		this.scanSpan = millis;
	}
}
