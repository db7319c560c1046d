/*
 * Fetches one page of features for FeatureFragment and merges it into the fragment's items.
 * onPreExecute shows progress and, on refresh, clears the list and resets to page 0.
 * doInBackground fills this task's own list through FeatureApi and publishes (0, total) on
 * success. onProgressUpdate turns each Feature into a row map on the UI thread, and onPostExecute
 * hides progress, then either queues icon downloads or shows a toast.
 */
package com.dordarex.gugong.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.R;
import com.dordarex.gugong.api.FeatureApi;
import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.download.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class FeatureLoadTask extends AsyncTask<String, Integer, ApiResult> {
	private ArrayList<Feature> items;
	private boolean refresh = false;
	/**
	 * A normal page asks for 15 items; a refresh replaces this with the number already shown.
	 */
	private int requestCount = 15;
	final FeatureFragment owner;

	public FeatureLoadTask(FeatureFragment fragment, boolean refresh) {
		super();
		this.owner = fragment;
		this.refresh = refresh;
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		int count = 0;
		if (items == null) {
			items = new ArrayList<Feature>();
		}
		else
			items.clear();
		FeatureApi api = new FeatureApi(owner.getActivity());
		ApiResult result = api.getFeaturesByScene(AppConstants.appId, items,
				owner.page, requestCount);
		if (result != null && result.isSuccess()) {
			count = result.total;
			publishProgress(new Integer[] { 0, count });
		}
		else
		{
			// Steps back the page the caller advanced, so a retry asks for the same page.
			owner.page--;
		}

		return result;

	}

	@Override
	protected void onPostExecute(ApiResult result) {
		if (owner.progressBar != null)
			owner.progressBar.setVisibility(View.GONE);
		if (result != null && result.isSuccess()) {
			owner.loadVisibleIcons(owner.listView);
		} else {
			Toast.makeText(owner.getActivity(), R.string.network_failed,
					Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (owner.progressBar != null)
			owner.progressBar.setVisibility(View.VISIBLE);
		if(refresh)// reload everything currently listed
		{
		// A refresh refetches everything shown in one request. For example, 31 rows whose last is
		// "more" give a request count of 30 at page 0.
		requestCount = owner.items.size();//adjust the pageSize
		if(requestCount > 0)
		{
			HashMap<String, Object> map = owner.items.get(requestCount- 1);
			if(map.containsKey("more"))
			{
				requestCount--;
			}
		}
		owner.items.clear();
		owner.adapter.notifyDataSetChanged();
		owner.page = 0;
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		boolean changed = false;
		if (values != null && (values.length != 0)) {
			if (values[0].intValue() == 0 && (values.length > 1)) {
				int total = values[1];
				ArrayList<Feature> itemsToAdd = items;
				// The old "more" row is removed so new rows are added before it, and the check
				// below can add it back at the end.
				if (owner.items.size() > 0
						&& (owner.items.size() - 1) >= 0) {
					int pos = owner.items.size() - 1;
					HashMap<String, Object> map = owner.items.get(pos);
					if (map.containsKey("more")) {
						owner.items.remove(pos);
					}
				}
				Iterator<Feature> enumerator = itemsToAdd.iterator();
				while (enumerator.hasNext()) {
					Feature m = enumerator.next();
					HashMap<String, Object> item = new HashMap<String, Object>();
					String local = null;
					boolean getLocalIcon = false;
					// On refresh, cached files are ignored, so every row starts with the
					// placeholder and loadVisibleIcons downloads its icon again.
					if(!refresh)
					{
					local = m.getLocalPath();
					if (local != null && local.length() > 0) {
						File file = new File(local);
						if (file.exists() && file.isFile()) {
							getLocalIcon = true;
						}
					}
					if (getLocalIcon)// use local cached, not update
					{
						item.put(owner.keyIcon, local);
					}
					}
					if (!getLocalIcon) {// first display
						item.put(owner.keyIcon,
								R.drawable.list_icon_loading);
					}
					item.put(owner.keyName, m.name);
					item.put(owner.keyId, m.id);
					// keyLocal is always set, but keyUrl only when the url is not blank;
					// loadVisibleIcons queues a row only if it has both.
					item.put(owner.keyLocal, m.getLocalPath());
					if (m.url != null && m.url.trim().length() > 0)
						item.put(owner.keyUrl, m.url);
					owner.items.add(item);
				}
				// The count here excludes the removed "more" row, so with total 40 and 15 rows a
				// new "more" row is added.
				if (owner.items.size() < total) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("more", "More");
					owner.items.add(map);
				}
				changed = true;
			}
			if (changed)
				owner.adapter.notifyDataSetChanged();
		}
	}

}
