/*
 * Watches touches on the map view and calls setLocationEnabled(false) when a finger lifts from it.
 * Both branches return false, so the map view still receives the event.
 */
package com.dordarex.gugong;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener
    implements android.view.View.OnTouchListener
{
    final MyMapActivity activity;

    MapTouchListener(MyMapActivity actMap)
    {
        activity = actMap;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(view == activity.mapView)
        {
            if(motionevent.getAction() == MotionEvent.ACTION_UP)
                activity.setLocationEnabled(false);
            return false;
        } else
        {
            return false;
        }
    }
}
