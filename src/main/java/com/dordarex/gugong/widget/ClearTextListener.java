/*
 * Animation callback that, when an animation ends, blanks the text of the dot inside the
 * switcher's unfocused view. Start and repeat do nothing.
 */
package com.dordarex.gugong.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class ClearTextListener implements Animation.AnimationListener {

	final PagerSwitcher switcher;

	ClearTextListener(PagerSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		View unfocusedView = switcher.unfocusedView;
		if (unfocusedView == null)
			return;

		// The dot is found by the switcher's dotId. If the view or the dot is missing, nothing
		// changes.
		TextView dot = (TextView) unfocusedView
				.findViewById(switcher.dotId);
		if (dot != null) {
			dot.setText("");
		}

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
