/*
 * Loads route features for a scene in the background and marks which of the activity's features
 * belong to a time-limited route. On the UI thread it then either redraws the markers or shows a
 * network-failure toast. The full feature list is fetched, with -1 minutes, only when the
 * activity's list is empty. With positive minutes, a second getRoute fills a temporary list whose
 * ids are matched against the full list.
 */
package com.dordarex.gugong;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.api.FeatureApi;
import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.api.model.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;

final class MapPoiTask extends AsyncTask
{
    private String sceneId;
    private int minutes;
    /**
     * Passed unchanged to refreshMarkers; it is false unless the caller sets it.
     */
    public boolean refresh;
    final MyMapActivity activity;

    public MapPoiTask(MyMapActivity actMap, String sceneId, int minutes)
    {
        refresh = false;
        activity = actMap;
        this.sceneId = sceneId;
        this.minutes = minutes;
    }

    protected final Object doInBackground(Object params[])
    {
        FeatureApi featureapi = new FeatureApi(activity);
        ApiResult result = null;
        if(activity.features != null && activity.features.size() != 0)
            result = null;
        else
            result = featureapi.getRoute(sceneId, -1, activity.features);
        ArrayList route = new ArrayList();
        // With zero or fewer minutes no route is loaded, so the loop below leaves every feature
        // unselected.
        if(minutes > 0)
            result = featureapi.getRoute(sceneId, minutes, route);
        // Each feature is reset first, so selections from an earlier run don't linger. It is then
        // marked if any route entry has the same id, using a nested scan.
        for(int i = 0; i < activity.features.size(); i++)
        {
            activity.features.get(i).selected = false;
            for(Iterator iterator = route.iterator(); iterator.hasNext();)
            {
                Feature feature = (Feature)iterator.next();
                if(feature.id.compareTo(activity.features.get(i).id) == 0)
                {
                    activity.features.get(i).selected = true;
                    break;
                }
            }

        }

        return result;
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        if(result == null || !result.isSuccess())
            Toast.makeText(activity, R.string.network_failed, Toast.LENGTH_SHORT).show();
        else
            activity.refreshMarkers(refresh);
        if(activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.GONE);
            activity.progressBar.setEnabled(false);
        }
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        if(activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setEnabled(true);
        }
        super.onPreExecute();
    }
}
