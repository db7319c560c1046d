package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Recommended apps, help and about: each from the server, then from what was kept when the server is down
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends ServerTestBase {
	private static void serverDown() {
		System.setProperty("tour.server", "http://127.0.0.1:1/");
	}

	// runs the screen's load task to its end
	private <T extends Activity> T load(T activity) {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void recommendedAppsWithIconsStayListedOfflineAndOpenTheirLink() {
		LinkActivity activity = Robolectric.buildActivity(LinkActivity.class).setup().get();
		tasks.runAll();
		assertEquals(activity.listView.getCount(), activity.listView.getAdapter().getCount());
		assertEquals(2, load(activity).listView.getAdapter().getCount());
		serverDown();
		activity = load(Robolectric.buildActivity(LinkActivity.class).setup().get());
		assertEquals(2, activity.listView.getAdapter().getCount());
		assertEquals("Summer Palace Guide", activity.items.get(1).get("title"));
		assertEquals(86, new File(activity.items.get(1).get("icon").toString()).length());
		assertEquals(View.GONE, activity.emptyView.getVisibility());

		activity.listView.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/app/summer-palace.apk", intent.getDataString());
	}

	@Test
	public void helpComesFromTheServerAndFromTheCacheWhenItIsDown() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("DescActivity.Key.Title", "Help");
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		load(activity);
		assertEquals("Help", text(activity, R.id.TextViewTitle));
		assertTrue(text(activity, R.id.TextViewDesc).startsWith("Choose a hall on the map"));

		serverDown();
		activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertTrue(text(load(activity), R.id.TextViewDesc).startsWith("Choose a hall on the map"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutLinesComeFromTheServerAndFromTheCacheWhenItIsDown() {
		String lines = "iGugong - a guide to the Forbidden City\nData: The Palace Museum, Beijing\nFeedback: support@example.com\n";
		assertEquals(lines, text(load(Robolectric.buildActivity(AboutActivity.class).setup().get()), R.id.TextViewAbout));
		serverDown();
		assertEquals(lines, text(load(Robolectric.buildActivity(AboutActivity.class).setup().get()), R.id.TextViewAbout));
	}
}
