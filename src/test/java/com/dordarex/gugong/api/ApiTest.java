package com.dordarex.gugong.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dordarex.gugong.ServerTestBase;
import com.dordarex.gugong.api.model.AboutInfo;
import com.dordarex.gugong.api.model.AppLink;
import com.dordarex.gugong.api.model.Feature;
import com.dordarex.gugong.api.model.ApiResult;
import com.dordarex.gugong.api.model.GalleryEntry;
import com.dordarex.gugong.api.model.NotifyMessage;
import com.dordarex.gugong.api.model.Resource;
import com.dordarex.gugong.api.model.Scene;
import com.dordarex.gugong.download.AppConstants;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends ServerTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	private static void serverDown() {
		System.setProperty("tour.server", "http://127.0.0.1:1/tour/");
	}

	@Test
	public void featuresReachTheModelPagedWithTheirTotal() {
		ArrayList<Feature> list = new ArrayList<Feature>();
		ApiResult result = new FeatureApi(context).getFeaturesByScene(AppConstants.appId, list, 1, 5);
		assertTrue(result.isSuccess());
		assertEquals(18, result.total);
		assertEquals(5, list.size());
		Feature f = list.get(0);
		assertEquals("f06", f.id);
		assertEquals("Palace of Heavenly Purity", f.name);
		assertTrue(f.snippet.length() > 0 && f.description.length() > 0);
		assertEquals(39.91905, f.latitude, 1e-9);
		assertEquals(116.39726, f.longitude, 1e-9);
		assertEquals(20, f.minutes);
		assertEquals(server.baseUrl() + "files/icon.png", f.url);
		assertEquals(AppConstants.getResourceDir() + "/f06/icon.png", f.getLocalPath());
		assertEquals(AppConstants.getResourceDir() + "/f06/palace-heavenly-purity.png", f.getImagePath());
		assertEquals(AppConstants.getResourceDir() + "/f06/guide.wav", f.getMediaPath());
	}

	@Test
	public void routeAndFeatureByIdAndAFailedStatus() {
		ArrayList<Feature> route = new ArrayList<Feature>();
		assertTrue(new FeatureApi(context).getRoute(AppConstants.appId, 90, route).isSuccess());
		assertEquals(5, route.size());
		assertEquals("Hall of Supreme Harmony", new FeatureApi(context).getFeatureById("f03").name);
		assertNull(new FeatureApi(context).getFeatureById("nothing"));
		serverDown();
		assertFalse(new FeatureApi(context).getRoute(AppConstants.appId, -1, route).isSuccess());
	}

	@Test
	public void galleriesAndResources() {
		ArrayList<GalleryEntry> galleries = new ArrayList<GalleryEntry>();
		assertTrue(new ResourceApi(context).getGalleryByScene(AppConstants.appId, galleries).isSuccess());
		assertEquals(3, galleries.size());
		assertEquals("g01", galleries.get(0).id);
		assertEquals(3, galleries.get(0).count);
		assertTrue(galleries.get(0).url.startsWith(server.baseUrl()));
		assertEquals(0, galleries.get(2).count);
		assertFalse(new ResourceApi(context).getGalleryByScene("", galleries).isSuccess());

		ArrayList<Resource> resources = new ResourceApi(context).getResourcesByFeature("f01");
		assertEquals(2, resources.size());
		Resource r = resources.get(1);
		assertEquals("r02", r.id);
		assertEquals("f01", r.featureId);
		assertEquals(AppConstants.appId, r.sceneId);
		assertEquals(1, r.type);
		assertEquals(2, r.ordinal);
		assertTrue(r.title.length() > 0 && r.url.startsWith(server.baseUrl()));
	}

	@Test
	public void sceneIsSavedAndRestoredWhenTheServerIsDown() {
		Scene scene = new Scene();
		assertTrue(new SystemApi(context).getScene(scene).isSuccess());
		assertEquals(AppConstants.appId, scene.id);
		assertEquals(3, scene.images.size());
		assertTrue(scene.tips.length() > 0 && scene.history.length() > 0 && scene.getSummary().length() > 118);

		serverDown();
		Scene saved = new Scene();
		assertFalse(new SystemApi(context).getScene(saved).isSuccess());
		assertTrue(new SystemApi(context).loadSavedHome(saved));
		assertEquals(scene.toString(), saved.toString());
		assertEquals("The Meridian Gate at dawn", saved.images.get(0).title);
		assertFalse(new Scene().restore(""));
	}

	@Test
	public void notifyMessageNamesTheUpdateAndKeepsTheAboutLines() {
		NotifyMessage message = new NotifyMessage();
		assertTrue(new SystemApi(context).getNotifyMessage(message).isSuccess());
		assertTrue(message.result.isSuccess());
		assertEquals("2.2.0", message.update.version);
		assertEquals(1, message.update.type);
		assertEquals(server.baseUrl() + "files/igugong-2.2.0.apk", message.update.getDownloadUrl());
		assertEquals(3, message.lines.size());

		serverDown();
		AboutInfo info = new AboutInfo();
		assertFalse(new SystemApi(context).loadAbout(info, false));
		assertTrue(new SystemApi(context).loadAbout(info, true));
		assertEquals(message.lines, info.lines);
		StringBuilder help = new StringBuilder();
		assertFalse(new SystemApi(context).getHelpText(help, false).isSuccess());
		assertEquals("", help.toString());
	}

	@Test
	public void helpAndLinkAppsAreCached() {
		SystemApi api = new SystemApi(context);
		StringBuilder help = new StringBuilder();
		assertTrue(api.getHelpText(help, false).isSuccess());
		ArrayList<AppLink> apps = new ArrayList<AppLink>();
		assertTrue(api.getLinkApps(apps, false).isSuccess());
		assertEquals(2, apps.size());

		serverDown();
		StringBuilder cached = new StringBuilder();
		new SystemApi(context).getHelpText(cached, false);
		assertEquals(help.toString(), cached.toString());
		ArrayList<AppLink> back = new ArrayList<AppLink>();
		assertTrue(api.getLinkApps(back, true).isSuccess());
		assertEquals(apps.toString(), back.toString());
		assertEquals(AppConstants.getResourceDir() + "/apps/app-metro.png", back.get(0).getIconPath());
		api.clearLinkApps();
		assertFalse(api.getLinkApps(back, true).isSuccess());
	}
}
