package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.download.AppConstants;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest extends ServerTestBase {

	@Before
	public void knowTheAudio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static ActivityController<DetailActivity> open(boolean fromMap) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("DetailActivity.Key.Id", "f01").putExtra("DetailActivity.Key.FromMap", fromMap);
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		waitFor(() -> controller.get().progressBar.getVisibility() == View.GONE);
		return controller;
	}

	@Test
	public void showsTheFeatureWithImageAndAudioAndItsMap() {
		ActivityController<DetailActivity> controller = open(false);
		DetailActivity activity = controller.get();
		assertEquals("Meridian Gate", ((TextView) activity.findViewById(R.id.TextViewTitle)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.TextViewDescription)).getText().toString()
				.startsWith("The Meridian Gate (Wumen) is the largest gate"));
		assertNotNull(activity.titleImage.getDrawable());
		assertEquals(1644, new File(activity.mediaPath).length());
		assertTrue(activity.player.isPlaying());

		activity.findViewById(R.id.ButtonMap).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("f01", ((Feature) map.getSerializableExtra("MapActivity.Key.Feature")).id);

		MediaPlayer player = activity.player;
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void anUnreadableAudioGuideIsLetGo() {
		String audio = new File(AppConstants.getResourceDir(), "f01/guide.wav").getPath();
		ShadowMediaPlayer.addException(DataSource.toDataSource(audio), new IOException("unreadable"));
		// as on a device, a player that never got ready refuses stop()
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		ActivityController<DetailActivity> controller = open(false);
		assertNull(controller.get().player);
		controller.destroy();
	}

	@Test
	public void mapButtonGoesBackToTheMapItCameFrom() {
		DetailActivity activity = open(true).get();
		activity.findViewById(R.id.ButtonMap).performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
