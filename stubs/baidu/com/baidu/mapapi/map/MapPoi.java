// Stand-in for the Baidu map SDK's MapPoi: a built-in map POI (this stand-in has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
