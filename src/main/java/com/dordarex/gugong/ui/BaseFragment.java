package com.dordarex.gugong.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	public void refresh() {}
}
