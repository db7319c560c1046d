package com.dordarex.gugong;

import android.os.AsyncTask;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.FeatureResult;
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
        FeatureResult featureresult = systemapi.sendLocation(locations[0]);
        return featureresult;
    }

    protected final void onCancelled()
    {
        activity.locateState = 0;
        super.onCancelled();
    }

    protected final void onPostExecute(Object obj)
    {
        FeatureResult featureresult = (FeatureResult)obj;
        if(featureresult != null && featureresult.isSuccess())
            activity.locateState = 2;
        else
            activity.locateState = 0;
        super.onPostExecute(featureresult);
    }

    protected final void onPreExecute()
    {
        activity.locateState = 1;
        super.onPreExecute();
    }
}
