/*
 * Handles a route pick on the map screen. After closing the dialog, it converts the chosen index
 * to minutes and asks the activity to load points of interest. The map is refitted only when
 * features exist and the first one lies more than 3000 (as DistanceUtil measures) from the current
 * map center.
 */
package com.dordarex.gugong;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dordarex.gugong.download.AppConstants;

final class MapChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final MyMapActivity activity;

    MapChoiceListener(MyMapActivity actMap)
    {
        activity = actMap;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        int minutes = AppConstants.minutesForRoute(i);
        boolean fit = false;
        if(activity.features.size() > 0)
        {
            GeoPoint center = activity.mapView.getMapCenter();
            // GeoPoint takes integer microdegrees, so degrees are scaled by a million and
            // truncated; for example, 39.916 becomes 39916000.
            int latitude = (int)(1E+006D * activity.features.get(0).latitude);
            int longitude = (int)(1E+006D * activity.features.get(0).longitude);
            GeoPoint first = new GeoPoint(latitude, longitude);
            double distance = DistanceUtil.getDistance(first, center);
            if(distance > 3000D)
                fit = true;
        }
        activity.loadPois(minutes, fit);
    }
}
