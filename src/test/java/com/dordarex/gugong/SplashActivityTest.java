package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dordarex.gugong.download.AppConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void opensMainActivityAfterItsSecond() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(new File(AppConstants.getDataDir()).isDirectory());
		ServerTestBase.waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void dataFolderThatCantBeMadeShowsTheErrorAndOkCloses() throws Exception {
		File root = new File(AppConstants.getDataDir()).getParentFile();
		deleteAll(root);
		root.getParentFile().mkdirs();
		assertTrue(root.createNewFile());	// a file where the data folder's parent should be
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ServerTestBase.waitFor(() -> splash.isFinishing());
		} finally {
			root.delete();
		}
	}

	private static void deleteAll(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteAll(child);
			}
		}
		file.delete();
	}
}
