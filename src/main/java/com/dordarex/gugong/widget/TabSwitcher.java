/*
 * A row of four radio-button tabs bound to a ViewPager. setViewPager registers the row as the
 * pager's page listener and builds the tabs. When a page is selected, the matching tab is checked,
 * the position is stored, and any IndexListener is told. Clicking a checked tab moves the pager to
 * that tab's index without smooth scrolling.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dordarex.gugong.R;
import com.dordarex.gugong.ui.IndexListener;

public class TabSwitcher extends RadioGroup implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	public TabSwitcher(Context context) {
		super(context);
	}

	public TabSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ViewPager viewPager = null;
	RadioButton[] tabs = null;
	IndexListener pageChangeListener = null;

	/**
	 * The icon and label arrays are parallel, one entry per tab, and only the first tab starts
	 * checked.
	 */
	private void buildTabs() {
		int[] icons = { R.drawable.home, R.drawable.feature,
				R.drawable.gallery, R.drawable.setting };
		int[] resId = { R.string.home, R.string.feature, R.string.gallery,
				R.string.setting };

		RadioGroup.LayoutParams lp1 = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
		tabs = new RadioButton[icons.length];
		for (int i = 0; i < icons.length; i++) {
			View view = RadioButton.inflate(getContext(),
					R.layout.button_tab, null);
			view.setOnClickListener(this);
			RadioButton compoundButton = RadioButton.class.cast(view);
			compoundButton.setLayoutParams(lp1);
			compoundButton.setText(resId[i]);
			compoundButton.setCompoundDrawablesWithIntrinsicBounds(0,
					icons[i], 0, 0);
			addView(compoundButton);
			compoundButton.setChecked((i == 0));
			tabs[i] = compoundButton;
		}
	}

	int position;

	@Override
	public final void onPageSelected(int pos) {

		// Assumes the pager has no more than four pages; a higher position throws
		// ArrayIndexOutOfBoundsException.
		tabs[pos].setChecked(true);
		position = pos;
		if (pageChangeListener != null) {
			pageChangeListener.onIndexChanged(pos);
		}
	}

	public final CharSequence getTabTitle(int pos) {
		CharSequence title = "";
		// Returns an empty string when the tabs are not built or pos is out of range.
		if (tabs != null && pos >= 0 && pos < tabs.length) {
			title = tabs[pos].getText();
		}

		return title;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onClick(View v) {
		RadioButton b = RadioButton.class.cast(v);
		if (b.isChecked()) {
			int pos = 0;
			// The tab is found by identity; if none matches, the pager goes to page 0.
			for (int i = 0; i < tabs.length; i++) {
				if(tabs[i] == b){
					pos = i;
					break;
				}
			}
			viewPager.setCurrentItem(pos, false);
		}
	}

	public void setPageChangeListener(IndexListener aListener) {
		pageChangeListener = aListener;
	}

	public void setViewPager(ViewPager aViewPager) {
		// Same binding rule as PagerSwitcher: the same pager or null is ignored, and a pager
		// without an adapter throws. Building tabs on each new pager adds another four buttons to
		// this group.
		if (aViewPager != null && aViewPager != viewPager) {
			if (aViewPager.getAdapter() == null) {
				throw new IllegalStateException(
						"ViewPager does not have adapter instance.");
			}
			if (viewPager != null)
				viewPager.setOnPageChangeListener(null);
			viewPager = aViewPager;
			viewPager.setOnPageChangeListener(this);
			buildTabs();

		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
