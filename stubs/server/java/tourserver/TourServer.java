// A stand-in for the outside tour server that the app talks to, used by the start and the tests.
// It answers the app's form POSTs from the data in tour.xml and serves the files under files/.
package tourserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class TourServer {
	private static final String[] FEATURE = { "id", "name", "snippet", "description", "latitude", "longitude", "minutes", "url", "image_url", "media_url" };
	private static final String[] RESOURCE = { "id", "title", "url", "type", "scene_id", "feature_id", "user_id", "create_date", "reference", "ordinal" };
	private static final String[] SCENE = { "id", "name", "title", "grade", "tip", "desc", "history", "ext" };
	private static final String[] IMAGE = { "id", "title", "url", "reference" };
	private static final String[] UPDATE = { "version", "release_date", "note", "type", "url" };
	private static final String[] APP = { "name", "url", "icon", "description" };

	private final HttpServer server;
	private final ExecutorService executor;
	private final File filesDir;
	private final List<Map<String, String>> scenes, features, galleries, resources, apps, updates;
	private final Map<String, List<Map<String, String>>> sceneImages = new HashMap<>();
	private final List<String> aboutLines = new ArrayList<>();
	private final Map<String, String> notify, help;
	private volatile String lastLocation;

	private TourServer(File dataDir) throws Exception {
		filesDir = new File(dataDir, "files").getCanonicalFile();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		Element root = factory.newDocumentBuilder().parse(new File(dataDir, "tour.xml")).getDocumentElement();
		scenes = rows(root, "scene");
		for (Element scene : children(root, "scene"))
			for (Element gallery : children(scene, "gallery"))
				sceneImages.put(text(scene, "id"), rows(gallery, "Resource"));
		features = rows(root, "feature");
		galleries = rows(root, "gallery");
		resources = rows(root, "resource");
		apps = rows(root, "app");
		updates = rows(root, "update");
		List<Map<String, String>> n = rows(root, "notify"), h = rows(root, "help");
		notify = n.isEmpty() ? new HashMap<>() : n.get(0);
		help = h.isEmpty() ? new HashMap<>() : h.get(0);
		for (Element about : children(root, "about"))
			for (Element line : children(about, "line"))
				aboutLines.add(line.getTextContent().trim());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "tour-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public static TourServer start(File dataDir) {
		try {
			return new TourServer(dataDir);
		} catch (Exception e) {
			throw new IllegalStateException("cannot start the tour server from " + dataDir, e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/tour/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public String lastLocation() {
		return lastLocation;
	}

	// --- data ---

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				list.add((Element) n);
		return list;
	}

	private static String text(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}

	// each <tag> child of parent as a map of its child elements' texts
	private static List<Map<String, String>> rows(Element parent, String tag) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Element e : children(parent, tag)) {
			Map<String, String> row = new LinkedHashMap<>();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					row.put(((Element) n).getTagName(), n.getTextContent().trim());
			list.add(row);
		}
		return list;
	}

	private static List<Map<String, String>> where(List<Map<String, String>> list, String key, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : list)
			if (value != null && value.equals(row.get(key)))
				found.add(row);
		return found;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// compares dotted version numbers numerically ("2.10" > "2.9"); missing parts count as 0
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.trim().split("\\."), y = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? leading(x[i]) : 0, i < y.length ? leading(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int leading(String s) {
		int i = 0;
		while (i < s.length() && i < 9 && Character.isDigit(s.charAt(i)))
			i++;
		return i == 0 ? 0 : Integer.parseInt(s.substring(0, i));
	}

	// --- http ---

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/tour/files/") && "GET".equals(ex.getRequestMethod())) {
				sendFile(ex, path.substring("/tour/files/".length()));
				return;
			}
			Map<String, String> form = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), form);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
			String xml = answer(path, form.getOrDefault("method", ""), form);
			send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void parseForm(String s, Map<String, String> form) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			try {
				form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// a malformed pair is skipped
			}
		}
	}

	private void sendFile(HttpExchange ex, String name) throws IOException {
		File file = new File(filesDir, name).getCanonicalFile();
		if (name.isEmpty() || !file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".wav") ? "audio/wav"
				: name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);	// 0 would mean chunked
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// --- answers ---

	private String answer(String path, String method, Map<String, String> form) {
		String id = form.get("id");
		StringBuilder rows = new StringBuilder();
		int total;
		String call = path.equals("/tour") ? "/" : path.startsWith("/tour/") ? path.substring(5) : "?";
		switch (call + " " + method) {
		case "/feature.aspx GetFeatureByScene": {
			List<Map<String, String>> all = where(features, "scene_id", id);
			int ps = toInt(form.getOrDefault("ps", ""), 15), pg = Math.max(0, toInt(form.getOrDefault("pg", ""), 0));
			if (ps <= 0)
				ps = 15;
			for (long i = (long) pg * ps; i < Math.min(all.size(), (long) (pg + 1) * ps); i++)
				row(rows, "feature", all.get((int) i), FEATURE);
			total = all.size();
			break;
		}
		case "/feature.aspx GetFeatureById": {
			List<Map<String, String>> found = where(features, "id", id);
			if (found.isEmpty())
				return error();
			row(rows, "feature", found.get(0), FEATURE);
			total = 1;
			break;
		}
		case "/feature.aspx GetRoute": {
			int limit = toInt(form.getOrDefault("minutes", ""), Integer.MIN_VALUE), sum = 0;
			if (limit == Integer.MIN_VALUE)
				return error();
			total = 0;
			for (Map<String, String> f : where(features, "scene_id", id)) {
				sum += toInt(f.getOrDefault("minutes", ""), 0);
				if (limit >= 0 && sum > limit)
					break;
				row(rows, "feature", f, FEATURE);
				total++;
			}
			break;
		}
		case "/resource.aspx GetResourceByFeature": {
			List<Map<String, String>> found = where(resources, "feature_id", id);
			for (Map<String, String> r : found)
				row(rows, "resource", r, RESOURCE);
			total = found.size();
			break;
		}
		case "/resource.aspx GetGalleryByScene": {
			List<Map<String, String>> found = where(galleries, "scene_id", id);
			for (Map<String, String> g : found) {
				List<Map<String, String>> res = where(resources, "feature_id", g.get("id"));
				Map<String, String> r = new HashMap<>(g);
				r.put("count", String.valueOf(res.size()));
				r.put("url", res.isEmpty() ? "" : res.get(0).getOrDefault("url", ""));
				row(rows, "gallery", r, "id", "title", "count", "url");
			}
			total = found.size();
			break;
		}
		case "/tour.aspx GetScene": {
			List<Map<String, String>> found = where(scenes, "id", id);
			if (found.isEmpty())
				return error();
			rows.append("<scene>");
			fields(rows, found.get(0), SCENE);
			rows.append("<gallery>");
			for (Map<String, String> image : sceneImages.getOrDefault(id, List.of()))
				row(rows, "Resource", image, IMAGE);
			rows.append("</gallery></scene>");
			total = 1;
			break;
		}
		case "/ GetNotifyMessage": {
			row(rows, "notify", notify, "text", "date");
			total = 1;
			Map<String, String> latest = null;
			for (Map<String, String> u : updates)
				if (latest == null || compareVersions(u.get("version"), latest.get("version")) > 0)
					latest = u;
			if (latest != null && compareVersions(latest.get("version"), form.get("ver")) > 0) {
				row(rows, "update", latest, UPDATE);
				total++;
			}
			rows.append("<about>");
			for (String line : aboutLines)
				rows.append("<line>").append(esc(line)).append("</line>");
			rows.append("</about>");
			total++;
			break;
		}
		case "/ RecvClientData": {
			try {
				double lng = Double.parseDouble(form.getOrDefault("lng", "").trim()), lat = Double.parseDouble(form.getOrDefault("lat", "").trim());
				if (Double.isNaN(lng) || Double.isNaN(lat) || Double.isInfinite(lng) || Double.isInfinite(lat))
					return error();
				lastLocation = form.get("lng").trim() + "," + form.get("lat").trim();
			} catch (NumberFormatException e) {
				return error();
			}
			total = 0;
			break;
		}
		case "/ GetHelpText":
			row(rows, "help", help, "text");
			total = 1;
			break;
		case "/ GetRecommendApp":
			for (Map<String, String> a : apps)
				row(rows, "app", a, APP);
			total = apps.size();
			break;
		default:
			return error();
		}
		return response("ok", total, rows);
	}

	private static String error() {
		return response("error", 0, new StringBuilder());
	}

	private static String response(String status, int total, CharSequence rows) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<TourResponse><status>" + status + "</status><total>" + total
				+ "</total><data><DocumentElement>" + rows + "</DocumentElement></data></TourResponse>";
	}

	private void row(StringBuilder sb, String tag, Map<String, String> data, String... names) {
		sb.append('<').append(tag).append('>');
		fields(sb, data, names);
		sb.append("</").append(tag).append('>');
	}

	private void fields(StringBuilder sb, Map<String, String> data, String... names) {
		for (String name : names) {
			String v = data.getOrDefault(name, "");
			if (name.equals("url") || name.endsWith("_url") || name.equals("icon"))
				v = absolute(v);
			sb.append('<').append(name).append('>').append(esc(v)).append("</").append(name).append('>');
		}
	}

	// a relative url of the data is answered under the server's own address
	private String absolute(String url) {
		return url.isEmpty() || url.contains("://") ? url : baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
	}

	private static String esc(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default:
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
					sb.append(c);
			}
		return sb.toString();
	}
}
