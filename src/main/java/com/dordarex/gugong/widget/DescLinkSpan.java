/*
 * Clickable span for the link at the end of the home description. A click opens DescActivity with
 * the localized description title and the full description of the fragment's current Scene.
 */
package com.dordarex.gugong.widget;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordarex.gugong.DescActivity;
import com.dordarex.gugong.R;

final class DescLinkSpan extends ClickableSpan {

	final HomeFragment home;

	DescLinkSpan(HomeFragment home) {
		super();
		this.home = home;
	}

	@Override
	public void onClick(View view) {
		Intent descIntent = new Intent(home.getActivity(), DescActivity.class);

		descIntent.putExtra("DescActivity.Key.Title",
				home.getString(R.string.gugong_desc));
		descIntent.putExtra("DescActivity.Key.Data", home.home.description);
		home.startActivity(descIntent);
	}
}
