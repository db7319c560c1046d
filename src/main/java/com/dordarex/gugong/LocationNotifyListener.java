/*
 * Holds the map activity but reacts to no location notification: onNotify has an empty body, so
 * registering this listener triggers nothing.
 */
package com.dordarex.gugong;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public final class LocationNotifyListener extends BDNotifyListener
{
    final MyMapActivity activity;

    public LocationNotifyListener(MyMapActivity actMap)
    {
        activity = actMap;
    }

    public final void onNotify(BDLocation bdlocation, float f)
    {
    }
}
