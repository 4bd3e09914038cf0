// Stand-in for the app's API server: its data. Loads the seed file (classpath resource
// "ywdserver/seed.json") and keeps what clients write (users, tokens, comments, likes, memories,
// tips, check-ins, user paths, tour-line favourites) in memory for the server's life.
package ywdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the seed data and everything clients write. The constructor indexes each seed array into a
 * map keyed by id, in seed order, and records each dest under its parentid in children. It then
 * sends the seeded users, comments, memories, tips and user tracks through the same add methods
 * that requests use, so seeded and new records take their ids from the same counters. Seeded
 * comments and tips are marked approved, while new ones start as pending. The class has no locking
 * of its own, and the server synchronizes on the store around every request. The geometry helpers
 * work on [lng, lat] arrays.
 */
final class Store {

	static final class User {
		int userid;
		String username, name, password, phone, avatar;
	}

	static final class Comment {
		int commentid, userid, destid, guideid;
		String content, auditStatus;
		long createdOn;
		final Set<String> likes = new HashSet<>();
	}

	static final class Memory {
		int memoryid, userid, width, height;
		String destid, desc, pic;
		long createdOn, photoOn;
		final Set<String> likes = new HashSet<>();
	}

	static final class Tip {
		int tipid, userid, destid;
		String tip, auditStatus;
		long createdOn;
	}

	static final class Checkin {
		int userid, destid;
		long createdOn;
	}

	static final class UserTrack {
		int id, userid;
		String title;
		long createdOn;
		List<double[]> points = new ArrayList<>();
	}

	final JsonObject seed;
	final JsonObject config;
	final Map<Integer, JsonObject> dests = new LinkedHashMap<>();
	final Map<Integer, List<Integer>> children = new HashMap<>();
	final Map<Integer, JsonObject> types = new HashMap<>();
	final Map<Integer, JsonObject> media = new LinkedHashMap<>();
	final Map<Integer, JsonObject> panoramas = new LinkedHashMap<>();
	final Map<Integer, JsonObject> roads = new LinkedHashMap<>();
	final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
	final Map<Integer, JsonObject> guides = new LinkedHashMap<>();
	final Map<Integer, JsonObject> lines = new LinkedHashMap<>();
	final Map<Integer, JsonObject> tourlines = new LinkedHashMap<>();
	final Map<Integer, JsonObject> tracks = new LinkedHashMap<>();

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Integer> openids = new HashMap<>();
	final Map<String, Integer> tokens = new HashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final Map<Integer, Set<String>> destLikes = new HashMap<>();
	final Map<Integer, Integer> readCounts = new HashMap<>();
	final List<Memory> memorys = new ArrayList<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final List<Tip> tips = new ArrayList<>();
	final List<Checkin> checkins = new ArrayList<>();
	final List<UserTrack> userTracks = new ArrayList<>();
	final Map<String, LinkedHashSet<Integer>> favorites = new HashMap<>();

	private final SecureRandom random = new SecureRandom();
	int nextUserId = 1, nextCommentId = 1, nextMemoryId = 1, nextTipId = 1, nextUserTrackId = 1;

	Store() {
		InputStream in = Store.class.getClassLoader().getResourceAsStream("ywdserver/seed.json");
		if (in == null) {
			throw new IllegalStateException("ywdserver/seed.json is not on the classpath");
		}
		seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		config = seed.getAsJsonObject("config");
		for (JsonElement e : config.getAsJsonArray("categorys")) {
			types.put(i(e, "typeid"), e.getAsJsonObject());
		}
		for (JsonElement e : config.getAsJsonArray("types")) {
			types.put(i(e, "typeid"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("dests")) {
			JsonObject d = e.getAsJsonObject();
			dests.put(i(d, "destid"), d);
			children.computeIfAbsent(i(d, "parentid"), k -> new ArrayList<>()).add(i(d, "destid"));
			readCounts.put(i(d, "destid"), i(d, "read_count"));
		}
		index("media", "mediaid", media);
		index("panoramas", "panoramaid", panoramas);
		index("roads", "roadid", roads);
		index("topics", "topicid", topics);
		index("guides", "guideid", guides);
		index("lines", "lineid", lines);
		index("tourlines", "tourlineid", tourlines);
		index("tracks", "trackid", tracks);

		long now = now();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			nextUserId = i(e, "userid");
			addUser(s(e, "username"), s(e, "name"), s(e, "password"), s(e, "phone"), null);
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			Comment c = addComment(i(e, "userid"), i(e, "destid"), i(e, "guideid"), s(e, "content"));
			c.createdOn = l(e, "created_on");
			c.auditStatus = "approved";
		}
		for (JsonElement e : seed.getAsJsonArray("memorys")) {
			Memory m = addMemory(i(e, "userid"), s(e, "destid"), s(e, "desc"), null, i(e, "width"), i(e, "height"));
			m.createdOn = l(e, "created_on");
			m.photoOn = m.createdOn;
			m.pic = "{BASE}img/memory-" + m.memoryid + "-" + m.width + "x" + m.height + ".jpg";
		}
		for (JsonElement e : seed.getAsJsonArray("tips")) {
			Tip t = addTip(i(e, "userid"), i(e, "destid"), s(e, "tip"));
			t.createdOn = l(e, "created_on");
			t.auditStatus = "approved";
		}
		for (JsonElement e : seed.getAsJsonArray("checkins")) {
			Checkin c = new Checkin();
			c.userid = i(e, "userid");
			c.destid = i(e, "destid");
			c.createdOn = now - i(e, "days_ago") * 86400L;
			checkins.add(c);
		}
		for (JsonElement e : seed.getAsJsonArray("usertracks")) {
			UserTrack t = addUserTrack(i(e, "userid"), s(e, "title"), parsePoints(s(e, "data")));
			t.createdOn = l(e, "created_on");
		}
	}

	private void index(String key, String idKey, Map<Integer, JsonObject> into) {
		for (JsonElement e : seed.getAsJsonArray(key)) {
			into.put(i(e, idKey), e.getAsJsonObject());
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- writes ----

	User addUser(String username, String name, String password, String phone, String avatar) {
		User u = new User();
		u.userid = nextUserId++;
		u.username = username;
		u.name = name;
		u.password = password;
		u.phone = phone == null ? "" : phone;
		u.avatar = avatar != null && avatar.length() > 0 ? avatar : "{BASE}img/avatar-" + u.userid + ".png";
		users.put(u.userid, u);
		return u;
	}

	String newToken(int userid) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		tokens.put(sb.toString(), userid);
		return sb.toString();
	}

	Comment addComment(int userid, int destid, int guideid, String content) {
		Comment c = new Comment();
		c.commentid = nextCommentId++;
		c.userid = userid;
		c.destid = destid;
		c.guideid = guideid;
		c.content = content;
		c.auditStatus = "pending";
		c.createdOn = now();
		comments.add(c);
		return c;
	}

	Memory addMemory(int userid, String destid, String desc, String pic, int width, int height) {
		Memory m = new Memory();
		m.memoryid = nextMemoryId++;
		m.userid = userid;
		m.destid = destid;
		m.desc = desc;
		m.pic = pic;
		m.width = width;
		m.height = height;
		m.createdOn = now();
		m.photoOn = m.createdOn;
		memorys.add(m);
		return m;
	}

	Tip addTip(int userid, int destid, String text) {
		Tip t = new Tip();
		t.tipid = nextTipId++;
		t.userid = userid;
		t.destid = destid;
		t.tip = text;
		t.auditStatus = "pending";
		t.createdOn = now();
		tips.add(t);
		return t;
	}

	UserTrack addUserTrack(int userid, String title, List<double[]> points) {
		UserTrack t = new UserTrack();
		t.id = nextUserTrackId++;
		t.userid = userid;
		t.title = title;
		t.createdOn = now();
		t.points = points;
		userTracks.add(t);
		return t;
	}

	/** "lng,lat lng,lat ..." to points; null when a point is malformed. */
	static List<double[]> parsePoints(String data) {
		List<double[]> out = new ArrayList<>();
		for (String p : data.trim().split("\\s+")) {
			if (p.isEmpty()) {
				continue;
			}
			String[] ll = p.split(",");
			if (ll.length != 2) {
				return null;
			}
			try {
				out.add(new double[] {Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return out;
	}

	// ---- look-ups over the seed ----

	static double[] at(JsonObject d) {
		JsonArray a = d.getAsJsonArray("at");
		return a == null || a.size() < 2 ? null : new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()};
	}

	List<Integer> childIds(int destid) {
		List<Integer> c = children.get(destid);
		return c == null ? new ArrayList<>() : c;
	}

	/** The dest and everything below it. */
	Set<Integer> subtree(int destid) {
		Set<Integer> out = new LinkedHashSet<>();
		out.add(destid);
		for (int c : childIds(destid)) {
			out.addAll(subtree(c));
		}
		return out;
	}

	/** Ancestors from the top down, then the dest itself. */
	List<JsonObject> pathOf(JsonObject d) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject x = d; x != null; x = dests.get(i(x, "parentid"))) {
			out.add(0, x);
		}
		return out;
	}

	/** A road's or tour line's sections as lists of [lng, lat, altitude]. */
	List<List<double[]>> sections(JsonObject o) {
		JsonElement s = o.get("sections");
		if (s.isJsonPrimitive()) {
			// "road:<id>": the sections of that road
			return sections(roads.get(Integer.parseInt(s.getAsString().substring(5))));
		}
		List<List<double[]>> out = new ArrayList<>();
		for (JsonElement sec : s.getAsJsonArray()) {
			List<double[]> pts = new ArrayList<>();
			for (JsonElement p : sec.getAsJsonArray()) {
				JsonArray a = p.getAsJsonArray();
				pts.add(new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()});
			}
			out.add(pts);
		}
		return out;
	}

	/** Metres from a point to the nearest segment of the sections. */
	static double distanceToLine(double[] p, List<List<double[]>> secs) {
		double best = Double.MAX_VALUE;
		for (List<double[]> s : secs) {
			for (int k = 0; k + 1 < s.size(); k++) {
				best = Math.min(best, distanceToSegment(p, s.get(k), s.get(k + 1)));
			}
			if (s.size() == 1) {
				best = Math.min(best, distance(p, s.get(0)));
			}
		}
		return best;
	}

	private static double distanceToSegment(double[] p, double[] a, double[] b) {
		// local flat projection in metres around a
		double kx = 111320 * Math.cos(Math.toRadians(a[1])), ky = 110540;
		double bx = (b[0] - a[0]) * kx, by = (b[1] - a[1]) * ky;
		double px = (p[0] - a[0]) * kx, py = (p[1] - a[1]) * ky;
		double len = bx * bx + by * by;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len));
		return distance(p, new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
	}

	/** Great-circle metres between two [lng, lat] points. */
	static double distance(double[] a, double[] b) {
		double r = 6371000;
		double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Compass bearing in degrees from a to b. */
	static double bearing(double[] a, double[] b) {
		double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dl = Math.toRadians(b[0] - a[0]);
		double y = Math.sin(dl) * Math.cos(la2);
		double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dl);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	static double length(List<List<double[]>> secs) {
		double m = 0;
		for (List<double[]> s : secs) {
			for (int k = 0; k + 1 < s.size(); k++) {
				m += distance(s.get(k), s.get(k + 1));
			}
		}
		return m;
	}

	static boolean inPolygon(double[] p, JsonArray range) {
		if (p == null || range == null || range.size() < 3) {
			return false;
		}
		boolean in = false;
		for (int a = 0, b = range.size() - 1; a < range.size(); b = a++) {
			double xa = range.get(a).getAsJsonArray().get(0).getAsDouble(), ya = range.get(a).getAsJsonArray().get(1).getAsDouble();
			double xb = range.get(b).getAsJsonArray().get(0).getAsDouble(), yb = range.get(b).getAsJsonArray().get(1).getAsDouble();
			if ((ya > p[1]) != (yb > p[1]) && p[0] < (xb - xa) * (p[1] - ya) / (yb - ya) + xa) {
				in = !in;
			}
		}
		return in;
	}

	/** Baidu BD-09 to GCJ-02 (the "google" coordinates). */
	static double[] toGoogle(double[] p) {
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = p[0] - 0.0065, y = p[1] - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		return new double[] {round6(z * Math.cos(t)), round6(z * Math.sin(t))};
	}

	static double round6(double v) {
		return Math.round(v * 1e6) / 1e6;
	}

	// ---- small JSON accessors ----

	static int i(JsonElement o, String k) {
		JsonElement v = o.getAsJsonObject().get(k);
		return v == null || v.isJsonNull() ? 0 : v.getAsInt();
	}

	static long l(JsonElement o, String k) {
		JsonElement v = o.getAsJsonObject().get(k);
		return v == null || v.isJsonNull() ? 0 : v.getAsLong();
	}

	static String s(JsonElement o, String k) {
		JsonElement v = o.getAsJsonObject().get(k);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	static boolean b(JsonElement o, String k) {
		JsonElement v = o.getAsJsonObject().get(k);
		return v != null && !v.isJsonNull() && v.getAsBoolean();
	}

	static JsonArray a(JsonElement o, String k) {
		JsonElement v = o.getAsJsonObject().get(k);
		return v == null || !v.isJsonArray() ? new JsonArray() : v.getAsJsonArray();
	}

	static List<Integer> ints(JsonElement o, String k) {
		List<Integer> out = new ArrayList<>();
		for (JsonElement e : a(o, k)) {
			out.add(e.getAsInt());
		}
		return out;
	}

	/** Builds a JsonObject from key/value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			o.add((String) kv[k], j(kv[k + 1]));
		}
		return o;
	}

	static JsonElement j(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof String) {
			return new JsonPrimitive((String) v);
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof double[]) {
			JsonArray arr = new JsonArray();
			for (double d : (double[]) v) {
				arr.add(d);
			}
			return arr;
		} else if (v instanceof Iterable) {
			JsonArray arr = new JsonArray();
			for (Object x : (Iterable<?>) v) {
				arr.add(j(x));
			}
			return arr;
		}
		throw new IllegalArgumentException("no JSON form for " + v.getClass());
	}
}
