/*
 * Loads recommended app links into the activity's recommends list in the background, then
 * downloads an icon for each link that has a local icon path. Progress codes tell the UI thread
 * what to do: refresh and empty rebuild the list items, icon updates one row, and error shows an
 * empty-view message and a toast. Both cancellation and completion hide the progress bar.
 */
package com.dordarex.gugong;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.AppLink;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.download.FileDownloader;

final class LinkLoadTask extends AsyncTask
{
    final LinkActivity activity;
    /**
     * Action codes sent as the first Integer of publishProgress; actionIcon also carries the row
     * index as the second.
     */
    private final int actionRefresh = 1;
    private final int actionIcon = 2;
    private final int actionEmpty = 3;
    private final int actionError = 4;
    public boolean showProgress;

    LinkLoadTask(LinkActivity actLink)
    {
        showProgress = true;
        activity = actLink;
    }

    protected final Object doInBackground(Object params[])
    {
        SystemApi systemapi = new SystemApi(activity);
        ApiResult result = systemapi.getLinkApps(activity.recommends, false);
        // An empty list splits into two cases: a successful call with no links clears the stored
        // links and publishes empty, while a failed call publishes error.
        if(activity.recommends == null || activity.recommends.size() == 0)
        {
            if(result != null && result.isSuccess())
            {
                systemapi.clearLinkApps();
                publishProgress(new Integer[] {
                    Integer.valueOf(actionEmpty)
                });
            } else
            {
                publishProgress(new Integer[] {
                    Integer.valueOf(actionError)
                });
            }
        } else
        {
            FileDownloader filedownloader = new FileDownloader();
            // Icons are fetched only after a successful load. Refresh is published first so the
            // rows exist before any icon update indexes into items.
            if(result != null && result.isSuccess())
            {
                publishProgress(new Integer[] {
                    Integer.valueOf(actionRefresh)
                });
                for(int i = 0; i < activity.recommends.size(); i++)
                {
                    AppLink applink = activity.recommends.get(i);
                    String s = applink.getIconPath();
                    // The index i is sent along so the UI can update that row. A blank icon path
                    // or a failed download publishes nothing, and the row keeps its current icon.
                    if(s != null && s.trim().length() != 0 && filedownloader.download(applink.iconUrl, s))
                    {
                        publishProgress(new Integer[] {
                            Integer.valueOf(actionIcon), Integer.valueOf(i)
                        });
                    }
                }

            }
        }
        return result;
    }

    /**
     * Repeats onPostExecute's cleanup, because AsyncTask calls onCancelled instead of
     * onPostExecute when the task is cancelled.
     */
    protected final void onCancelled()
    {
        if(activity.progressBar != null)
        {
            activity.progressBar.setEnabled(false);
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onCancelled();
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResult result = (ApiResult)obj;
        if(activity.progressBar != null)
        {
            activity.progressBar.setEnabled(false);
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        if(activity.progressBar != null && showProgress)
        {
            activity.progressBar.setEnabled(true);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        // Hides any earlier error message, so a new load starts without it.
        if(activity.emptyView != null)
            activity.emptyView.setVisibility(View.GONE);
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object params[])
    {
        Integer progress[] = (Integer[])params;
        if(progress != null && progress.length > 0)
            if(progress[0].intValue() == actionRefresh)
            {
                activity.fillItems();
                activity.adapter.notifyDataSetChanged();
            } else
            if(progress[0].intValue() == actionIcon && progress.length > 1)
            {
                int i = progress[1].intValue();
                // Uses the same index i in items and recommends, so the two lists must line up by
                // index when icon updates arrive.
                activity.items.get(i).put("icon", activity.recommends.get(i).getIconPath());
                // Asks the adapter to build the view for row i with no view to reuse;
                // notifyDataSetChanged then redraws the list.
                activity.adapter.getView(i, null, activity.listView);
                activity.adapter.notifyDataSetChanged();
            } else
            if(progress[0].intValue() == actionEmpty)
            {
                activity.fillItems();
                activity.adapter.notifyDataSetChanged();
            } else
            if(progress[0].intValue() == actionError && activity.items.size() == 0)
            {
                // Reached only when no items are shown, so a failed reload leaves earlier data
                // visible.
                activity.emptyView.setText(R.string.network_failed);
                activity.emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(activity, R.string.network_failed, Toast.LENGTH_SHORT).show();
            }
        super.onProgressUpdate(progress);
    }
}
