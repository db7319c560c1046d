package com.dordarex.gugong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordarex.gugong.MainActivity;
import com.dordarex.gugong.R;
import com.dordarex.gugong.ServerTestBase;
import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.download.DownloadQueue;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ServerTestBase {
	private static final String DESC = "The Forbidden City was the imperial palace";

	private static MainActivity open(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(tab, false);
		return main;
	}

	private static String local(String folder, String name) {
		return new File(AppConstants.getResourceDir(), folder + "/" + name).getPath();
	}

	private static Intent started(MainActivity main, String activity) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.dordarex.gugong." + activity, intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeShowsTheSceneAndItsSavedCopyWhenOffline() {
		MainActivity main = open(0);
		GalleryPagerAdapter images = (GalleryPagerAdapter) ((ViewPager) main.findViewById(R.id.homeViewPager)).getAdapter();
		waitFor(() -> images.getCount() == 3 && new File(local("YOUR_APP_ID", "home3.png")).isFile());
		assertEquals(local("YOUR_APP_ID", "home1.png"), images.items.get(0).path);
		assertEquals("The Hall of Supreme Harmony", images.getPageTitle(1));
		TextView desc = (TextView) main.findViewById(R.id.TextViewDesc);
		assertTrue(desc.getText().toString().startsWith(DESC.substring(0, 30)));

		Spanned text = (Spanned) desc.getText();
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals(">>", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		link.onClick(desc);
		Intent intent = started(main, "DescActivity");
		assertEquals("About the Forbidden City", intent.getStringExtra("DescActivity.Key.Title"));
		assertTrue(intent.getStringExtra("DescActivity.Key.Data").startsWith(DESC));
		main.findViewById(R.id.ButtonHistory).performClick();
		intent = started(main, "DescActivity");
		assertEquals("History", intent.getStringExtra("DescActivity.Key.Title"));
		assertTrue(intent.getStringExtra("DescActivity.Key.Data").startsWith("Ordered by the Yongle Emperor"));
		main.findViewById(R.id.ButtonTip).performClick();
		assertTrue(started(main, "DescActivity").getStringExtra("DescActivity.Key.Data").startsWith("Open 8:30"));

		System.setProperty("tour.server", "http://127.0.0.1:1/");
		MainActivity offline = open(0);
		TextView offlineDesc = (TextView) offline.findViewById(R.id.TextViewDesc);
		assertTrue(offlineDesc.getText().toString().startsWith(DESC.substring(0, 30)));
	}

	@Test
	public void featureListComesInPagesOf15WithMoreAndATapOpensTheDetail() {
		MainActivity main = open(1);
		ListView list = (ListView) main.findViewById(R.id.listViewScene);
		waitFor(() -> list.getCount() == 16);
		assertTrue(((Map<?, ?>) list.getItemAtPosition(15)).containsKey("more"));
		waitFor(() -> local("f01", "icon.png").equals(((Map<?, ?>) list.getItemAtPosition(0)).get("icon")));
		assertTrue(new File(local("f01", "icon.png")).isFile());

		list.performItemClick(list.getAdapter().getView(15, null, list), 15, 15);
		waitFor(() -> list.getCount() == 18);
		assertEquals("Gate of Divine Prowess", ((Map<?, ?>) list.getItemAtPosition(17)).get("name"));

		list.performItemClick(null, 0, 0);
		assertEquals("f01", started(main, "DetailActivity").getStringExtra("DetailActivity.Key.Id"));
	}

	@Test
	public void galleriesShowTheirCountsAndATapOpensTheThumbnails() {
		MainActivity main = open(2);
		GridView grid = (GridView) main.findViewById(R.id.gridViewGalley);
		waitFor(() -> grid.getCount() == 3);
		Map<?, ?> first = (Map<?, ?>) grid.getItemAtPosition(0);
		assertEquals("Palace Architecture", first.get("Key.Title"));
		assertEquals(3, first.get("Key.Count"));
		assertEquals(0, ((Map<?, ?>) grid.getItemAtPosition(2)).get("Key.Count"));
		waitFor(() -> first.get("Key.Local").equals(first.get("Key.Image")));

		grid.performItemClick(null, 2, 2);
		assertEquals("This gallery has no pictures", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 0, 0);
		assertEquals("g01", started(main, "ThumbActivity").getStringExtra("Key.FeatureId"));

		// the tab's view is made again when the pager comes back to it, with one image loader still
		ViewPager pager = (ViewPager) main.findViewById(R.id.mainViewPager);
		pager.setCurrentItem(0, false);
		pager.setCurrentItem(2, false);
		assertEquals(3, ((GridView) main.findViewById(R.id.gridViewGalley)).getCount());
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof DownloadQueue).count() == 2);
	}
}
