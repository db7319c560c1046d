package com.dordarex.gugong.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

// The host's part of the start (run by Start, not by mvn test): launches the activity as a phone would,
// follows the activities that it starts, lets the background loads finish, then saves and prints the screen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class StartRun {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the host plays any audio file as one second of sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		String[] request = System.getProperty("start.request", "").trim().split("\\s+");
		Intent intent;
		if (request[0].length() == 0) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		} else {
			intent = new Intent().setClassName(app, app.getPackageName() + "." + request[0]);
			for (int i = 1; i < request.length; i++) {
				String[] extra = request[i].split("=", 2);
				intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
			}
		}
		Activity activity = launch(app, intent);
		// follow the activities that it starts; stop once nothing has happened for three seconds
		for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 3000;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				activity = launch(app, next);
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved as target/start.png; its texts:");
		printTexts(screen);
	}

	private static Activity launch(Application app, Intent intent) throws Exception {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		System.out.println("Starting " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
