/*
 * Home tab with a picture pager and dot switcher, a shortened description ending in a >> link, and
 * buttons for history, route and tips. Data lives in the Scene field home, which LoadHomeTask
 * replaces and then shows through bindHomeData; the task's loading flag keeps only one load
 * running at a time. When the view is created, a scene already in memory is bound at once.
 * Otherwise a saved scene is read through SystemApi and a network load follows, which reports
 * errors only if nothing was saved. The image count is stored on destroy, so the next pager starts
 * with that many placeholder pages.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordarex.gugong.DescActivity;
import com.dordarex.gugong.R;
import com.dordarex.gugong.api.SystemApi;
import com.dordarex.gugong.api.model.Scene;
import com.dordarex.gugong.ui.BaseFragment;

public final class HomeFragment extends BaseFragment implements View.OnClickListener {
	private final String gallerySizeKey = "HomeFragment.Gallery.Size";
	private TextView descView = null;
	ProgressBar progressBar = null;

	PagerSwitcher switcher = null;
	boolean loading = false;
	Scene home = new Scene();
	GalleryPagerAdapter pagerAdapter = null;

	private int currentItem = 0;
	private ViewPager pager = null;
	private LoadHomeTask loadTask;

	private ClickableSpan linkSpan = new DescLinkSpan(this);

	/**
	 * Fills the description and the pager from a Scene. pagerAdapter must already exist. The
	 * method returns quietly when there is no Scene or no activity.
	 */
	void bindHomeData(Scene home) {
		if (home == null || activity == null) {
			return;
		}

		if (null != descView) {
			String descStr = home.getSummary();
			descStr = descStr.trim();
			int length = descStr.length();
			int deviceHeight = activity.getWindowManager().getDefaultDisplay()
					.getHeight();
			// The summary length is capped by screen height. Below 600 px it is cut to 60
			// characters, or to 30 at 320 px or less. Taller screens cut only text over 118
			// characters: to 118 above 800 px, otherwise to 98. Example: a height of 480 with 200
			// characters keeps 60.
			if (deviceHeight < 600) {
				if (deviceHeight > 320) {
					descStr = descStr.substring(0, Math.min(60, length));
				} else {
					descStr = descStr.substring(0, Math.min(30, length));
				}
			} else if (length > 118) {
				if (deviceHeight > 800) {
					descStr = descStr.substring(0, 118);
				} else {
					descStr = descStr.substring(0, 98);
				}
			}
			descView.setText(descStr);

			TextView desc = descView;
			String dest = desc.getText().toString();
			// Adding two spaces and then removing two characters leaves the text unchanged, so the
			// net effect is appending >>. For "abc" the result is "abc>>", with the link span over
			// positions 3 to 5.
			dest += "  ";
			int destTotalCount = dest.length();
			int appendingCount = ">>".length();
			dest = dest.substring(0, destTotalCount - (appendingCount));
			dest += ">>";
			SpannableString spanDescString = new SpannableString(dest);
			spanDescString.setSpan(linkSpan, destTotalCount - appendingCount,
					destTotalCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			desc.setText(spanDescString);
			// LinkMovementMethod lets the span receive clicks.
			desc.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Existing pages are updated in place and extra images are appended, so the pager grows to
		// the image count but never shrinks.
		for (int i = 0; i < home.images.size(); i++) {
			String imageFile = home.getLocalPath(home.images.get(i).url);
			if (i < pagerAdapter.items.size()) {
				pagerAdapter.setItem(i, imageFile, home.images.get(i).title);
			} else {
				PageItem item = new PageItem(pagerAdapter, imageFile);
				item.title = home.images.get(i).title;
				pagerAdapter.items.add(item);
			}
		}
		pagerAdapter.notifyDataSetChanged();
	}

	private void loadHome(boolean refresh) {
		if (loading) {
			return;
		}
		loadTask = new LoadHomeTask(this, refresh);
		loadTask.execute(new String[0]);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home, null);
		view.setTag("HomeFragment");
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		descView = (TextView) rootView.findViewById(R.id.TextViewDesc);

		View buttonHistory = rootView.findViewById(R.id.ButtonHistory);
		if (buttonHistory != null) {
			buttonHistory.setOnClickListener(this);
		}
		View buttonRoute = rootView.findViewById(R.id.ButtonRoute);
		if (buttonRoute != null) {
			buttonRoute.setOnClickListener(this);
		}
		View buttonTip = rootView.findViewById(R.id.ButtonTip);
		if (buttonTip != null) {
			buttonTip.setOnClickListener(this);
		}

		View progressBarUi = rootView.findViewById(R.id.progressBarHome);
		if (progressBarUi != null) {
			progressBar = (ProgressBar) progressBarUi;
		}

		pager = (ViewPager) rootView.findViewById(R.id.homeViewPager);
		ViewGroup.LayoutParams lp = pager.getLayoutParams();
		int deviceWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The pager height is three quarters of the screen width, dividing first: a 480 px width
		// gives 120 times 3, so 360 px.
		lp.height = (deviceWidth / 4) * 3;
		pager.setLayoutParams(lp);

		int gallerySize = home.images.size();
		// Retrieve the size of gallery images from shared
		// preference.
		if (gallerySize == 0) {
			SharedPreferences pref = activity.getSharedPreferences(
					"HomeFragment", Context.MODE_PRIVATE);
			// Defaults to one page when no count was stored.
			gallerySize = pref.getInt(gallerySizeKey, 1);
		}
		pagerAdapter = new GalleryPagerAdapter(activity, gallerySize);
		pager.setAdapter(pagerAdapter);

		switcher = (PagerSwitcher) rootView.findViewById(R.id.HomePagerSwitcher);
		switcher.setViewPager(pager);

		// First to bind the caching home data if possible.
		if (!home.isEmpty()) {
			bindHomeData(home);
			pager.setCurrentItem(currentItem, false);
		} else {
			// If there's no data, retrieve it again
			SystemApi sysApi = new SystemApi(activity);
			if (sysApi.loadSavedHome(home) && !home.isEmpty()) {
				bindHomeData(home);
			}
			// The fetch shows its progress bar and error toast only when no saved scene was found.
			loadHome(home.isEmpty());
		}
	}

	@Override
	public void onPause() {
		// Saved so that a rebuilt view returns to the same page.
		currentItem = pager.getCurrentItem();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (activity != null) {
			SharedPreferences pref = activity
					.getSharedPreferences("HomeFragment", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = pref.edit();

			// This count sizes the placeholder pages the next time the view is created.
			editor.putInt(gallerySizeKey, home.images.size());
			editor.commit();
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Every view registered with this listener is a Button, so the cast holds. The button's
		// text becomes the title of the detail screen.
		Button buttonUi = (Button) view;
		Intent intent = null;

		if (id == R.id.ButtonHistory) {
			intent = new Intent(activity, DescActivity.class);
			intent.putExtra("DescActivity.Key.Title", buttonUi.getText().toString());
			intent.putExtra("DescActivity.Key.Data", home.history);
			startActivity(intent);
			return;
		} else if (id == R.id.ButtonRoute) {
			// Route dialog
			activity.showDialog(2);
			return;
		} else if (id == R.id.ButtonTip) {
			intent = new Intent(activity, DescActivity.class);
			intent.putExtra("DescActivity.Key.Title", buttonUi.getText().toString());
			intent.putExtra("DescActivity.Key.Data", home.tips);
			startActivity(intent);
			return;
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		loadHome(true);
	}
}
