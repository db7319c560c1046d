/*
 * Keeps the host activity from onAttach and the view built by the subclass's createView, so
 * subclasses can reach both later. rootView is null until onCreateView runs; refresh does nothing
 * unless overridden.
 */
package com.dordarex.gugong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected Activity activity;

	protected View rootView;

	public abstract View createView(LayoutInflater inflater);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = this.createView(inflater);
		return this.rootView;
	}

	public void refresh() {}
}
