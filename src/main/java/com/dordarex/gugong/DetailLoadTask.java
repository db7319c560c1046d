/*
 * Fetches a feature by the id given as the first argument, then downloads its image and media
 * files in the background. Three progress steps reach the UI thread: start shows the feature,
 * image sets the title image from the downloaded file, and media starts playback. The task writes
 * feature and mediaPath onto the activity and keeps imagePath itself so onProgressUpdate can read
 * it. The progress bar is shown before the work and hidden after it. A false result, from a
 * missing id or an unknown feature, shows a network-failure toast.
 */
package com.dordarex.gugong;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.api.FeatureApi;
import com.dordarex.gugong.download.FileDownloader;

import java.io.File;

final class DetailLoadTask extends AsyncTask
{
    /**
     * Assigned in the worker before the image step is published, so onProgressUpdate reads it only
     * after it is set.
     */
    String imagePath;
    final DetailActivity activity;
    /**
     * Progress codes sent as the single Integer of each publishProgress call; onProgressUpdate
     * dispatches on them.
     */
    final int progressStart = 0;
    final int progressImage = 1;
    final int progressMedia = 2;

    DetailLoadTask(DetailActivity actDetail)
    {
        imagePath = null;
        activity = actDetail;
    }

    protected final Object doInBackground(Object params[])
    {
        Boolean result;
        String args[] = (String[])params;
        if(args != null && args.length > 0)
        {
            String s = args[0];
            FeatureApi featureapi = new FeatureApi(activity);
            activity.feature = featureapi.getFeatureById(s);
            if(activity.feature == null)
            {
                result = Boolean.valueOf(false);
            } else
            {
                publishProgress(new Integer[] {
                    Integer.valueOf(progressStart)
                });
                FileDownloader filedownloader = new FileDownloader();
                String url = activity.feature.imageUrl;
                // A blank image URL skips the download, so no image step is published and
                // imagePath stays null.
                if(url != null && url.trim().length() > 0)
                {
                    imagePath = activity.feature.getImagePath();
                    if(filedownloader.download(url, imagePath))
                        publishProgress(new Integer[] {
                            Integer.valueOf(progressImage)
                        });
                }
                url = activity.feature.mediaUrl;
                activity.mediaPath = activity.feature.getMediaPath();
                boolean flag;
                // The media download is skipped once the task is cancelled or when the URL or path
                // is missing.
                if(url != null && activity.mediaPath != null && !isCancelled())
                    flag = filedownloader.download(url, activity.mediaPath);
                else
                    flag = false;
                if(flag && !isCancelled())
                    publishProgress(new Integer[] {
                        Integer.valueOf(progressMedia)
                    });
                // A skipped or failed media download still yields true, because the feature itself
                // loaded.
                result = Boolean.valueOf(true);
            }
        } else
        {
            result = Boolean.valueOf(false);
        }
        return result;
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        if(activity.progressBar != null)
        {
            activity.progressBar.setEnabled(false);
            activity.progressBar.setVisibility(View.GONE);
        }
        if(!result.booleanValue())
            Toast.makeText(activity, R.string.network_failed, Toast.LENGTH_SHORT).show();
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        if(activity.progressBar != null)
        {
            activity.progressBar.setEnabled(true);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object params[])
    {
        Integer progress[] = (Integer[])params;
        if(progress == null || progress.length == 0)
            return;
        int step = progress[0].intValue();
        if(step == progressStart)
        {
            activity.showFeature(activity.feature);
        } else
        {
            if(step == progressImage)
            {
                if(activity.titleImage != null)
                {
                    // Builds a file URI from the path the worker downloaded to, so the image view
                    // reads the local copy.
                    Uri uri = Uri.fromFile(new File(imagePath));
                    activity.titleImage.setImageURI(uri);
                }
            } else
            if(step == progressMedia)
            {
                activity.playSound();
            }
        }
        super.onProgressUpdate(progress);
    }
}
