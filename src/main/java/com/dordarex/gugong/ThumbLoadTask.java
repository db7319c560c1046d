/*
 * Builds a thumbnail grid for the resources of the feature whose id is the first argument. In the
 * background it fetches the resource list, prepares one row per resource with its title and a
 * loading placeholder, and publishes a start step so the UI thread adds all rows at once. Each
 * resource is then downloaded into a per-feature folder under the resource directory. A success
 * records the local path and publishes an item step that replaces the placeholder with the file
 * path; a failure publishes a skip step that changes nothing. An empty list ends with an
 * empty-gallery toast.
 */
package com.dordarex.gugong;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.api.ResourceApi;
import com.dordarex.gugong.api.model.Resource;
import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

final class ThumbLoadTask extends AsyncTask
{
    final ThumbActivity activity;
    /**
     * Number of resources found; set in the worker and read in onPostExecute to decide on the
     * empty toast.
     */
    private int itemCount;
    /**
     * Rows are built off the UI thread but added to the activity's items only in the start step,
     * so the worker never changes that list.
     */
    private final ArrayList rows = new ArrayList();
    /**
     * Local file paths indexed like the resource list. A slot stays null until its download
     * succeeds, and item steps read only filled slots.
     */
    private String paths[];
    final int progressStart = 0;
    final int progressItem = 1;
    final int progressSkip = 2;

    ThumbLoadTask(ThumbActivity actThumb)
    {
        itemCount = 0;
        activity = actThumb;
    }

    protected final Object doInBackground(Object params[])
    {
        String args[] = (String[])params;
        if(args == null || args.length == 0)
            return Boolean.valueOf(false);
        String s = args[0];
        ResourceApi resourceapi = new ResourceApi(activity);
        ArrayList arraylist = resourceapi.getResourcesByFeature(s);
        if(arraylist != null)
            itemCount = arraylist.size();
        else
            itemCount = 0;
        paths = new String[itemCount];
        for(int i = 0; i < itemCount; i++)
        {
            HashMap hashmap = new HashMap();
            hashmap.put("Key.Title", ((Resource)arraylist.get(i)).title);
            hashmap.put("Key.Image", Integer.valueOf(R.drawable.gallery_loading));
            rows.add(hashmap);
        }

        publishProgress(new Integer[] {
            Integer.valueOf(progressStart)
        });
        FileDownloader filedownloader = new FileDownloader();
        for(int j = 0; j < itemCount; j++)
        {
            Resource resource = (Resource)arraylist.get(j);
            String url = resource.url;
            // Resources without a URL are passed over with no skip step, so their rows keep the
            // placeholder.
            if(url == null || url.trim().length() == 0)
                continue;
            String localPath = null;
            if(resource.url != null && resource.url.trim().length() != 0)
            {
                String resourceUrl = resource.url;
                String fileName;
                // The file name is the text after the last slash; for example, a URL ending in
                // /img/a.jpg gives a.jpg, stored at resource dir/featureId/a.jpg. With no slash,
                // the whole URL is used.
                int k = resourceUrl.lastIndexOf('/');
                if(k >= 0)
                {
                    fileName = resource.url.substring(k + 1);
                } else
                {
                    fileName = resource.url;
                }
                Object formatArgs[] = new Object[3];
                formatArgs[0] = AppConstants.getResourceDir();
                formatArgs[1] = resource.featureId;
                formatArgs[2] = fileName;
                localPath = String.format("%s/%s/%s", formatArgs);
                // Drops any path that resolves outside the resource directory, for example one
                // whose feature id contains .. segments, and that resource is then skipped.
                if(!isInsideDir(String.valueOf(formatArgs[0]), localPath))
                    localPath = null;
            }
            String path = localPath;
            if(path == null || path.length() == 0)
                continue;
            boolean flag = filedownloader.download(url, path);
            if(flag)
            {
                paths[j] = path;
                publishProgress(new Integer[] {
                    Integer.valueOf(progressItem), Integer.valueOf(j)
                });
            } else
            {
                publishProgress(new Integer[] {
                    Integer.valueOf(progressSkip), Integer.valueOf(j)
                });
            }
        }

        return Boolean.valueOf(true);
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
     * separator on the base keeps a sibling such as res2 from matching res. Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path)
    {
        try
        {
            String base = new File(baseDir + "/").getCanonicalPath();
            if(!base.endsWith(File.separator))
                base = base + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        }
        catch(IOException e)
        {
            return false;
        }
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        if(activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.GONE);
            activity.progressBar.setEnabled(false);
        }
        if(itemCount == 0)
            Toast.makeText(activity, R.string.empty_gallery, Toast.LENGTH_SHORT).show();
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
        boolean flag = true;
        if(progress == null || progress.length == 0)
            return;
        int step = progress[0].intValue();
        if(step == progressStart)
        {
            // Item steps index items by resource position, so this step assumes items held nothing
            // before.
            activity.items.addAll(rows);
            flag = true;
        } else
        if(step == progressItem)
        {
            int i = progress[1].intValue();
            activity.items.get(i).put("Key.Image", paths[i]);
            // Asks the adapter to build the view for row i with no view to reuse; the notify below
            // then refreshes the grid.
            activity.adapter.getView(i, null, activity.gridView);
        } else
        {
            // Skip steps change no data, so the adapter is not notified.
            flag = false;
        }
        if(flag)
            activity.adapter.notifyDataSetChanged();
    }
}
