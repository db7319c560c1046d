/*
 * ViewPager adapter that shows one full-size ImageView per PageItem. The list starts with one
 * placeholder per expected page. Callers fill in paths and titles through setItem, or append
 * PageItems, and then call notifyDataSetChanged. Because every position is reported as changed,
 * the pager rebuilds its pages and loads the new files.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordarex.gugong.R;

import java.io.File;
import java.util.ArrayList;

public final class GalleryPagerAdapter extends PagerAdapter {
	private Context context;

	private int defaultRes = 0;

	ArrayList<PageItem> items = new ArrayList<PageItem>();

	public GalleryPagerAdapter(Context c, int size) {
		this.context = c;
		this.defaultRes = R.drawable.loading;
		createItems(size);
	}

	private void createItems(int size) {
		items.clear();
		for (int i = 0; i < size; i++) {
			PageItem item = new PageItem(this, defaultRes);
			items.add(item);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(lp);
		// Image choice: an existing regular file at the item's path wins, then a positive resId,
		// then the loading drawable. A PageItem built from a path keeps resId -1, so if its file
		// is missing it falls back to the default drawable.
		if (position < items.size()) {
			PageItem item = items.get(position);
			File imageFile = null;
			if (item.path != null && item.path.trim().length() != 0) {
				File f1 = new File(item.path);
				if (f1.exists() && f1.isFile()) {
					imageFile = f1;
				}
			}
			if (imageFile != null) {
				view.setImageURI(Uri.fromFile(imageFile));
			} else if (item.resId > 0) {
				view.setImageResource(item.resId);
			} else {
				view.setImageResource(defaultRes);
			}
		} else {
			view.setImageResource(defaultRes);
		}

		container.addView(view);
		return view;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		if (position < 0 || position >= items.size()) {
			return "";
		} else {
			return items.get(position).title;
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getItemPosition(Object object) {
		// Returning POSITION_NONE makes each notifyDataSetChanged destroy and re-create the pages,
		// so updated paths are reloaded.
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * Returns false and changes nothing when pos is outside the current list. This method never
	 * grows the list.
	 */
	public final boolean setItem(int pos, String path, String title) {
		if (pos < 0 || pos >= items.size()) {
			return false;
		}
		items.get(pos).path = path;
		items.get(pos).title = title;
		return true;
	}
}
