package com.dordarex.gugong.start;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import tourserver.TourServer;

// The start: runs iGugong in its host, Robolectric, against the tour-server stand-in on 127.0.0.1.
// Its argument, like `am start`, may name another activity with string extras: "DetailActivity DetailActivity.Key.Id=f03".
public final class Start {
	public static void main(String[] args) {
		TourServer server = TourServer.start(new File("stubs/server/data"));
		System.setProperty("tour.server", server.baseUrl());
		System.setProperty("start.request", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(StartRun.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
