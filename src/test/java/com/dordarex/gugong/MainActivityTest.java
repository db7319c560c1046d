package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dordarex.gugong.widget.TabSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {
	@Test
	public void tabsPagerAndTitleKeepInStep() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabSwitcher tabs = (TabSwitcher) main.findViewById(R.id.MainTabSwitcher);
		ViewPager pager = (ViewPager) main.findViewById(R.id.mainViewPager);
		assertEquals("Home", main.getTitle().toString());

		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Gallery", main.getTitle().toString());

		pager.setCurrentItem(1);
		assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
		assertFalse(((RadioButton) tabs.getChildAt(2)).isChecked());
		assertEquals("Features", main.getTitle().toString());
	}

	@Test
	public void refreshReloadsTheCurrentTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(1, false);
		ListView list = (ListView) main.findViewById(R.id.listViewScene);
		waitFor(() -> list.getCount() == 16);

		shadowOf(main).clickMenuItem(R.id.menuRefresh);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressBarFeature).getVisibility());
		waitFor(() -> list.getCount() == 16);

		((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(2, false);
		GridView grid = (GridView) main.findViewById(R.id.gridViewGalley);
		waitFor(() -> grid.getCount() == 3);
		shadowOf(main).clickMenuItem(R.id.menuRefresh);
		assertEquals(0, grid.getCount());
		waitFor(() -> grid.getCount() == 3);
	}

	@Test
	public void backAsksAndOkLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.isFinishing());
	}

	@Test
	public void shareRowOpensTheChooserWithTheTextAndLink() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(3, false);
		ListView settings = (ListView) main.findViewById(R.id.listViewSetting);
		settings.performItemClick(null, 2, 2);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.share_words) + "http://www.myapp.com/downcenter/a/789619?g_f=990935",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
