/*
 * Grid screen that lists galleries and fetches their thumbnails lazily. LoadGalleryTask fills the
 * shared items list with one map per gallery, using placeholderRes as the image until a cached
 * file exists. When scrolling stops or loading finishes, loadVisibleImages queues downloads for
 * visible placeholder cells on a DownloadQueue thread, and GalleryHandler writes each finished
 * path back into items and refreshes the adapter. onCreate must run before onViewCreated, which
 * builds the queue and adapter around the same items list. onDestroy interrupts the queue and
 * nulls items, which the handler checks so it can drop late results.
 */
package com.dordarex.gugong.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dordarex.gugong.R;
import com.dordarex.gugong.ThumbActivity;
import com.dordarex.gugong.ui.BaseFragment;
import com.dordarex.gugong.download.DownloadQueue;

import java.util.ArrayList;
import java.util.HashMap;

public final class GalleryFragment extends BaseFragment implements
		OnScrollListener, OnItemClickListener {
	GridView gridView = null;
	FeatureAdapter adapter = null;
	ProgressBar progressBar = null;
	private DownloadQueue imageLoader = null;
	private final int LoadImageMsgId = 1;
	/**
	 * Monitor shared with the DownloadQueue. loadVisibleImages notifies it after enqueuing to wake
	 * whatever waits on it.
	 */
	private Object[] loaderLock = new Object[] {};

	private GalleryHandler handler = null;
	
	/**
	 * First visible position, saved in onPause and restored in onViewCreated when items survived a
	 * rebuild of the view.
	 */
	private int savedScrollY = 0;

	/**
	 * These keys must match the literal strings that LoadGalleryTask and GalleryHandler write into
	 * the item maps.
	 */
	private final String keyImage = "Key.Image";
	private final String keyTitle = "Key.Title";
	private final String keyCount = "Key.Count";
	private final String keyId = "Key.Id";
	private final String keyUrl = "Key.Url";
	private final String keyLocal = "Key.Local";
	ArrayList<HashMap<String, Object>> items = null;
	
	int placeholderRes = R.drawable.gallery_loading;

	public GalleryFragment() {
		this.items = null;
	}

	void loadVisibleImages(AbsListView view) {
		int start = view.getFirstVisiblePosition();
		int end = view.getLastVisiblePosition();
		// Before the first layout the last visible position is -1, so about half the items are
		// used instead: with 9 items, positions 0 to 4.
		if (end < 0) {
			int count = view.getCount();
			if (count > 0) {
				end = (count - 1) / 2;
			}
		}
		// An image value is either the placeholder resource id or a file path. Comparing them as
		// strings picks out cells still showing the placeholder, and only cells with both a URL
		// and a local path are queued, tagged with their grid position.
		String tempImage = placeholderRes + "";
		for (int i = start; i <= end; i++) {
			if (i >= items.size())
				break;
			HashMap<String, Object> item = items.get(i);
			if (item.containsKey(keyImage)
					&& item.get(keyImage).toString().compareTo(tempImage) == 0) {
				if (item.containsKey(keyUrl) && item.containsKey(keyLocal)) {
					imageLoader.enqueue(item.get(keyUrl).toString(), item.get(
							keyLocal).toString(), i);
				}
			}
		}

		// The queue is closed and its lock notified only when this pass actually queued something.
		if (imageLoader.hasTasks()) {
			imageLoader.stopAccepting();
			synchronized (loaderLock) {
				loaderLock.notify();
			}
		}
	}

	private void loadGallery(boolean refresh) {
		// A visible progress bar means a load task is already running, so a second one is not
		// started.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
			return;

		new LoadGalleryTask(this, refresh).execute(new String[] { null, null });
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.gallery, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		handler = new GalleryHandler(this);
		items = new ArrayList<HashMap<String, Object>>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A queue left from an earlier view is interrupted before a new one starts with the same
		// handler and lock.
		if (imageLoader != null)
			imageLoader.interrupt();
		imageLoader = new DownloadQueue(handler, loaderLock);
		imageLoader.start();

		View gridViewUi = rootView.findViewById(R.id.gridViewGalley);

		if (null != gridViewUi) {
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarGallery);

			gridView = (GridView) gridViewUi;
			gridView.setOnItemClickListener(this);
			gridView.setOnScrollListener(this);

			adapter = new FeatureAdapter(activity, items, R.layout.gallery_item,
					new String[] { keyImage, keyTitle, keyCount }, new int[] {
							R.id.folder_preview, R.id.folder_name,
							R.id.folder_cnt });
			gridView.setAdapter(adapter);
			
			// An empty list means this is the first view. Otherwise the data survived, and only
			// the scroll position is restored.
			if (items.size() == 0) {
				loadGallery(false);
			} else {
				gridView.setSelection(savedScrollY);
			}
		}
	}

	@Override
	public void onPause() {
		savedScrollY = gridView.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		imageLoader.interrupt();

		items.clear();
		items = null;
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// When the grid view scrolled and stop, need to load visible
		// images.
		case OnScrollListener.SCROLL_STATE_IDLE:
			loadVisibleImages(gridView);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		if (position < 0 || position >= items.size())
			return;
		String title = items.get(position).get(keyTitle).toString();
		String count = items.get(position).get(keyCount).toString();

		// A gallery whose count is the string "0" shows a toast instead of opening.
		if (count.compareTo("0") == 0) {
			Toast.makeText(activity, R.string.empty_gallery, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String galleryId = items.get(position).get(keyId).toString();

		Intent intent = new Intent(activity, ThumbActivity.class);
		intent.putExtra("Key.FeatureId", galleryId);
		intent.putExtra("Key.FeatureName", title);
		startActivity(intent);
	}

	@Override
	public void refresh() {
		loadGallery(true);
	}
}
