/*
 * Loads the gallery list in the background for GalleryFragment. onPreExecute shows the progress
 * bar, which also blocks a second load, and on refresh it clears the grid. doInBackground fetches
 * entries through ResourceApi into a private list and publishes progress. onProgressUpdate then
 * runs on the main thread and turns each entry into a grid map. onPostExecute hides the bar and
 * either reports a network failure or starts downloading the visible thumbnails.
 */
package com.dordarex.gugong.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.R;
import com.dordarex.gugong.api.ResourceApi;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.GalleryEntry;
import com.dordarex.gugong.download.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

final class LoadGalleryTask extends AsyncTask {
	private ArrayList<GalleryEntry> items = null;
	private final int retryCount = 0;
	private boolean refresh = false;
	final GalleryFragment gallery;

	public LoadGalleryTask(GalleryFragment gallery, boolean refresh) {
		super();
		this.gallery = gallery;
		this.refresh = false;
		this.refresh = refresh;
	}

	@Override
	protected Object doInBackground(Object... params) {

		ResourceApi resApi = new ResourceApi(this.gallery.getActivity());
		if (items == null) {
			items = new ArrayList<GalleryEntry>();
		} else {
			items.clear();
		}
		ApiResult result = resApi.getGalleryByScene(
				AppConstants.appId, items);
		// Progress is published only when entries arrived. The result is returned either way, for
		// onPostExecute to judge.
		if (items != null && items.size() != 0) {
			publishProgress(new Integer[] { 0, 0 });
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		ApiResult res = (ApiResult) result;
		if (this.gallery.progressBar != null) {
			this.gallery.progressBar.setVisibility(View.GONE);
		}
		if (res == null || !res.isSuccess()) {
			Toast.makeText(this.gallery.getActivity(), R.string.network_failed, Toast.LENGTH_SHORT)
					.show();
		} else {
			this.gallery.loadVisibleImages(this.gallery.gridView);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (this.gallery.progressBar != null) {
			this.gallery.progressBar.setVisibility(View.VISIBLE);
		}
		if (refresh) {
			this.gallery.items.clear();
			this.gallery.adapter.notifyDataSetChanged();
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... params) {
		Integer[] values = (Integer[]) params;
		boolean needNotify = false;
		// Code 0 is the only progress value this task publishes.
		if (values != null && values.length != 0 && values[0] == 0) {
			if (items != null && items.size() != 0) {
				for (GalleryEntry item : items) {
					Boolean skip = false;
					HashMap<String, Object> newItem = new HashMap<String, Object>();
					// Without refresh, an existing cache file is shown at once. On refresh every
					// cell gets the placeholder, so loadVisibleImages downloads each thumbnail
					// again.
					if (!refresh) {
						// With non-refresh parameters, only
						// check if the cache file has
						// been existed.
						String cacheFile = item.getLocalPath();
						File f = new File(cacheFile);
						if (f.isFile() && f.exists()) {
							newItem.put("Key.Image", cacheFile);
							skip = true;
						}
					}
					if (!skip) {
						newItem.put("Key.Image", this.gallery.placeholderRes);
					}
					newItem.put("Key.Title", item.title);
					newItem.put("Key.Count", item.count);
					newItem.put("Key.Id", item.id);
					// Key.Url and Key.Local are the values that loadVisibleImages passes to the
					// download queue.
					newItem.put("Key.Url", item.url);
					newItem.put("Key.Local", item.getLocalPath());
					this.gallery.items.add(newItem);
				}
				needNotify = true;
			}
			if (needNotify) {
				this.gallery.adapter.notifyDataSetChanged();
			}
		}
	}
}
