package com.dordarex.gugong;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dordarex.gugong.api.model.Feature;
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
        int j = AppConstants.angleForOrientation(i);
        boolean flag = false;
        if(activity.features.size() > 0)
        {
            GeoPoint geopoint = activity.mapView.getMapCenter();
            int k = (int)(1E+006D * ((Feature)activity.features.get(0)).latitude);
            int l = (int)(1E+006D * ((Feature)activity.features.get(0)).longitude);
            GeoPoint geopoint1 = new GeoPoint(k, l);
            double d = DistanceUtil.getDistance(geopoint1, geopoint);
            if(d > 3000D)
                flag = true;
        }
        activity.loadPois(j, flag);
    }
}
