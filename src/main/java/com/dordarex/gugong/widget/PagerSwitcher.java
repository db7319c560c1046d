/*
 * A header strip for a ViewPager, with a page title on the left and a row of numbered dots on the
 * right. setViewPager registers the strip as the pager's page listener and calls rebuild, which
 * recreates every child from the adapter's count. On a page change, the old dot plays the
 * dot_normal animation and the new one plays dot_focused. Listeners are attached to those
 * animations, and focusedView and unfocusedView name the two containers for them. Page positions
 * are reduced modulo the dot count, and the title follows the adapter's page title.
 */
package com.dordarex.gugong.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordarex.gugong.R;

public class PagerSwitcher extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	public PagerSwitcher(Context context) {
		super(context);
	}

	public PagerSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ViewPager viewPager;

	private TextView titleView;// for text description
	private LinearLayout dotContainer;
	/**
	 * Set just before each animation starts, so the animation listeners, which are given this
	 * switcher, can reach the two dot containers.
	 */
	View unfocusedView;
	View focusedView;
	/**
	 * Holds each dot's FrameLayout container, which holds the dot image and its number label, not
	 * the ImageView alone.
	 */
	private View[] dots = null;
	private int currentIndex = 0;

	private Animation createDotAnimation(boolean bFocused) {
		Animation anim = bFocused ? AnimationUtils.loadAnimation(
				getContext(), R.anim.dot_focused) : AnimationUtils
				.loadAnimation(getContext(), R.anim.dot_normal);
		return anim;
	}

	/**
	 * Needs viewPager to be set already, since its adapter is read first. removeAllViews discards
	 * earlier dots and title, so calling this again does not duplicate them.
	 */
	public final void rebuild() {
		int count = viewPager.getAdapter().getCount();
		removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		dotContainer = new LinearLayout(getContext());
		dotContainer.setLayoutParams(lp);

		FrameLayout.LayoutParams lpDot = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpDot.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(5, 5, 5, 5);

		dots = new View[count];
		// The modulo keeps the index in range, so item 7 with 5 dots gives 2; a zero count is
		// guarded to avoid division by zero.
		currentIndex = count > 0 ? viewPager.getCurrentItem() % count : 0;

		for (int i = 0; i < count; i++) {
			FrameLayout container = new FrameLayout(getContext());
			container.setLayoutParams(lp1);
			ImageView dot = new ImageView(getContext());
			dot.setLayoutParams(lpDot);
			dot.setBackgroundResource(R.drawable.dot);
			container.addView(dot);

			TextView label = new TextView(getContext());
			label.setTextColor(Color.rgb(0, 0, 0));
			label.setGravity(Gravity.CENTER);
			label.setLayoutParams(lpDot);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
			// The tag keeps the 1-based number, such as 3 for index 2, but only the current dot's
			// label shows it at first.
			label.setTag(i + 1);
			if (i == currentIndex)
				label.setText(i + 1 + "");
			// Every label gets the same id, so findViewById(dotId) on a container finds that
			// container's label.
			label.setId(dotId);
			container.addView(label);

			dotContainer.addView(container);

			Animation anim = createDotAnimation(i == currentIndex);
			container.startAnimation(anim);
			dots[i] = container;
		}
		addView(dotContainer);

		LayoutParams lp2 = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(15, 5, 5, 5);
		lp2.addRule(ALIGN_PARENT_LEFT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		titleView = new TextView(getContext());
		titleView.setLayoutParams(lp2);
		titleView
				.setTextColor(getContext().getResources().getColor(R.color.title_color));

		this.addView(titleView);
		if (viewPager != null && viewPager.getAdapter() != null) {
			int index = viewPager.getCurrentItem();
			if (index >= 0) {
				CharSequence title = viewPager.getAdapter().getPageTitle(
						index);
				titleView.setText(title);

			}
		}
	}

	public void setViewPager(ViewPager aViewPager) {
		// Passing the pager already bound, or null, does nothing. An old pager has its listener
		// cleared before the new one is bound, and a pager without an adapter is rejected.
		if (aViewPager != null && aViewPager != viewPager) {
			if (aViewPager.getAdapter() == null) {
				throw new IllegalStateException(
						"ViewPager does not have adapter instance.");
			}
			if (viewPager != null)
				viewPager.setOnPageChangeListener(null);
			viewPager = aViewPager;
			viewPager.setOnPageChangeListener(this);
			rebuild();
		}

	}

	Animation.AnimationListener fadeOutListener = new ClearTextListener(this);

	Animation.AnimationListener fadeInListener = new ShowTagTextListener(this);

	int dotId = Integer.MAX_VALUE;

	@Override
	public final void onPageSelected(int pos) {
		View unfocused, focused;

		// If there are no dots there is nothing to animate, and the title is left unchanged.
		if (dots == null || dots.length == 0)
			return;
		int count = dots.length;
		// Reduced with the same modulo as in rebuild, so that currentIndex always indexes dots.
		int index = pos % count;


		unfocused = dots[currentIndex];
		focused = dots[index];

		if (unfocused != null) {
			Animation anim = createDotAnimation(false);
			anim.setAnimationListener(fadeOutListener);
			this.unfocusedView = unfocused;
			unfocused.startAnimation(anim);
		}

		if (focused != null) {
			Animation anim = createDotAnimation(true);
			anim.setAnimationListener(fadeInListener);
			this.focusedView = focused;
			focused.startAnimation(anim);
		}
		currentIndex = index;
		CharSequence title = viewPager.getAdapter().getPageTitle(index);
		if (title != null) {
			titleView.setText(title);
		} else {
			// A page with no title clears the text rather than keeping the previous page's title.
			titleView.setText("");
		}

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
