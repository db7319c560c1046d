/*
 * Shows a paged list of features and keeps their icons loading while the user browses.
 * onViewCreated creates the adapter over the shared items list, starts a DownloadQueue thread, and
 * runs a FeatureLoadTask for the first page. FeatureLoadTask fills items, and the adapter renders
 * them. When scrolling stops, rows still showing the loading placeholder are queued for download,
 * and FeatureHandler later writes the downloaded path back into items. Tapping the trailing "more"
 * row loads the next page, and tapping any other row opens DetailActivity.
 */
package com.dordarex.gugong.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordarex.gugong.DetailActivity;
import com.dordarex.gugong.R;
import com.dordarex.gugong.download.DownloadQueue;
import com.dordarex.gugong.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeatureFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Keys into each row map; keyIcon holds either a drawable id or a local file path, and
	 * keyLocal is the path an icon is downloaded to.
	 */
	final String keyIcon = "icon";
	final String keyName = "name";
	final String keyId = "id";
	final String keyUrl = "url";
	final String keyLocal = "local";

	/**
	 * This same list is read by the adapter and changed by FeatureLoadTask and FeatureHandler.
	 */
	ArrayList<HashMap<String, Object>> items;
	ListView listView = null;
	FeatureAdapter adapter = null;
	ProgressBar progressBar = null;

	/**
	 * Zero-based page index; it is raised before a "more" load and lowered again if the load is
	 * refused or fails.
	 */
	int page = 0;

	private final int pageSize = 15;

	private DownloadQueue loader;

	/**
	 * Compile-time constants equal to SCROLL_STATE_IDLE (0) and SCROLL_STATE_TOUCH_SCROLL (1), so
	 * they can be used as switch labels.
	 */
	private final int scrollIdle = 0;
	private final int scrollTouch = 1;

	public FeatureFragment() {
		super();
	}

	void loadVisibleIcons(AbsListView view) {
		int first = view.getFirstVisiblePosition();
		int last = view.getLastVisiblePosition();
		int count = view.getCount();
		// Before layout the last visible position is -1, so the whole list is scanned instead; for
		// example, with a count of 15 the scan covers rows 0 to 14.
		if (last < 0 && count > 0) {
			last = count - 1;
		}

		while (first <= last && first < items.size()) {
			HashMap<String, Object> m = items.get(first);
			// icon is still the loading placeholder
			if (m.containsKey(keyIcon)
					&& m.get(keyIcon).toString()
							.compareTo(String.valueOf(R.drawable.list_icon_loading)) == 0) {
				if (m.containsKey(keyUrl) && m.containsKey(keyLocal)) {
					String url = m.get(keyUrl).toString();
					String local = m.get(keyLocal).toString();
					// The list position travels with the task and comes back as arg1 in
					// FeatureHandler.
					loader.enqueue(url, local, first);
				}
			}
			first++;
		}

		// Once tasks are queued, the loader stops accepting, which also makes startLoad refuse.
		// The loader is then woken through the lock object it was built with.
		if (loader.hasTasks()) {// wake the loader thread
			loader.stopAccepting();
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	/**
	 * Returns false without starting anything if a progress bar is visible, meaning a load is
	 * already running, or if the loader is not accepting.
	 */
	private boolean startLoad(boolean refresh) {
		boolean success = false;

		do {
			if (progressBar != null
					&& progressBar.getVisibility() == View.VISIBLE) {
				break;
			}

			if (!loader.isAccepting()) {
				break;
			}

			// A refresh uses the fragment's own progress bar; a "more" load keeps the row's
			// progress bar that onItemClick stored.
			if(refresh)//not more items
				progressBar = ProgressBar.class.cast(rootView
					.findViewById(R.id.progressBarFeature));

			FeatureLoadTask task = new FeatureLoadTask(this, refresh);
			task.execute(new String[] { null, null });

			success = true;
		} while (false);
		return success;
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.feature, null);
		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new FeatureHandler(this);

		items = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Monitor shared with DownloadQueue; loadVisibleIcons notifies on it.
	 */
	Object lock = new Object();

	private FeatureHandler handler = null;


	@Override
	public final void onViewCreated(View createdView, Bundle savedInstanceState) {
		super.onViewCreated(createdView, savedInstanceState);

		View view = rootView
				.findViewById(R.id.listViewScene);

		if (view != null && ListView.class.isInstance(view)) {
			progressBar = ProgressBar.class.cast(rootView
					.findViewById(R.id.progressBarFeature));

			listView = ListView.class.cast(view);

			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);

			int[] layout = { R.id.icon, R.id.title };
			adapter = new FeatureAdapter(
					FeatureFragment.this.activity, items,
					R.layout.list_item_feature, new String[] {
							keyIcon, keyName }, layout);
			listView.setAdapter(adapter);
			// On first creation a fresh loader replaces any old one and page 0 is loaded. If items
			// survived a view rebuild, only the scroll position saved in onPause is restored.
			if (items.size() == 0) {
				if (loader != null)
					loader.interrupt();
				loader = new DownloadQueue(handler, lock);
				loader.start();
				startLoad(false);
			} else if (savedScrollY > 0) {
				listView.setSelection(savedScrollY);
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	private int savedScrollY = 0;

	@Override
	public final void onPause() {
		// This is a row index, not a pixel offset; setSelection uses it.
		savedScrollY = listView.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		loader.interrupt();
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		HashMap<String, Object> m = items.get(position);
		Intent intent = null;
		boolean goto_page = true;
		if (m.containsKey("more")) {
			if (progressBar != null
					&& progressBar.getVisibility() == View.VISIBLE) {
				goto_page = false;
			} else {
				View view = itemView.findViewById(R.id.textViewMore);
				if (view != null) {
					TextView textView = TextView.class.cast(view);
					textView.setText(R.string.loading);
				}
				view = itemView.findViewById(R.id.progressBarLoading);
				if (view != null) {
					progressBar = ProgressBar.class.cast(view);
				}
				loader.reset();
				// The page is advanced first because FeatureLoadTask reads owner.page; if the load
				// is refused, it is stepped back, so page 2 becomes 3 and then 2 again.
				page++;
				goto_page = goto_page && startLoad(false);
				if (!goto_page)
					page--;

			}
		} else {
			intent = new Intent(activity,
					DetailActivity.class);
			// The id and name are passed as strings under these extra keys.
			String Id = items.get(position).get(keyId).toString();
			String Name = items.get(position).get(keyName).toString();
			intent.putExtra("DetailActivity.Key.Id", Id);
			intent.putExtra("DetailActivity.Key.Name", Name);
			this.startActivity(intent);

		}

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Downloads are queued only when scrolling goes idle; touch and fling call reset instead.
		switch (scrollState) {

		case scrollIdle:
			loadVisibleIcons(view);
			break;
		case scrollTouch:
			loader.reset();
			break;
		case SCROLL_STATE_FLING:
			loader.reset();
			break;
		}
	}

	@Override
	public final void refresh() {
		startLoad(true);
	}

}
