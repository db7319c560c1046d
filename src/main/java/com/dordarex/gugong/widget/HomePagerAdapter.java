/*
 * Fragment pager adapter for the four main tabs, at positions 0 to 3: home, features, gallery and
 * settings. Each fragment is created when FragmentPagerAdapter first asks for that position.
 */
package com.dordarex.gugong.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class HomePagerAdapter extends FragmentPagerAdapter {

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = null;
		// Any other position yields null. getCount keeps requests within 0 to 3.
		if (position == 0) {
			fragment = new HomeFragment();
		} else if (position == 1) {
			fragment = new FeatureFragment();
		} else if (position == 2) {
			fragment = new GalleryFragment();
		} else if (position == 3) {
			fragment = new SettingFragment();
		}
		return fragment;
	}

	@Override
	public final int getCount() {
		return 4;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
}
