package com.dordarex.gugong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import tourserver.TourServer;

// starts the tour-server stand-in and points the app at it
public abstract class ServerTestBase {
	public static TourServer server;

	@BeforeClass
	public static void startServer() {
		server = TourServer.start(new File("stubs/server/data"));
	}

	@Before
	public void pointAtServer() {
		System.setProperty("tour.server", server.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("tour.server");
	}

	// runs the main looper until the condition holds, for at most ten seconds
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}
}
