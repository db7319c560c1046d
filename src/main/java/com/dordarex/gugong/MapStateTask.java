/*
 * Sends the first location passed to execute to the server in the background and records the
 * progress on the activity's locateState. The value is 1 while the task runs, 2 after a successful
 * result, and 0 after a failure or cancellation. Callers must pass at least one GeoLocation,
 * because locations[0] is read unconditionally.
 */
package com.dordarex.gugong;

import android.os.AsyncTask;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.GeoLocation;

final class MapStateTask extends AsyncTask
{
    final MyMapActivity activity;

    MapStateTask(MyMapActivity actMap)
    {
        activity = actMap;
    }

    protected final Object doInBackground(Object params[])
    {
        GeoLocation locations[] = (GeoLocation[])params;
        SystemApi systemapi = new SystemApi(activity);
        return systemapi.sendLocation(locations[0]);
    }

    protected final void onCancelled()
    {
        activity.locateState = 0;
        super.onCancelled();
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        if(result != null && result.isSuccess())
            activity.locateState = 2;
        else
            activity.locateState = 0;
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        activity.locateState = 1;
        super.onPreExecute();
    }
}
