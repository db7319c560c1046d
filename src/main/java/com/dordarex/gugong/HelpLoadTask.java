/*
 * Fetches help text in the background into a StringBuilder and shows it on the UI thread. When
 * nothing was written, it shows a network-failure toast instead. Only the builder's length decides
 * which of the two happens.
 */
package com.dordarex.gugong;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.ApiResult;

final class HelpLoadTask extends AsyncTask
{
    private StringBuilder content;
    final HelpActivity activity;
    /**
     * Lets a caller start without showing the spinner. It affects only onPreExecute; onPostExecute
     * always hides the bar.
     */
    public boolean showProgress;

    HelpLoadTask(HelpActivity actHelp)
    {
        content = null;
        showProgress = true;
        activity = actHelp;
    }

    protected final Object doInBackground(Object params[])
    {
        SystemApi systemapi = new SystemApi(activity);
        content = new StringBuilder();
        return systemapi.getHelpText(content, false);
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        if(activity.progressBar != null)
            activity.progressBar.setVisibility(View.GONE);
        if(content.length() > 0)
            activity.showContent(content.toString());
        else
            Toast.makeText(activity, R.string.network_failed, Toast.LENGTH_SHORT).show();
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        if(activity.progressBar != null && showProgress)
            activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
