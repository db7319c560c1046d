/*
 * Implements the map view listener interface with empty callbacks. Point clicks, map snapshots,
 * animation end and move end are all received and ignored, though the activity reference is kept.
 */
package com.dordarex.gugong;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

final class MapViewListener
    implements MKMapViewListener
{
    final MyMapActivity activity;

    MapViewListener(MyMapActivity actMap)
    {
        activity = actMap;
    }

    public final void onClickMapPoi(MapPoi mappoi)
    {
    }

    public final void onGetCurrentMap(Bitmap bitmap)
    {
    }

    public final void onMapAnimationFinish()
    {
    }

    public final void onMapMoveFinish()
    {
    }
}
