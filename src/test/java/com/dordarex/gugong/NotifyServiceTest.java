package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.download.AppConstants;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	private void checkForUpdate(int operation) {
		Robolectric.buildService(NotifyService.class, new Intent().putExtra("NotifyService.Key.Operaion", operation))
				.create().startCommand(0, 1);
	}

	private boolean broadcast(String action) {
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> action.equals(intent.getAction()));
	}

	// clicks OK and waits for the download to end with the installer started
	private static Intent download(UpgradeActivity activity) {
		AppConstants.ensureDataDir();
		activity.findViewById(R.id.ButtonOK).performClick();
		waitFor(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void newerVersionOpensTheUpgradeWhoseOkDownloadsAndInstalls() {
		checkForUpdate(1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
		assertEquals("2.2.0", ((TextView) activity.findViewById(R.id.TextViewVersion)).getText().toString());
		assertEquals(app.getString(R.string.upgrade_option), ((TextView) activity.findViewById(R.id.TextViewMessage)).getText().toString());

		Intent install = download(activity);
		assertEquals(100, activity.progressBar.getProgress());
		assertEquals("3KB/3KB", activity.percentView.getText().toString());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(3898, new File(install.getData().getPath()).length());
	}

	@Test
	public void periodicCheckBeforeAnyCheckChecksAtOnce() throws Exception {
		Field lastCheck = NotifyService.class.getDeclaredField("lastCheck");
		lastCheck.setAccessible(true);
		lastCheck.set(null, null);
		checkForUpdate(3);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
	}

	@Test
	public void latestVersionIsAnnouncedAndOnlyAnUnfinishedMandatoryUpdateClosesTheApp() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.0";
		checkForUpdate(1);
		waitFor(() -> broadcast(AppConstants.latestAction));
		assertNull(shadowOf(app).getNextStartedActivity());

		NotifyMessage message = new NotifyMessage();
		message.update.version = "3.1.0";
		message.update.url = server.baseUrl() + "files/igugong-2.2.0.apk";
		message.update.type = 2;
		Intent intent = new Intent(app, UpgradeActivity.class).putExtra("NotifyActivity.Key.Data", message);
		ActivityController<UpgradeActivity> done = Robolectric.buildActivity(UpgradeActivity.class, intent).setup();
		download(done.get());
		done.destroy();
		assertFalse(broadcast(AppConstants.exitAction));

		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.upgrade_must), ((TextView) activity.findViewById(R.id.TextViewMessage)).getText().toString());
		activity.findViewById(R.id.ButtonCancel).performClick();
		assertTrue(broadcast(AppConstants.exitAction));
		assertTrue(activity.isFinishing());
	}
}
