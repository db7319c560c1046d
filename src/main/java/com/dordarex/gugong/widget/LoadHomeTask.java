/*
 * Fetches the home scene and its pictures off the main thread. doInBackground reads a Scene
 * through SystemApi. On success it replaces the fragment's scene and publishes type 0 so the UI
 * binds it. It then downloads each image and publishes type 1 with the file, index and title for
 * every download that succeeds. The fragment's loading flag is set before the work and cleared
 * after it. showError decides whether the progress bar and the failure toast appear.
 */
package com.dordarex.gugong.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dordarex.gugong.R;
import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.Resource;
import com.dordarex.gugong.api.model.Scene;
import com.dordarex.gugong.download.FileDownloader;

final class LoadHomeTask extends AsyncTask {
	final HomeFragment home;
	private final String progressTypeHome = "0";
	private final String emptyString = "";
	private boolean hasNewImages = false;
	private boolean showError = false;
	
	public LoadHomeTask(HomeFragment home, boolean showError) {
		super();
		this.home = home;
		this.showError = showError;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		SystemApi sysApi = new SystemApi(home.getActivity());
		Scene result = new Scene();
		ApiResult res = sysApi.getScene(result);


		if (res.isSuccess() && !isCancelled()) {
			home.home = result;
			publishProgress(new String[] { progressTypeHome });

			FileDownloader fileDn = new FileDownloader();

			// index counts every image, including skipped ones, so it always equals the pager
			// position.
			int index = 0;
			for (Resource r : home.home.images) {
				String url = r.url;
				String file = home.home.getLocalPath(url);
				if (file == null || url == null) {
					index++;
					continue;
				}
				boolean fileDownloaded = fileDn.download(url, file);
				// Cancellation is checked after each download, so a cancelled task stops between
				// files.
				if (isCancelled()) {
					break;
				}
				if (fileDownloaded) {
					hasNewImages = true;
					publishProgress(new String[] { "1", file, index + "", r.title });
				}
				index++;
			}
		}
		return res;
	}

	@Override
	protected void onPostExecute(Object result) {
		ApiResult fr = (ApiResult) result;
		home.loading = false;
		if (home.progressBar != null) {
			home.progressBar.setVisibility(View.GONE);
			home.progressBar.setEnabled(false);
		}
		if (fr == null || !fr.isSuccess()) {
			if (showError) {
				Toast.makeText(home.getActivity(), R.string.network_failed, Toast.LENGTH_SHORT)
						.show();
			}

		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		home.loading = true;
		if (showError && home.progressBar != null) {
			home.progressBar.setEnabled(true);
			home.progressBar.setVisibility(View.VISIBLE);
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		String[] v = (String[]) values;
		super.onProgressUpdate(v);
		// Once any download has succeeded, every later update refreshes the pager and rebuilds the
		// switcher dots.
		if (hasNewImages) {
			home.pagerAdapter.notifyDataSetChanged();
			home.switcher.rebuild();
		}
		if (v == null || v.length == 0) {
			return;
		}

		String type = v[0];
		if (type.compareTo(progressTypeHome) == 0) {
			home.bindHomeData(home.home);
		} else if (type.compareTo("1") == 0 && v.length > 3) {
			String file = v[1];
			String indexStr = v[2];
			String title = v[3];
			// Type 1 values are file, index and title. The index string parses back to the pager
			// position, and setItem ignores an index that is out of range.
			int index = Integer.parseInt(indexStr);
			if (home.pagerAdapter != null) {
				home.pagerAdapter.setItem(index, file, title);
			}
		}

	}
}
