package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dordarex.gugong.download.AppConstants;
import com.dordarex.gugong.download.FileDownloader;
import com.dordarex.gugong.widget.ZoomImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ThumbActivityTest extends ServerTestBase {

	@Test
	public void downloadsTheGalleryAndShowsItsPicturesOneByOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbActivity.class).putExtra("Key.FeatureId", "g01");
		ThumbActivity activity = Robolectric.buildActivity(ThumbActivity.class, intent).setup().get();
		tasks.runAll();
		assertEquals(activity.gridView.getCount(), activity.gridView.getAdapter().getCount());
		waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
		assertEquals(3, activity.gridView.getAdapter().getCount());
		for (HashMap<String, Object> item : activity.items)
			assertEquals(86, new File(item.get("Key.Image").toString()).length());

		activity.gridView.performItemClick(null, 1, 0);
		TextView indicator = (TextView) activity.findViewById(R.id.TextViewIndicator);
		assertEquals(" 2 / 3", indicator.getText().toString());
		assertTrue(activity.nextPage());
		assertEquals(" 3 / 3", indicator.getText().toString());
		assertFalse(activity.nextPage());
		assertTrue(activity.previousPage());
		assertTrue(activity.previousPage());
		assertEquals(" 1 / 3", indicator.getText().toString());
		assertFalse(activity.previousPage());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(activity.gridView, activity.findViewById(R.id.gridViewImage));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDownloadedPictureStaysWhenTheServerCannotBeReached() {
		String path = new File(AppConstants.getResourceDir(), "g01/r01.png").getPath();
		assertTrue(FileDownloader.download(server.baseUrl() + "files/r01.png", path));
		assertFalse(FileDownloader.download("http://127.0.0.1:1/files/r01.png", path));
		assertEquals(86, new File(path).length());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewerShowsAPictureWhoseUriIsEscaped() throws Exception {
		File picture = new File(AppConstants.getResourceDir(), "g01/Hall of Union.png");
		picture.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/data/files/hall-union.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication());
		view.setImageURI(Uri.fromFile(picture));
		assertNotNull(view.getDrawable());
	}
}
