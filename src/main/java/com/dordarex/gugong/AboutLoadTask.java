/*
 * Loads the about information in the background into the activity's shared info object. It calls
 * loadAbout twice, first with true and then with false, and after each successful call it
 * publishes a marker that makes the UI thread redraw the info through showInfo. The task's result
 * is whether the second call succeeded.
 */
package com.dordarex.gugong;

import android.os.AsyncTask;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.AboutInfo;

final class AboutLoadTask extends AsyncTask
{
    final AboutActivity activity;
    /**
     * Marker passed through publishProgress; onProgressUpdate compares against it before
     * redrawing.
     */
    private final String progressLoaded = "0";

    AboutLoadTask(AboutActivity actAbout)
    {
        activity = actAbout;
    }

    protected final Object doInBackground(Object params[])
    {
        SystemApi systemapi = new SystemApi(activity);
        // Creating the object here lets both loadAbout calls fill the same instance that the UI
        // later reads.
        if(activity.info == null)
            activity.info = new AboutInfo();
        if(systemapi.loadAbout(activity.info, true))
            publishProgress(new String[] {
                progressLoaded
            });
        boolean flag = systemapi.loadAbout(activity.info, false);
        if(flag)
            publishProgress(new String[] {
                progressLoaded
            });
        return Boolean.valueOf(flag);
    }

    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute(obj);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object params[])
    {
        String values[] = (String[])params;
        if(values != null && values.length > 0 && values[0].compareTo(progressLoaded) == 0 && activity.info != null)
            activity.showInfo(activity.info);
        super.onProgressUpdate(values);
    }
}
