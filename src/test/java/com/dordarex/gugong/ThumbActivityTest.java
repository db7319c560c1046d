package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbActivityTest extends ServerTestBase {

	@Test
	public void downloadsTheGalleryAndShowsItsPicturesOneByOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbActivity.class).putExtra("Key.FeatureId", "g01");
		ThumbActivity activity = Robolectric.buildActivity(ThumbActivity.class, intent).setup().get();
		waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
		assertEquals(3, activity.gridView.getAdapter().getCount());
		for (HashMap<String, Object> item : activity.items)
			assertEquals(181, new File(item.get("Key.Image").toString()).length());

		activity.gridView.performItemClick(null, 1, 0);
		TextView indicator = (TextView) activity.findViewById(R.id.TextViewIndicator);
		assertEquals(" 2 / 3", indicator.getText().toString());
		assertTrue(activity.isReady());
		assertEquals(" 3 / 3", indicator.getText().toString());
		assertFalse(activity.isReady());
		assertTrue(activity.isBusy());
		assertTrue(activity.isBusy());
		assertEquals(" 1 / 3", indicator.getText().toString());
		assertFalse(activity.isBusy());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(activity.gridView, activity.findViewById(R.id.gridViewImage));
		assertFalse(activity.isFinishing());
	}
}
