/*
 * Animation callback that, when an animation starts, sets the text of the dot inside the
 * switcher's focused view to that dot's tag. It is the counterpart of ClearTextListener, which
 * blanks the unfocused dot.
 */
package com.dordarex.gugong.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class ShowTagTextListener implements Animation.AnimationListener {

	final PagerSwitcher switcher;

	ShowTagTextListener(PagerSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		View focusedView = switcher.focusedView;
		if (focusedView == null)
			return;
		TextView focusedDot = (TextView) focusedView
				.findViewById(switcher.dotId);

		if (focusedDot != null) {
			Object tag = focusedDot.getTag();
			focusedDot.setText(tag.toString());
		}
	}
}
