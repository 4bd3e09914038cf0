// Stand-in for the app's API server: the files behind the URLs its JSON hands out. Placeholder
// images (one solid colour each, any "@<spec>" suffix ignored), short media files, uploaded
// memory pictures, the HTML pages of the home/tools/about links and goods/share links, and the
// offline package zip. All built on request from the seed data.
package ywdserver;

import static ywdserver.Store.a;
import static ywdserver.Store.i;
import static ywdserver.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import ywdserver.StubApiServer.Reply;
import ywdserver.StubApiServer.Req;

/**
 * Serves the request paths that are not API endpoints. serve checks the path prefixes and patterns
 * in a fixed order and returns null for anything else, so the caller can pass the request on to
 * the API. Images are drawn once for each name, with any '@' suffix removed, and then kept in the
 * images map. Every HTML page goes through html(), which puts the request's base URL in place of
 * {BASE}. Unknown ids and names give a 404 JSON body. The methods only read Store, and the server
 * calls serve while it holds the lock on the store.
 */
final class Content {
	private static final Pattern SIZE = Pattern.compile(".*-(\\d+)x(\\d+)$");
	private static final Pattern MEDIA = Pattern.compile("(audio|video)-(\\d+)\\.(wav|mp4)");

	private final Store st;
	private final Api api;
	private final Map<String, byte[]> images = new HashMap<>();

	Content(Store st, Api api) {
		this.st = st;
		this.api = api;
	}

	/** The file for the request's path, or null when the path is an API endpoint. */
	Reply serve(Req r) {
		String path = r.path;
		Matcher m;
		if (path.startsWith("img/")) {
			return image(path.substring(4));
		} else if (path.startsWith("media/")) {
			return media(path.substring(6));
		} else if (path.startsWith("upload/")) {
			byte[] data = st.uploads.get(path.substring(7));
			return data == null ? notFound(path) : new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
		} else if (path.equals(api.packagePath())) {
			return new Reply(200, "application/zip", api.packageZip(r.base));
		} else if ((m = Pattern.compile("page/goods/(\\d+)/(\\d+)\\.html").matcher(path)).matches()) {
			return goodsPage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), r.base);
		} else if ((m = Pattern.compile("page/(\\w+)\\.html").matcher(path)).matches()) {
			return listPage(m.group(1), r.base);
		} else if ((m = Pattern.compile("(dest|road)/(\\d+)\\.html").matcher(path)).matches()) {
			return sharePage(m.group(1), Integer.parseInt(m.group(2)), r.base);
		} else if (path.startsWith("page/") || path.startsWith("package/")) {
			return notFound(path);
		}
		return null;
	}

	// ---- images ----

	private Reply image(String name) {
		int at = name.indexOf('@');
		if (at >= 0) {
			name = name.substring(0, at);
		}
		String key = name;
		boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
		byte[] data = images.computeIfAbsent(key, k -> draw(k, jpeg));
		return new Reply(200, jpeg ? "image/jpeg" : "image/png", data);
	}

	/** One solid colour picked from the name; unselected icons are pale, selected ones strong. */
	static byte[] draw(String name, boolean jpeg) {
		String stem = name.replaceAll("\\.[a-z]+$", "");
		int w = name.startsWith("icon-") ? 48 : 96, h = w;
		Matcher m = SIZE.matcher(stem);
		if (m.matches()) {
			w = Math.min(1024, Integer.parseInt(m.group(1)));
			h = Math.min(1024, Integer.parseInt(m.group(2)));
		}
		float hue = name.startsWith("icon-") ? Integer.parseInt(stem.split("-")[1]) * 0.618034f % 1 : (stem.replace("unselected", "").replace("selected", "").hashCode() & 0xffff) / 65536f;
		Color c = Color.getHSBColor(hue, stem.contains("unselected") ? 0.3f : 0.8f, 0.85f);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, jpeg ? "jpg" : "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---- media ----

	private Reply media(String name) {
		Matcher m = MEDIA.matcher(name);
		JsonObject media = m.matches() ? st.media.get(Integer.parseInt(m.group(2))) : null;
		if (media == null || !s(media, "type").equals(m.group(1))) {
			return notFound("media/" + name);
		}
		if (m.group(1).equals("audio")) {
			return new Reply(200, "audio/wav", silence(i(media, "duration")));
		}
		// an MP4 file type box: the container header only
		ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.BIG_ENDIAN);
		b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
				.putInt(512).put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
		return new Reply(200, "video/mp4", b.array());
	}

	/** A WAV file of the given seconds of silence (8 kHz, 8 bit, mono). */
	private static byte[] silence(int seconds) {
		int n = 8000 * Math.max(1, seconds);
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int k = 0; k < n; k++) {
			b.put((byte) 128);
		}
		return b.array();
	}

	// ---- pages ----

	private static String destLink(int destid, String text) {
		return "<a href=\"javascript:WebViewJavascriptBridge.callHandler('Dest','{&quot;destid&quot;:" + destid + "}')\">" + esc(text) + "</a>";
	}

	private static String roadLink(int roadid, String text) {
		return "<a href=\"javascript:WebViewJavascriptBridge.callHandler('Road','{&quot;roadid&quot;:" + roadid + "}')\">" + esc(text) + "</a>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Reply html(String title, String body, String base) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}li{margin:6px 0}img{max-width:100%}</style></head><body>"
				+ "<p><a href=\"javascript:WebViewJavascriptBridge.callHandler('HistoryBack')\">&lt; Back</a></p>"
				+ "<h2>" + esc(title) + "</h2>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.replace("{BASE}", base).getBytes(StandardCharsets.UTF_8));
	}

	/** A page of the home/tools/about links: its intro and the lists its seed entry names. */
	private Reply listPage(String key, String base) {
		JsonObject page = st.seed.getAsJsonObject("pages").getAsJsonObject(key);
		if (page == null) {
			return notFound("page/" + key + ".html");
		}
		StringBuilder b = new StringBuilder("<p>").append(esc(s(page, "intro"))).append("</p>");
		for (JsonElement rule : a(page, "list")) {
			String what = rule.getAsString();
			List<String> items = new ArrayList<>();
			if (what.equals("areas")) {
				for (JsonObject d : st.dests.values()) {
					if (!st.childIds(i(d, "destid")).isEmpty()) {
						items.add(destLink(i(d, "destid"), s(d, "name")) + " - " + esc(s(d, "summary")));
					}
				}
			} else if (what.equals("roads")) {
				for (JsonObject road : st.roads.values()) {
					items.add(roadLink(i(road, "roadid"), s(road, "title")) + " - " + esc(s(road, "summary")));
				}
			} else if (what.equals("topics")) {
				List<JsonObject> topics = new ArrayList<>(st.topics.values());
				topics.sort(Comparator.comparingLong((JsonObject t) -> Store.l(t, "created_on")).reversed());
				for (JsonObject t : topics) {
					items.add(esc(s(t, "title")) + " at " + destLink(i(t, "destid"), s(st.dests.get(i(t, "destid")), "name")) + " - " + esc(s(t, "memo")));
				}
			} else if (what.equals("guides")) {
				for (JsonObject g : st.guides.values()) {
					items.add(esc(s(g, "title")) + " - " + destLink(i(g, "destid"), s(st.dests.get(i(g, "destid")), "name")));
				}
			} else if (what.startsWith("category:") || what.startsWith("poitype:")) {
				String want = what.substring(what.indexOf(':') + 1);
				for (JsonObject d : st.dests.values()) {
					JsonObject type = st.types.get(i(d, "typeid"));
					String have = what.startsWith("poitype:") ? s(d, "poitype") : type == null ? "" : s(type, "category");
					if (have.equals(want)) {
						items.add(destLink(i(d, "destid"), s(d, "name")) + " - " + esc(s(d, "summary")));
					}
				}
			}
			if (!items.isEmpty()) {
				b.append("<ul>");
				items.forEach(x -> b.append("<li>").append(x).append("</li>"));
				b.append("</ul>");
			}
		}
		return html(s(page, "title"), b.toString(), base);
	}

	private Reply goodsPage(int topicid, int index, String base) {
		JsonObject t = st.topics.get(topicid);
		if (t == null || index >= a(t, "goods").size()) {
			return notFound("page/goods/" + topicid + "/" + index + ".html");
		}
		JsonElement g = a(t, "goods").get(index);
		return html(s(g, "name"), "<img src=\"{BASE}img/goods-" + topicid + "-" + index + ".jpg\"><p>Price: " + esc(s(g, "price"))
				+ " yuan</p><p>From " + esc(s(t, "title")) + " at " + destLink(i(t, "destid"), s(st.dests.get(i(t, "destid")), "name")) + "</p>", base);
	}

	private Reply sharePage(String kind, int id, String base) {
		if (kind.equals("dest")) {
			JsonObject d = st.dests.get(id);
			if (d == null) {
				return notFound("dest/" + id + ".html");
			}
			return html(s(d, "name"), "<img src=\"{BASE}img/dest-" + id + ".jpg\"><p>" + esc(s(d, "summary")) + "</p>" + s(d, "desc"), base);
		}
		JsonObject road = st.roads.get(id);
		if (road == null) {
			return notFound("road/" + id + ".html");
		}
		return html(s(road, "title"), "<img src=\"{BASE}img/road-" + id + ".jpg\"><p>" + esc(s(road, "summary")) + "</p>" + s(road, "content"), base);
	}

	private static Reply notFound(String path) {
		String text = "{\"error\":true,\"message\":\"no such file: /" + path.replace("\"", "") + "\"}";
		return new Reply(404, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
