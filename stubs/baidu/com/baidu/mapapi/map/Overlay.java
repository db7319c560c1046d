// Stand-in for the Baidu map SDK's Overlay: plain base class for what a MapView holds in getOverlays().
package com.baidu.mapapi.map;

public class Overlay {
}
