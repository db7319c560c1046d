/*
 * Turns map engine status callbacks into long toasts through the application instance's context,
 * because the class holds no activity. Network state 2 shows the network-failure message, 3 shows
 * a fixed English prompt, and permission state 300 shows the invalid-map-key message. Other codes
 * show nothing.
 */
package com.dordarex.gugong;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

final class MapErrorListener
    implements MKGeneralListener
{
    MapErrorListener()
    {
    }

    public final void onGetNetworkState(int i)
    {
        if(i == 2)
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), R.string.network_failed, Toast.LENGTH_LONG).show();
        else
        if(i == 3)
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "Please input correct condition", Toast.LENGTH_LONG).show();
    }

    public final void onGetPermissionState(int i)
    {
        if(i == 300)
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), R.string.msg_invalid_mapkey, Toast.LENGTH_LONG).show();
    }
}
