package com.dordarex.gugong;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dordarex.gugong.api.FeatureApi;
import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.api.model.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;

final class MapPoiTask extends AsyncTask
{
    private String keyword;
    private int pageNumber;
    public boolean refresh;
    final MyMapActivity activity;

    public MapPoiTask(MyMapActivity actMap, String key, int page)
    {
        keyword = null;
        pageNumber = -1;
        refresh = false;
        activity = actMap;
        keyword = key;
        pageNumber = page;
    }

    protected final Object doInBackground(Object params[])
    {
        FeatureApi featureapi = new FeatureApi(activity);
        ApiResult result = null;
        if(activity.features != null && activity.features.size() != 0)
            result = null;
        else
            result = featureapi.getRoute(keyword, -1, activity.features);
        ArrayList arraylist = new ArrayList();
        if(pageNumber > 0)
            result = featureapi.getRoute(keyword, pageNumber, arraylist);
        for(int i = 0; i < activity.features.size(); i++)
        {
            ((Feature)activity.features.get(i)).selected = false;
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                Feature feature = (Feature)iterator.next();
                if(feature.id.compareTo(((Feature)activity.features.get(i)).id) == 0)
                {
                    ((Feature)activity.features.get(i)).selected = true;
                    break;
                }
            }

        }

        return result;
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        boolean flag;
        if(result != null && result.isSuccess())
            flag = true;
        else
            flag = false;
        if(flag ^ true)
            Toast.makeText(activity, R.string.network_failed, 0).show();
        else
            activity.refreshMarkers(refresh);
        if(activity.progressBar != null)
        {
            activity.progressBar.setVisibility(8);
            activity.progressBar.setEnabled(false);
        }
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        if(activity.progressBar != null)
        {
            activity.progressBar.setVisibility(0);
            activity.progressBar.setEnabled(true);
        }
        super.onPreExecute();
    }
}
