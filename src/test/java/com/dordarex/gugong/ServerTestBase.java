package com.dordarex.gugong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordarex.gugong.download.DownloadQueue;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tourserver.TourServer;

// starts the tour-server stand-in and points the app at it
public abstract class ServerTestBase {
	public static TourServer server;
	// the AsyncTasks wait here and run only while a test waits, so that none outlives its test
	public static PausedExecutorService tasks = new PausedExecutorService();

	@BeforeClass
	public static void startServer() {
		server = TourServer.start(new File("stubs/server/data"));
	}

	@Before
	public void pointAtServer() {
		System.setProperty("tour.server", server.baseUrl());
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	// ends what the test left running: the download threads, what they posted, and the tasks not yet run
	@After
	public void endBackgroundWork() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloadQueue) {
				thread.interrupt();
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		tasks.shutdown();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("tour.server");
	}

	// runs the tasks and the main looper until the condition holds, for at most ten seconds
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			tasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}
}
