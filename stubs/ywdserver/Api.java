// Stand-in for the app's API server: the JSON endpoints of notes/api.md. Every reply is computed
// from the request, the seed data and what earlier requests stored (see Store).
package ywdserver;

import static ywdserver.Store.a;
import static ywdserver.Store.at;
import static ywdserver.Store.b;
import static ywdserver.Store.i;
import static ywdserver.Store.ints;
import static ywdserver.Store.l;
import static ywdserver.Store.obj;
import static ywdserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import ywdserver.StubApiServer.Failure;
import ywdserver.StubApiServer.Req;

final class Api {
	private static final double AROUND_TOPIC_METRES = 5000, ROAD_DEST_METRES = 150, ROAD_AROUND_METRES = 1000, CROSSING_METRES = 30;

	private final Store st;
	private final Map<String, byte[]> zips = new HashMap<>();

	Api(Store st) {
		this.st = st;
	}

	/** The reply for a normalized path, or null when the path is not an endpoint. */
	JsonObject handle(String path, Req r) {
		switch (path) {
		case "config": return config(r);
		case "home": return home();
		case "user/register": return register(r);
		case "user/login": return login(r);
		case "user/login/openid": return loginOpenid(r);
		case "user/password": return password(r);
		case "dest": return dest(r);
		case "dest/childs": return destChilds(r);
		case "dest/around": return destAround(r);
		case "dest/roads": return destRoads(r);
		case "dest/lines": return destLines(r);
		case "dest/like": return destLike(r, true);
		case "dest/unlike": return destLike(r, false);
		case "around": return around(r);
		case "road": return ok("road", roadView(needRoad(r, "roadid"), r, false));
		case "road/around": return roadAround(r);
		case "road/intersect": return roadIntersect(r);
		case "topic/get": return ok("topic", topicView(need(st.topics, r, "topicid", "topic"), r, true));
		case "topic/around": return topicAround(r);
		case "topic/list": return topicList(r);
		case "guide/list": return guideList(r);
		case "guide/get": return ok("guide", guideView(need(st.guides, r, "guideid", "guide"), r, true));
		case "guide/comments": return guideComments(r);
		case "comments/add": return commentAdd(r);
		case "comments/like": return commentLike(r, true);
		case "comments/unlike": return commentLike(r, false);
		case "memory/list": return memoryList(r);
		case "memory/add": return memoryAdd(r);
		case "memory/like": return memoryLike(r, true);
		case "memory/unlike": return memoryLike(r, false);
		case "tips": return tipList(r);
		case "tips/add": return tipAdd(r);
		case "track/checkin": return checkin(r);
		case "track/progress": return ok("track", trackView(need(st.tracks, r, "trackid", "track"), userOrNull(r)));
		case "track/progress/mine": return myTracks(r, false);
		case "track/record/mine": return myTracks(r, true);
		case "tourlines": return tourlines(r);
		case "tourline": return ok("tourline", tourlineView(need(st.tourlines, r, "tourlineid", "tour line"), r));
		case "tourline/favorite/add": return favoriteAdd(r);
		case "tourline/favorite/delete": return favoriteDelete(r);
		case "tourline/favorites": return favorites(r);
		case "map": return map(r);
		case "panorama/get": return ok("panorama", panoramaView(need(st.panoramas, r, "panoramaid", "panorama"), true));
		case "package": return packageReply(r);
		case "usertracks": return userTracks(r);
		case "usertracks/add": return userTrackAdd(r);
		default: return null;
		}
	}

	// ---- config, home, users ----

	private JsonObject config(Req r) {
		long last = l(st.config, "last_updated");
		JsonObject o = ok("last_updated", last, "updateon", last);
		if (String.valueOf(last).equals(r.p("updateon"))) {
			// up to date: nothing changed
			o.add("config", JsonNull.INSTANCE);
			return o;
		}
		JsonArray types = new JsonArray(), cats = new JsonArray();
		for (JsonElement t : st.config.getAsJsonArray("types")) {
			types.add(typeView(t.getAsJsonObject()));
		}
		for (JsonElement t : st.config.getAsJsonArray("categorys")) {
			cats.add(typeView(t.getAsJsonObject()));
		}
		o.add("config", obj("dest_types", types, "dest_categorys", cats,
				"html_tpl", s(st.config, "html_tpl"),
				"tourlines", st.config.getAsJsonObject("tourlines").deepCopy(),
				"home", links("home"), "tools", links("tools"), "about", links("about")));
		return o;
	}

	private static JsonObject typeView(JsonObject t) {
		JsonObject icons = new JsonObject();
		for (String k : new String[] {"map_unselected", "map_selected", "filterbox_unselected", "filterbox_selected", "filterbar_unselected", "filterbar_selected"}) {
			icons.addProperty(k, "data:img/jpg;base64," + Base64.getEncoder().encodeToString(Content.draw("icon-" + i(t, "typeid") + "-" + k + ".png", false)));
		}
		return obj("typeid", i(t, "typeid"), "category", s(t, "category"), "name", s(t, "name"), "icons", icons);
	}

	private JsonObject links(String key) {
		JsonObject o = new JsonObject();
		for (JsonElement k : st.config.getAsJsonArray(key)) {
			o.addProperty(k.getAsString(), "{BASE}page/" + k.getAsString() + ".html");
		}
		return o;
	}

	private JsonObject home() {
		JsonArray ads = new JsonArray();
		int n = 0;
		for (JsonElement ad : st.seed.getAsJsonArray("ads")) {
			n++;
			ads.add(obj("title", s(ad, "title"), "cover", "{BASE}img/ad-" + n + "-700x350.jpg", "url", "{BASE}page/" + s(ad, "page") + ".html"));
		}
		return ok("ads", ads);
	}

	private JsonObject register(Req r) {
		String username = r.p("username"), password = r.p("password"), phone = r.p("phonenumber");
		if (username.trim().isEmpty()) {
			return refused("parameter-username-error", "a username is required");
		}
		if (password.isEmpty()) {
			return refused("parameter-password-error", "a password is required");
		}
		if (!r.p("securitycode").isEmpty()) {
			// no security code is ever sent, so none can match
			return refused("parameter-securitycode-error", "the security code is wrong");
		}
		for (Store.User u : st.users.values()) {
			if (username.equals(u.username)) {
				return refused("username-exists", "this username is already registered");
			}
			if (!phone.isEmpty() && phone.equals(u.phone)) {
				return refused("phonenumber-exists", "this phone is already registered");
			}
		}
		return session(st.addUser(username, username, password, phone, null));
	}

	private JsonObject login(Req r) {
		String username = r.need("username"), password = r.need("password");
		for (Store.User u : st.users.values()) {
			if (username.equals(u.username) && password.equals(u.password)) {
				return session(u);
			}
		}
		throw new Failure(401, "wrong username or password");
	}

	private JsonObject loginOpenid(Req r) {
		String site = r.need("site"), openid = r.need("openid");
		r.need("site_access_token");
		if (!site.equals("qq") && !site.equals("weibo") && !site.equals("weixin")) {
			throw new Failure(400, "unknown site " + site);
		}
		Integer id = st.openids.get(site + ":" + openid);
		Store.User u;
		if (id == null) {
			u = st.addUser(null, r.p("screen_name"), null, "", r.p("avatar"));
			st.openids.put(site + ":" + openid, u.userid);
		} else {
			u = st.users.get(id);
			if (!r.p("screen_name").isEmpty()) {
				u.name = r.p("screen_name");
			}
			if (!r.p("avatar").isEmpty()) {
				u.avatar = r.p("avatar");
			}
		}
		return session(u);
	}

	private JsonObject password(Req r) {
		Store.User u = needUser(r);
		String old = r.need("old"), fresh = r.need("new");
		if (!old.equals(u.password)) {
			throw new Failure(401, "the old password is wrong");
		}
		if (fresh.isEmpty()) {
			throw new Failure(400, "the new password is empty");
		}
		u.password = fresh;
		return ok("userid", u.userid);
	}

	private JsonObject session(Store.User u) {
		JsonObject user = userView(u);
		user.addProperty("phone", u.phone);
		return ok("access_token", st.newToken(u.userid), "user", user);
	}

	private static JsonObject userView(Store.User u) {
		return obj("userid", u.userid, "name", u.name, "avatar", u.avatar);
	}

	// ---- destinations ----

	private JsonObject dest(Req r) {
		JsonObject d = needDest(r, "destid");
		st.readCounts.merge(i(d, "destid"), 1, Integer::sum);
		return ok("dest", destView(d, r));
	}

	private JsonObject destChilds(Req r) {
		JsonObject d = needDest(r, "destid");
		JsonArray childs = new JsonArray();
		for (int c : st.childIds(i(d, "destid"))) {
			childs.add(childView(st.dests.get(c), at(d), r));
		}
		// the near-me list's "in this area?" prompt reads them as dests
		return ok("childs", childs, "dests", childs);
	}

	private JsonObject destAround(Req r) {
		double[] ref;
		int self = 0;
		if (!r.p("destid").isEmpty()) {
			JsonObject d = needDest(r, "destid");
			ref = at(d);
			self = i(d, "destid");
		} else {
			ref = lngLat(r.need("baidu_lnglat"));
		}
		JsonArray list = nearby(ref, r.dbl("distance", 5000), self, null, r);
		return ok("dests", list, "childs", list);
	}

	/** Dests within metres of ref, nearest first; category filters when not null. */
	private JsonArray nearby(double[] ref, double metres, int self, String category, Req r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject d : st.dests.values()) {
			double[] p = at(d);
			if (p != null && i(d, "destid") != self && Store.distance(ref, p) <= metres
					&& (category == null || category.equals(categoryOf(d)))) {
				found.add(d);
			}
		}
		found.sort(Comparator.comparingDouble(d -> Store.distance(ref, at(d))));
		JsonArray out = new JsonArray();
		for (JsonObject d : found) {
			out.add(childView(d, ref, r));
		}
		return out;
	}

	private JsonObject destRoads(Req r) {
		JsonObject d = needDest(r, "destid");
		double metres = r.dbl("distance", 5000);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject road : st.roads.values()) {
			if (Store.distanceToLine(at(d), st.sections(road)) <= metres) {
				found.add(road);
			}
		}
		found.sort(Comparator.comparingDouble(road -> Store.distanceToLine(at(d), st.sections(road))));
		JsonArray roads = new JsonArray();
		for (JsonObject road : found) {
			roads.add(roadView(road, r, false));
		}
		return ok("roads", roads);
	}

	private JsonObject destLines(Req r) {
		JsonObject d = needDest(r, "destid");
		int id = i(d, "destid");
		Set<Integer> sub = st.subtree(id);
		JsonArray lines = new JsonArray();
		for (JsonObject line : st.lines.values()) {
			if (i(line, "destid") == id || !Collections.disjoint(sub, ints(line, "dests"))) {
				lines.add(lineView(line));
			}
		}
		return ok("lines", lines);
	}

	private JsonObject lineView(JsonObject line) {
		JsonArray dests = new JsonArray();
		double metres = 0;
		double[] prev = null;
		List<Integer> ids = ints(line, "dests");
		for (int id : ids) {
			JsonObject d = st.dests.get(id);
			double[] p = at(d);
			if (prev != null) {
				metres += Store.distance(prev, p);
			}
			prev = p;
			dests.add(obj("destid", id, "name", s(d, "name"), "cover", cover(d), "desc", s(d, "desc"),
					"baidu_lnglat", p, "xy", xy(d), "videos", mediaList(d, "videos"), "audios", mediaList(d, "audios")));
		}
		// walking at 4 km/h plus half an hour at each stop, rounded up to half hours
		double hours = Math.ceil((metres / 4000 + 0.5 * ids.size()) * 2) / 2;
		return obj("lineid", i(line, "lineid"), "destid", i(line, "destid"), "title", s(line, "title"), "hour", hours,
				"km", Math.round(metres), "memo", s(line, "memo"), "created_on", l(line, "created_on"), "dests", dests);
	}

	private JsonObject destLike(Req r, boolean like) {
		JsonObject d = needDest(r, "destid");
		Set<String> keys = likeKeys(r);
		Set<String> likes = st.destLikes.computeIfAbsent(i(d, "destid"), k -> new LinkedHashSet<>());
		if (like) {
			likes.addAll(keys);
		} else {
			likes.removeAll(keys);
		}
		return ok("destid", i(d, "destid"), "like_count", likes.size(), "liked", like);
	}

	private JsonObject around(Req r) {
		JsonArray list;
		if (!r.p("destid").isEmpty()) {
			// the dest's children, measured from the given point or from the dest itself
			JsonObject d = needDest(r, "destid");
			double[] ref = r.p("baidu_lnglat").isEmpty() ? at(d) : lngLat(r.p("baidu_lnglat"));
			list = new JsonArray();
			for (int c : st.childIds(i(d, "destid"))) {
				list.add(childView(st.dests.get(c), ref, r));
			}
		} else {
			double[] ref = lngLat(r.need("baidu_lnglat"));
			if (!Store.inPolygon(ref, a(st.seed.getAsJsonObject("region"), "range"))) {
				throw new Failure(404, "outside the region");
			}
			list = nearby(ref, r.dbl("distance", 5000), 0, "scenic", r);
		}
		int limit = r.integer("limit", list.size());
		JsonArray out = new JsonArray();
		for (int k = 0; k < Math.min(limit, list.size()); k++) {
			out.add(list.get(k));
		}
		return ok("dests", out);
	}

	/** The full destination. */
	private JsonObject destView(JsonObject d, Req r) {
		int id = i(d, "destid");
		double[] p = at(d);
		Set<Integer> sub = st.subtree(id);
		JsonObject o = childView(d, null, r);
		JsonArray childs = new JsonArray();
		for (int c : st.childIds(id)) {
			childs.add(childView(st.dests.get(c), p, r));
		}
		o.add("childs", childs);
		o.addProperty("childs_count", childs.size());
		o.add("alias", a(d, "alias"));
		o.add("levels", a(d, "levels"));
		o.addProperty("ticketinfo", s(d, "ticketinfo"));
		o.addProperty("childs_map", "{BASE}img/childsmap-" + id + ".png");
		o.addProperty("around_map", "{BASE}img/aroundmap-" + id + ".png");
		for (String k : new String[] {"address", "hotel", "food", "times", "web", "phone", "desc"}) {
			o.addProperty(k, s(d, k));
		}
		int[] photoCount = new int[1];
		o.add("photogroups", photogroups("dest-" + id, a(d, "photogroups"), photoCount));
		o.add("panoramas", panoramasOf(sub));
		if (d.has("map")) {
			int w = a(d, "map").get(0).getAsInt(), h = a(d, "map").get(1).getAsInt();
			o.add("map", obj("path", "{BASE}img/map-" + id + ".png", "center", Store.j(List.of(w / 2, h / 2)), "size", a(d, "map")));
		} else {
			o.add("map", JsonNull.INSTANCE);
		}
		o.add("types", o.get("dest_types"));
		JsonArray scenicTypes = new JsonArray();
		for (JsonElement t : o.getAsJsonArray("dest_types")) {
			scenicTypes.add(t);
		}
		o.add("scenic", obj("types", scenicTypes));
		o.addProperty("read_count", st.readCounts.getOrDefault(id, 0));
		Set<String> likes = st.destLikes.getOrDefault(id, Collections.emptySet());
		o.addProperty("liked", !Collections.disjoint(likes, likeKeysOrNone(r)));
		o.addProperty("like_count", likes.size());

		// topics of this dest and below, and the others within reach
		Map<String, JsonArray> own = topicGroups(), near = topicGroups();
		for (JsonObject t : st.topics.values()) {
			if (sub.contains(i(t, "destid"))) {
				own.get(s(t, "type")).add(topicView(t, r, false));
			} else if (p != null && topicDistance(t, p) <= AROUND_TOPIC_METRES) {
				near.get(s(t, "type")).add(topicView(t, r, false));
			}
		}
		o.add("topics", groupsJson(own));
		o.add("around_topics", groupsJson(near));
		o.add("topic_stats", statsJson(own));
		o.add("around_topic_stats", statsJson(near));

		int guides = 0;
		for (JsonObject g : st.guides.values()) {
			if (guideBelongs(g, id, sub)) {
				guides++;
			}
		}
		o.addProperty("guide_count", guides);
		o.add("memorys", memoryPage(memoriesOf(sub), 0, 20, r));

		JsonArray tourlines = new JsonArray();
		for (JsonObject t : st.tourlines.values()) {
			if (!Collections.disjoint(sub, ints(t, "dests"))) {
				tourlines.add(tourlineView(t, r));
			}
		}
		o.add("tourlines", tourlines);
		Integer user = userOrNull(r);
		JsonArray tracks = new JsonArray();
		for (JsonObject t : st.tracks.values()) {
			if (!Collections.disjoint(sub, ints(t, "dests"))) {
				tracks.add(trackView(t, user));
			}
		}
		o.add("tracks", tracks);
		Map<Integer, Long> checked = new LinkedHashMap<>();
		for (Store.Checkin c : st.checkins) {
			if (sub.contains(c.destid)) {
				checked.merge(c.userid, c.createdOn, Math::max);
			}
		}
		JsonArray users = new JsonArray();
		for (Map.Entry<Integer, Long> e : checked.entrySet()) {
			JsonObject u = userView(st.users.get(e.getKey()));
			u.addProperty("created_on", e.getValue());
			users.add(u);
		}
		o.add("checked", users);
		o.add("indicator", indicator(d, r));
		return o;
	}

	/** A dest as a list item or map marker (the fields every list caller reads). */
	private JsonObject childView(JsonObject d, double[] ref, Req r) {
		int id = i(d, "destid");
		double[] p = at(d);
		JsonObject type = st.types.get(i(d, "typeid"));
		JsonArray range = a(d, "range");
		JsonArray googleRange = new JsonArray();
		for (JsonElement pt : range) {
			JsonArray ll = pt.getAsJsonArray();
			googleRange.add(Store.j(Store.toGoogle(new double[] {ll.get(0).getAsDouble(), ll.get(1).getAsDouble()})));
		}
		List<JsonObject> path = st.pathOf(d);
		JsonArray pathJson = new JsonArray(), areas = new JsonArray();
		for (JsonObject x : path) {
			JsonObject e = obj("destid", i(x, "destid"), "name", s(x, "name"), "type", s(x, "type"));
			pathJson.add(e);
			if (x != d) {
				areas.add(e);
			}
		}
		JsonObject parent = st.dests.get(i(d, "parentid"));
		JsonArray panos = panoramasOf(Set.of(id));
		JsonArray videos = mediaList(d, "videos"), audios = mediaList(d, "audios");
		return obj("destid", id, "name", s(d, "name"), "cover", cover(d),
				"type", s(d, "type"), "poitype", s(d, "poitype"), "parentid", i(d, "parentid"),
				"category", type == null ? new JsonArray() : Store.j(List.of(s(type, "category"))),
				"dest_types", type == null ? new JsonArray() : Store.j(List.of(obj("typeid", i(type, "typeid"), "name", s(type, "name")))),
				"baidu_lnglat", p == null ? new JsonArray() : Store.j(p),
				"google_lnglat", p == null ? new JsonArray() : Store.j(Store.toGoogle(p)),
				"baidu_range", range, "google_range", googleRange, "xy", xy(d),
				"altitude", i(d, "altitude"), "is_key_dest", b(d, "key"),
				"panoramas", panos, "videos", videos, "audios", audios,
				"ticket", !s(d, "ticketinfo").isEmpty(), "child_count", st.childIds(id).size(),
				"level", a(d, "levels"), "scenicarea", parent == null ? "" : s(parent, "name"), "scenicareas", areas,
				"map", d.has("map"), "panorama", panos.size() > 0,
				"video_count", videos.size(), "audio_count", audios.size(),
				"distance", ref == null || p == null ? 0 : Math.round(Store.distance(ref, p)),
				"in_scenic", Store.inPolygon(ref, range), "path", pathJson,
				"memo", s(d, "summary"), "summary", s(d, "summary"),
				"data", obj("address", s(d, "address"), "phone", s(d, "phone")));
	}

	private String categoryOf(JsonObject d) {
		JsonObject type = st.types.get(i(d, "typeid"));
		return type == null ? "" : s(type, "category");
	}

	private static String cover(JsonObject d) {
		return "{BASE}img/dest-" + i(d, "destid") + ".jpg";
	}

	/** Position on the parent's hand-drawn map, in quarter pixels; [] when there is none. */
	private JsonArray xy(JsonObject d) {
		JsonObject parent = st.dests.get(i(d, "parentid"));
		double[] p = at(d);
		if (parent == null || !parent.has("map") || p == null) {
			return new JsonArray();
		}
		double minX = 180, maxX = -180, minY = 90, maxY = -90;
		for (JsonElement pt : a(parent, "range")) {
			double x = pt.getAsJsonArray().get(0).getAsDouble(), y = pt.getAsJsonArray().get(1).getAsDouble();
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}
		JsonArray size = a(parent, "map");
		int x = (int) Math.round((p[0] - minX) / (maxX - minX) * size.get(0).getAsInt() / 4);
		int y = (int) Math.round((maxY - p[1]) / (maxY - minY) * size.get(1).getAsInt() / 4);
		return (JsonArray) Store.j(List.of(x, y));
	}

	/** Signpost of a junction: the roads through it and the places it points to. */
	private JsonObject indicator(JsonObject d, Req r) {
		double[] p = at(d);
		JsonArray roads = new JsonArray(), directions = new JsonArray();
		if (p != null) {
			for (JsonObject road : st.roads.values()) {
				if (Store.distanceToLine(p, st.sections(road)) <= CROSSING_METRES) {
					roads.add(obj("roadid", i(road, "roadid"), "title", s(road, "title"), "type", s(road, "type")));
				}
			}
			List<JsonObject> places = new ArrayList<>();
			for (JsonObject x : st.dests.values()) {
				if (x != d && ("area".equals(s(x, "type")) || b(x, "key"))) {
					places.add(x);
				}
			}
			places.sort(Comparator.comparingDouble(x -> Store.distance(p, at(x))));
			String[] compass = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
			for (JsonObject x : places.subList(0, Math.min(5, places.size()))) {
				double deg = Store.bearing(p, at(x));
				directions.add(obj("destid", i(x, "destid"), "name", s(x, "name"), "distance", Math.round(Store.distance(p, at(x))),
						"bearing", Math.round(deg), "direction", compass[(int) Math.round(deg / 45) % 8]));
			}
		}
		return obj("name", s(d, "name"), "roads", roads, "directions", directions);
	}

	// ---- media, photos, panoramas ----

	private JsonArray mediaList(JsonObject o, String key) {
		JsonArray out = new JsonArray();
		for (int id : ints(o, key)) {
			out.add(mediaView(st.media.get(id)));
		}
		return out;
	}

	private static JsonObject mediaView(JsonObject m) {
		int id = i(m, "mediaid");
		String type = s(m, "type");
		return obj("mediaid", id, "type", type, "title", s(m, "title"),
				"path", "{BASE}media/" + type + "-" + id + (type.equals("video") ? ".mp4" : ".wav"),
				"cover", "{BASE}img/media-" + id + ".jpg", "duration", i(m, "duration"));
	}

	/** Photo groups from the seed's [[{title, description, pics: n}]]; count receives the number of pictures. */
	private static JsonArray photogroups(String prefix, JsonArray groups, int[] count) {
		JsonArray out = new JsonArray();
		for (int g = 0; g < groups.size(); g++) {
			JsonArray photos = new JsonArray();
			JsonArray entries = groups.get(g).getAsJsonArray();
			for (int e = 0; e < entries.size(); e++) {
				JsonArray pics = new JsonArray();
				for (int k = 0; k < i(entries.get(e), "pics"); k++) {
					pics.add("{BASE}img/photo-" + prefix + "-" + g + e + k + "-640x480.jpg");
					count[0]++;
				}
				// guides read "pics", topics read "photos": both carry the same list
				photos.add(obj("title", s(entries.get(e), "title"), "description", s(entries.get(e), "description"), "pics", pics, "photos", pics));
			}
			out.add(obj("photos", photos));
		}
		return out;
	}

	private JsonArray panoramasOf(Set<Integer> destids) {
		JsonArray out = new JsonArray();
		for (JsonObject p : st.panoramas.values()) {
			if (destids.contains(i(p, "destid"))) {
				out.add(panoramaView(p, false));
			}
		}
		return out;
	}

	private JsonObject panoramaView(JsonObject p, boolean full) {
		int id = i(p, "panoramaid");
		JsonObject o = obj("panoramaid", id, "destid", i(p, "destid"), "name", s(p, "name"),
				"cover", "{BASE}img/pano-" + id + ".jpg", "xml", panoramaXml(p));
		if (full) {
			JsonArray dests = new JsonArray();
			for (int d : ints(p, "dests")) {
				JsonObject x = st.dests.get(d);
				dests.add(obj("destid", d, "name", s(x, "name"), "cover", cover(x), "audios", mediaList(x, "audios")));
			}
			o.add("dests", dests);
		}
		return o;
	}

	/** krpano-style scene: six cube faces and one hotspot per dest, placed by bearing. */
	String panoramaXml(JsonObject p) {
		int id = i(p, "panoramaid");
		double[] centre = at(st.dests.get(i(p, "destid")));
		StringBuilder x = new StringBuilder();
		x.append("<krpano version=\"1.19\" title=\"").append(xmlText(s(p, "name"))).append("\">\n<view hlookat=\"0\" vlookat=\"0\" fov=\"90\" />\n<image>\n");
		for (String face : new String[] {"left", "front", "right", "back", "up", "down"}) {
			x.append("<").append(face).append(" url=\"{BASE}img/pano-").append(id).append("-").append(face).append(".jpg\" />\n");
		}
		x.append("</image>\n");
		for (int d : ints(p, "dests")) {
			JsonObject dest = st.dests.get(d);
			long ath = d == i(p, "destid") ? 0 : Math.round(Store.bearing(centre, at(dest)));
			x.append("<hotspot name=\"d").append(d).append("\" destid=\"").append(d).append("\" title=\"").append(xmlText(s(dest, "name")))
					.append("\" ath=\"").append(ath).append("\" atv=\"0\" />\n");
		}
		return x.append("</krpano>").toString();
	}

	private static String xmlText(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	// ---- roads ----

	/** The other roads that come within reach of the given road. */
	private JsonObject roadAround(Req r) {
		JsonObject road = needRoad(r, "roadid");
		JsonArray roads = new JsonArray();
		for (JsonObject other : roadsNear(st.sections(road), ROAD_AROUND_METRES)) {
			if (other != road) {
				roads.add(roadView(other, r, true));
			}
		}
		return ok("roads", roads);
	}

	/** The roads with a point within metres of the given sections, in store order. */
	private List<JsonObject> roadsNear(List<List<double[]>> secs, double metres) {
		List<JsonObject> near = new ArrayList<>();
		for (JsonObject other : st.roads.values()) {
			search:
			for (List<double[]> sec : st.sections(other)) {
				for (double[] pt : sec) {
					if (Store.distanceToLine(pt, secs) <= metres) {
						near.add(other);
						break search;
					}
				}
			}
		}
		return near;
	}

	private JsonObject roadIntersect(Req r) {
		List<JsonObject> given = new ArrayList<>();
		for (String idText : r.need("roadid").split(",")) {
			if (!idText.trim().isEmpty()) {
				given.add(lookup(st.roads, idText.trim(), "road"));
			}
		}
		if (given.isEmpty()) {
			throw new Failure(400, "roadid is empty");
		}
		Set<JsonObject> out = new LinkedHashSet<>(given);
		for (JsonObject g : given) {
			out.addAll(roadsNear(st.sections(g), CROSSING_METRES));
		}
		JsonArray roads = new JsonArray();
		for (JsonObject road : out) {
			roads.add(roadView(road, r, false));
		}
		return ok("roads", roads);
	}

	/** A road; with around, its dests are everything within reach instead of the places on it. */
	private JsonObject roadView(JsonObject road, Req r, boolean around) {
		int id = i(road, "roadid");
		List<List<double[]>> secs = st.sections(road);
		List<JsonObject> on = new ArrayList<>();
		Map<String, Integer> counter = new LinkedHashMap<>();
		for (String k : new String[] {"cesuo", "dest", "tingchechang", "canyindian"}) {
			counter.put(k, 0);
		}
		for (JsonObject d : st.dests.values()) {
			double[] p = at(d);
			double m = p == null ? Double.MAX_VALUE : Store.distanceToLine(p, secs);
			if (m <= ROAD_AROUND_METRES && st.childIds(i(d, "destid")).isEmpty() && counter.containsKey(s(d, "poitype"))) {
				counter.merge(s(d, "poitype"), 1, Integer::sum);
			}
			if (m <= (around ? ROAD_AROUND_METRES : ROAD_DEST_METRES) && st.childIds(i(d, "destid")).isEmpty()) {
				on.add(d);
			}
		}
		// in the order they come along the road
		List<double[]> pts = new ArrayList<>();
		for (List<double[]> sec : secs) {
			pts.addAll(sec);
		}
		on.sort(Comparator.comparingDouble(d -> alongRoad(at(d), pts)));
		JsonArray dests = new JsonArray();
		for (JsonObject d : on) {
			dests.add(childView(d, null, r));
		}
		JsonArray sections = new JsonArray(), summaries = new JsonArray();
		int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
		for (int k = 0; k < secs.size(); k++) {
			List<double[]> sec = secs.get(k);
			JsonObject v = sectionView(sec);
			sections.add(v);
			summaries.add(obj("index", k, "distance", Math.round(Store.length(List.of(sec))),
					"start_altitude", v.get("start_altitude"), "end_altitude", v.get("end_altitude")));
			for (double[] pt : sec) {
				max = Math.max(max, (int) pt[2]);
				min = Math.min(min, (int) pt[2]);
			}
		}
		JsonArray landscape = new JsonArray();
		for (int k = 0; k < i(road, "landscape"); k++) {
			landscape.add(obj("path", "{BASE}img/landscape-" + id + "-" + k + "-640x360.jpg"));
		}
		JsonArray panos = new JsonArray();
		for (int p : ints(road, "panoramas")) {
			panos.add(panoramaView(st.panoramas.get(p), false));
		}
		int tipCount = 0;
		for (Store.Tip t : st.tips) {
			if (t.destid == id) {
				tipCount++;
			}
		}
		JsonArray tourlines = new JsonArray();
		for (JsonObject t : st.tourlines.values()) {
			if (i(t, "roadid") == id) {
				tourlines.add(tourlineView(t, r));
			}
		}
		JsonObject counterJson = new JsonObject();
		counter.forEach(counterJson::addProperty);
		return obj("roadid", id, "type", s(road, "type"), "title", s(road, "title"), "summary", s(road, "summary"),
				"content", s(road, "content"), "cover", "{BASE}img/road-" + id + ".jpg", "childs_map", "{BASE}img/roadmap-" + id + ".png",
				"tour", s(road, "tour"), "address", s(road, "address"), "distance", km(Store.length(secs)),
				"landscape", landscape, "medias", mediaList(road, "medias"), "panoramas", panos, "dests", dests,
				"sections", sections, "max_altitude", max, "min_altitude", min, "roadsections", summaries,
				"tip_count", tipCount, "memorys", memoryPage(memoriesOfRoad(id), 0, 20, r), "around_counter", counterJson,
				"package", packageInfo(r), "tourlines", tourlines);
	}

	private static double alongRoad(double[] p, List<double[]> pts) {
		int best = 0;
		for (int k = 1; k < pts.size(); k++) {
			if (Store.distance(p, pts.get(k)) < Store.distance(p, pts.get(best))) {
				best = k;
			}
		}
		return Store.length(List.of(pts.subList(0, best + 1)));
	}

	private static JsonObject sectionView(List<double[]> sec) {
		JsonArray coords = new JsonArray();
		for (double[] pt : sec) {
			coords.add(Store.j(new double[] {pt[0], pt[1]}));
		}
		return obj("start_altitude", (int) sec.get(0)[2], "end_altitude", (int) sec.get(sec.size() - 1)[2],
				"distance", Math.round(Store.length(List.of(sec))), "baidu_coords", coords);
	}

	private static String km(double metres) {
		return String.format("%.1f", metres / 1000);
	}

	// ---- topics ----

	private JsonObject topicAround(Req r) {
		JsonObject d = needDest(r, "destid");
		JsonArray topics = new JsonArray();
		for (JsonObject t : st.topics.values()) {
			if (topicDistance(t, at(d)) <= AROUND_TOPIC_METRES) {
				topics.add(topicView(t, r, false));
			}
		}
		return ok("topics", topics);
	}

	private JsonObject topicList(Req r) {
		JsonObject d = needDest(r, "destid");
		Set<Integer> sub = st.subtree(i(d, "destid"));
		JsonArray topics = new JsonArray();
		for (JsonObject t : st.topics.values()) {
			if (sub.contains(i(t, "destid"))) {
				topics.add(topicView(t, r, false));
			}
		}
		return ok("topics", topics);
	}

	/** Metres from p to the nearest place of the topic. */
	private double topicDistance(JsonObject t, double[] p) {
		double best = Store.distance(p, at(st.dests.get(i(t, "destid"))));
		for (JsonElement place : a(t, "places")) {
			JsonObject pd = placeDest(place.getAsJsonObject());
			best = Math.min(best, Store.distance(p, at(pd)));
		}
		return best;
	}

	private JsonObject placeDest(JsonObject place) {
		if (i(place, "destid") == -1) {
			return obj("destid", -1, "parentid", 0, "name", s(place, "name"), "type", "point", "poitype", "point", "at", place.get("at"));
		}
		return st.dests.get(i(place, "destid"));
	}

	private JsonObject topicView(JsonObject t, Req r, boolean full) {
		int id = i(t, "topicid");
		JsonArray dests = new JsonArray();
		for (JsonElement place : a(t, "places")) {
			JsonObject v = childView(placeDest(place.getAsJsonObject()), null, r);
			v.addProperty("memo", s(place, "memo"));
			dests.add(v);
		}
		JsonObject o = obj("topicid", String.valueOf(id), "type", s(t, "type"), "title", s(t, "title"), "memo", s(t, "memo"),
				"logo", "{BASE}img/topic-" + id + ".jpg", "created_on", l(t, "created_on"), "description", s(t, "description"),
				"destid", i(t, "destid"), "dests", dests);
		if (full) {
			int[] count = new int[1];
			o.add("photogroups", photogroups("topic-" + id, a(t, "photogroups"), count));
			o.addProperty("photo_count", count[0]);
			JsonArray goods = new JsonArray();
			JsonArray seedGoods = a(t, "goods");
			for (int k = 0; k < seedGoods.size(); k++) {
				goods.add(obj("name", s(seedGoods.get(k), "name"), "price", s(seedGoods.get(k), "price"),
						"photo", "{BASE}img/goods-" + id + "-" + k + ".jpg", "buy_link", "{BASE}page/goods/" + id + "/" + k + ".html"));
			}
			o.add("goods", goods);
		}
		return o;
	}

	private static Map<String, JsonArray> topicGroups() {
		Map<String, JsonArray> m = new LinkedHashMap<>();
		for (String k : new String[] {"chi", "wan", "gou", "kan"}) {
			m.put(k, new JsonArray());
		}
		return m;
	}

	private static JsonObject groupsJson(Map<String, JsonArray> m) {
		JsonObject o = new JsonObject();
		m.forEach(o::add);
		return o;
	}

	private static JsonObject statsJson(Map<String, JsonArray> m) {
		JsonObject o = new JsonObject();
		m.forEach((k, v) -> o.addProperty(k, v.size()));
		return o;
	}

	// ---- guides and comments ----

	private boolean guideBelongs(JsonObject g, int destid, Set<Integer> sub) {
		return sub.contains(i(g, "destid")) || ints(g, "dests").contains(destid);
	}

	private JsonObject guideList(Req r) {
		JsonObject d = needDest(r, "destid");
		int id = i(d, "destid");
		Set<Integer> sub = st.subtree(id);
		JsonArray guides = new JsonArray();
		for (JsonObject g : st.guides.values()) {
			if (guideBelongs(g, id, sub)) {
				guides.add(guideView(g, r, false));
			}
		}
		return ok("guides", guides);
	}

	private JsonObject guideView(JsonObject g, Req r, boolean full) {
		int id = i(g, "guideid");
		int[] count = new int[1];
		JsonArray groups = photogroups("guide-" + id, a(g, "photogroups"), count);
		int comments = 0;
		for (Store.Comment c : st.comments) {
			if (c.guideid == id) {
				comments++;
			}
		}
		JsonObject o = obj("guideid", String.valueOf(id), "destid", i(g, "destid"), "title", s(g, "title"), "summary", s(g, "summary"),
				"cover", "{BASE}img/guide-" + id + ".jpg", "created_on", l(g, "created_on"), "photo_count", count[0], "comment_count", comments);
		if (full) {
			JsonArray dests = new JsonArray();
			for (int d : ints(g, "dests")) {
				dests.add(childView(st.dests.get(d), null, r));
			}
			o.addProperty("content", s(g, "content"));
			o.add("dests", dests);
			o.add("photogroups", groups);
			o.add("videos", mediaList(g, "videos"));
			o.add("audios", mediaList(g, "audios"));
		}
		return o;
	}

	private JsonObject guideComments(Req r) {
		int guideid = 0, destid = 0;
		if (!r.p("guideid").isEmpty()) {
			guideid = i(need(st.guides, r, "guideid", "guide"), "guideid");
		} else {
			destid = i(needDest(r, "destid"), "destid");
		}
		Set<String> keys = likeKeysOrNone(r);
		JsonArray out = new JsonArray();
		List<Store.Comment> list = new ArrayList<>(st.comments);
		list.sort(Comparator.comparingLong((Store.Comment c) -> c.createdOn).thenComparingInt(c -> c.commentid).reversed());
		for (Store.Comment c : list) {
			if (guideid != 0 ? c.guideid == guideid : c.destid == destid) {
				out.add(obj("commentid", c.commentid, "user", userView(st.users.get(c.userid)), "content", c.content,
						"audit_status", c.auditStatus, "like_count", c.likes.size(), "liked", !Collections.disjoint(c.likes, keys),
						"created_on", c.createdOn, "destid", c.destid, "guideid", c.guideid));
			}
		}
		return ok("comments", out, "record_count", out.size());
	}

	private JsonObject commentAdd(Req r) {
		Store.User u = needUser(r);
		String content = r.need("content").trim();
		if (content.isEmpty()) {
			throw new Failure(400, "content is empty");
		}
		int destid = 0, guideid = 0;
		if (!r.p("guideid").isEmpty()) {
			guideid = i(need(st.guides, r, "guideid", "guide"), "guideid");
		} else if (!r.p("topicid").isEmpty()) {
			// a topic's comment: kept, though no list shows topic comments
			need(st.topics, r, "topicid", "topic");
		} else {
			destid = i(needDest(r, "destid"), "destid");
		}
		Store.Comment c = st.addComment(u.userid, destid, guideid, content);
		return ok("commentid", c.commentid, "audit_status", c.auditStatus, "created_on", c.createdOn);
	}

	private JsonObject commentLike(Req r, boolean like) {
		int id = r.integer("commentid", -1);
		Store.Comment c = null;
		for (Store.Comment x : st.comments) {
			if (x.commentid == id) {
				c = x;
			}
		}
		if (c == null) {
			throw new Failure(r.p("commentid").isEmpty() ? 400 : 404, "unknown comment " + r.p("commentid"));
		}
		Set<String> keys = likeKeys(r);
		if (like) {
			c.likes.addAll(keys);
		} else {
			c.likes.removeAll(keys);
		}
		return ok("commentid", c.commentid, "like_count", c.likes.size(), "liked", like);
	}

	// ---- memories and tips ----

	private List<Store.Memory> memoriesOf(Set<Integer> destids) {
		List<Store.Memory> out = new ArrayList<>();
		for (Store.Memory m : st.memorys) {
			for (int d : destids) {
				if (m.destid.equals(String.valueOf(d))) {
					out.add(m);
				}
			}
		}
		return out;
	}

	private List<Store.Memory> memoriesOfRoad(int roadid) {
		List<Store.Memory> out = new ArrayList<>();
		for (Store.Memory m : st.memorys) {
			if (m.destid.equals(String.valueOf(roadid))) {
				out.add(m);
			}
		}
		return out;
	}

	/** Newest first, one page. */
	private JsonArray memoryPage(List<Store.Memory> list, int start, int count, Req r) {
		list = new ArrayList<>(list);
		list.sort(Comparator.comparingLong((Store.Memory m) -> m.createdOn).thenComparingInt(m -> m.memoryid).reversed());
		Set<String> keys = likeKeysOrNone(r);
		JsonArray out = new JsonArray();
		for (int k = Math.max(0, start); k < Math.min(list.size(), start + count); k++) {
			Store.Memory m = list.get(k);
			JsonObject place = null;
			if (!m.destid.isEmpty()) {
				JsonObject d = st.dests.get(Integer.valueOf(m.destid));
				JsonObject road = st.roads.get(Integer.valueOf(m.destid));
				place = d != null ? obj("destid", i(d, "destid"), "name", s(d, "name")) : road != null ? obj("roadid", i(road, "roadid"), "name", s(road, "title")) : null;
			}
			out.add(obj("memoryid", m.memoryid, "pic", m.pic, "desc", m.desc, "width", m.width, "height", m.height,
					"created_on", m.createdOn, "photo_on", m.photoOn, "like_count", m.likes.size(),
					"liked", !Collections.disjoint(m.likes, keys), "destid", m.destid,
					"user", userView(st.users.get(m.userid)), "dest", place));
		}
		return out;
	}

	private JsonObject memoryList(Req r) {
		List<Store.Memory> list;
		if (!r.p("roadid").isEmpty()) {
			list = memoriesOfRoad(i(needRoad(r, "roadid"), "roadid"));
		} else if (!r.p("destid").isEmpty()) {
			String id = r.p("destid");
			if (st.dests.containsKey(parseId(id))) {
				list = memoriesOf(st.subtree(parseId(id)));
			} else if (st.roads.containsKey(parseId(id))) {
				list = memoriesOfRoad(parseId(id));
			} else {
				throw new Failure(404, "unknown destid " + id);
			}
		} else {
			list = st.memorys;
		}
		return ok("record_count", list.size(), "memorys", memoryPage(list, r.integer("start", 0), r.integer("count", 20), r));
	}

	private JsonObject memoryAdd(Req r) {
		Store.User u = needUser(r);
		StubApiServer.FilePart pic = r.files.get("pic");
		if (pic == null || pic.data.length == 0) {
			throw new Failure(400, "the picture (part \"pic\") is missing");
		}
		String destid = r.p("destid").trim();
		if (!destid.isEmpty() && !st.dests.containsKey(parseId(destid)) && !st.roads.containsKey(parseId(destid))) {
			throw new Failure(404, "unknown destid " + destid);
		}
		java.awt.image.BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(pic.data));
		} catch (IOException e) {
			img = null;
		}
		if (img == null) {
			throw new Failure(400, "the picture is not an image");
		}
		Store.Memory m = st.addMemory(u.userid, destid, r.p("desc"), null, img.getWidth(), img.getHeight());
		String name = "memory-" + m.memoryid + (pic.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		st.uploads.put(name, pic.data);
		m.pic = "{BASE}upload/" + name;
		return ok("memory", memoryPage(List.of(m), 0, 1, r).get(0));
	}

	private JsonObject memoryLike(Req r, boolean like) {
		int id = r.integer("memoryid", -1);
		Store.Memory m = null;
		for (Store.Memory x : st.memorys) {
			if (x.memoryid == id) {
				m = x;
			}
		}
		if (m == null) {
			throw new Failure(r.p("memoryid").isEmpty() ? 400 : 404, "unknown memory " + r.p("memoryid"));
		}
		Set<String> keys = likeKeys(r);
		if (like) {
			m.likes.addAll(keys);
		} else {
			m.likes.removeAll(keys);
		}
		// like_count is this caller's own state, which the memory viewers check; /memory/list gives the total
		return ok("memoryid", m.memoryid, "like_count", like ? 1 : 0, "liked", like);
	}

	private int tipTarget(Req r) {
		int id = parseId(r.need("destid"));
		if (!st.dests.containsKey(id) && !st.roads.containsKey(id)) {
			throw new Failure(404, "unknown destid " + r.p("destid"));
		}
		return id;
	}

	private JsonObject tipList(Req r) {
		int destid = tipTarget(r);
		List<Store.Tip> list = new ArrayList<>();
		for (Store.Tip t : st.tips) {
			if (t.destid == destid) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingLong((Store.Tip t) -> t.createdOn).thenComparingInt(t -> t.tipid).reversed());
		int start = r.integer("start", 0), count = r.integer("count", 50);
		JsonArray out = new JsonArray();
		for (int k = Math.max(0, start); k < Math.min(list.size(), start + count); k++) {
			Store.Tip t = list.get(k);
			out.add(obj("tipid", t.tipid, "tip", t.tip, "destid", t.destid, "created_on", t.createdOn, "audit_status", t.auditStatus,
					"user", userView(st.users.get(t.userid))));
		}
		return ok("record_count", list.size(), "tips", out);
	}

	private JsonObject tipAdd(Req r) {
		Store.User u = needUser(r);
		int destid = tipTarget(r);
		String text = r.need("tip").trim();
		if (text.isEmpty()) {
			throw new Failure(400, "tip is empty");
		}
		Store.Tip t = st.addTip(u.userid, destid, text);
		return ok("tipid", t.tipid, "audit_status", t.auditStatus, "created_on", t.createdOn);
	}

	// ---- check-in tracks ----

	private JsonObject checkin(Req r) {
		Store.User u = needUser(r);
		int destid = i(needDest(r, "destid"), "destid");
		Store.Checkin found = null;
		for (Store.Checkin c : st.checkins) {
			if (c.userid == u.userid && c.destid == destid) {
				found = c;
			}
		}
		boolean already = found != null;
		if (!already) {
			found = new Store.Checkin();
			found.userid = u.userid;
			found.destid = destid;
			found.createdOn = Store.now();
			st.checkins.add(found);
		}
		JsonArray progress = new JsonArray();
		for (JsonObject t : st.tracks.values()) {
			if (ints(t, "dests").contains(destid)) {
				progress.add(trackView(t, u.userid));
			}
		}
		return ok("destid", destid, "created_on", found.createdOn, "already", already, "progress", progress,
				"track", progress.isEmpty() ? null : progress.get(0));
	}

	/** {checked count, first check-in time, last check-in time} of a user on a track. */
	private long[] progressOf(JsonObject track, int userid) {
		List<Integer> ds = ints(track, "dests");
		Map<Integer, Long> first = new HashMap<>();
		for (Store.Checkin c : st.checkins) {
			if (c.userid == userid && ds.contains(c.destid)) {
				first.merge(c.destid, c.createdOn, Math::min);
			}
		}
		long start = 0, end = 0;
		for (long t : first.values()) {
			start = start == 0 ? t : Math.min(start, t);
			end = Math.max(end, t);
		}
		return new long[] {first.size(), start, end};
	}

	private JsonObject trackView(JsonObject track, Integer userid) {
		int total = ints(track, "dests").size();
		long[] mine = userid == null ? new long[3] : progressOf(track, userid);
		boolean finished = mine[0] == total;
		int ahead = 0;
		for (Store.User other : st.users.values()) {
			if (userid != null && other.userid == userid) {
				continue;
			}
			long[] p = progressOf(track, other.userid);
			if (finished ? p[0] == total && p[2] < mine[2] : p[0] > mine[0] || p[0] == mine[0] && p[0] > 0 && p[2] < mine[2]) {
				ahead++;
			}
		}
		JsonArray dests = new JsonArray();
		for (int d : ints(track, "dests")) {
			boolean checked = false;
			for (Store.Checkin c : st.checkins) {
				checked |= userid != null && c.userid == userid && c.destid == d;
			}
			dests.add(obj("destid", d, "name", s(st.dests.get(d), "name"), "checked", checked));
		}
		String content = finished ? "Checked in at all " + total + " places of " + s(track, "title")
				: "Checked in at " + mine[0] + " of " + total + " places of " + s(track, "title");
		return obj("trackid", i(track, "trackid"), "title", s(track, "title"), "checkin_count", total, "checked_count", mine[0],
				"start_on", mine[1] == 0 ? "" : String.valueOf(mine[1]), "end_on", finished ? String.valueOf(mine[2]) : "",
				"rank", finished ? String.valueOf(ahead + 1) : "", "current_rank", mine[0] > 0 ? String.valueOf(ahead + 1) : "",
				"comment", obj("created_on", mine[0] > 0 ? String.valueOf(mine[2]) : "", "content", content), "dests", dests);
	}

	private JsonObject myTracks(Req r, boolean finishedOnes) {
		Store.User u = needUser(r);
		String ranktime = r.p("ranktime").isEmpty() ? "year" : r.p("ranktime");
		long days = ranktime.equals("week") ? 7 : ranktime.equals("month") ? 31 : ranktime.equals("year") ? 366 : -1;
		if (days < 0) {
			throw new Failure(400, "ranktime must be week, month or year");
		}
		long since = Store.now() - days * 86400;
		JsonArray out = new JsonArray();
		for (JsonObject t : st.tracks.values()) {
			long[] p = progressOf(t, u.userid);
			boolean finished = p[0] == ints(t, "dests").size();
			if (p[0] > 0 && finished == finishedOnes && (finished ? p[2] : p[1]) >= since) {
				out.add(trackView(t, u.userid));
			}
		}
		return ok("track", out);
	}

	// ---- tour lines ----

	private JsonObject tourlines(Req r) {
		String tag = r.p("tag"), duration = r.p("duration"), order = r.p("order"), roadid = r.p("roadid");
		if (!roadid.isEmpty()) {
			needRoad(r, "roadid");
		}
		JsonArray limits = st.config.getAsJsonArray("duration_limits");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject t : st.tourlines.values()) {
			double hours = i(t, "duration");
			boolean durationOk;
			switch (duration) {
			case "": durationOk = true; break;
			case "1": durationOk = hours <= limits.get(0).getAsDouble(); break;
			case "2": durationOk = hours > limits.get(0).getAsDouble() && hours <= limits.get(1).getAsDouble(); break;
			case "3": durationOk = hours > limits.get(1).getAsDouble(); break;
			default: throw new Failure(400, "duration must be 1, 2 or 3");
			}
			boolean tagOk = tag.isEmpty() || a(t, "tags").contains(new com.google.gson.JsonPrimitive(tag));
			if (durationOk && tagOk && (roadid.isEmpty() || String.valueOf(i(t, "roadid")).equals(roadid))) {
				found.add(t);
			}
		}
		List<JsonObject> views = new ArrayList<>();
		for (JsonObject t : found) {
			views.add(tourlineView(t, r));
		}
		if (!order.isEmpty()) {
			String key = order.replace("_desc", "");
			if (!key.equals("calorie") && !key.equals("distance") && !key.equals("duration")) {
				throw new Failure(400, "unknown order " + order);
			}
			Comparator<JsonObject> c = Comparator.comparingDouble(v -> v.get(key).getAsDouble());
			views.sort(order.endsWith("_desc") ? c.reversed() : c);
		}
		return ok("tourlines", Store.j(views));
	}

	private JsonObject tourlineView(JsonObject t, Req r) {
		int id = i(t, "tourlineid");
		List<List<double[]>> secs = st.sections(t);
		double metres = Store.length(secs), ascent = 0;
		int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
		JsonArray sections = new JsonArray();
		for (List<double[]> sec : secs) {
			sections.add(sectionView(sec));
			for (int k = 0; k < sec.size(); k++) {
				max = Math.max(max, (int) sec.get(k)[2]);
				min = Math.min(min, (int) sec.get(k)[2]);
				if (k > 0) {
					ascent += Math.max(0, sec.get(k)[2] - sec.get(k - 1)[2]);
				}
			}
		}
		JsonArray dests = new JsonArray();
		for (int d : ints(t, "dests")) {
			dests.add(childView(st.dests.get(d), null, r));
		}
		JsonArray groups = new JsonArray();
		if (i(t, "photos") > 0) {
			JsonArray photo = new JsonArray();
			photo.add(obj("title", s(t, "title"), "pics", i(t, "photos")));
			JsonArray seedGroups = new JsonArray();
			seedGroups.add(photo);
			groups = photogroups("tourline-" + id, seedGroups, new int[1]);
		}
		Set<Integer> favs = st.favorites.getOrDefault(r.p("deviceid"), new LinkedHashSet<>());
		// about 50 kcal a kilometre plus 1.5 kcal a metre climbed
		long calorie = Math.round(metres / 1000 * 50 + ascent * 1.5);
		return obj("tourlineid", id, "roadid", i(t, "roadid"), "title", s(t, "title"), "cover", "{BASE}img/tourline-" + id + ".jpg",
				"tags", a(t, "tags"), "distance", km(metres), "duration", String.valueOf(i(t, "duration")), "calorie", calorie,
				"max_altitude", max, "min_altitude", min, "favorited", favs.contains(id), "photogroups", groups,
				"dests", dests, "sections", sections);
	}

	private JsonObject favoriteAdd(Req r) {
		String device = r.need("deviceid");
		JsonObject t = need(st.tourlines, r, "tourlineid", "tour line");
		st.favorites.computeIfAbsent(device, k -> new LinkedHashSet<>()).add(i(t, "tourlineid"));
		return ok("tourlineid", i(t, "tourlineid"), "favorited", true);
	}

	private JsonObject favoriteDelete(Req r) {
		String device = r.need("deviceid");
		List<Integer> ids = new ArrayList<>();
		for (String idText : r.need("tourlineids").split(",")) {
			if (!idText.trim().isEmpty()) {
				ids.add(i(lookup(st.tourlines, idText.trim(), "tour line"), "tourlineid"));
			}
		}
		Set<Integer> favs = st.favorites.getOrDefault(device, new LinkedHashSet<>());
		favs.removeAll(ids);
		return ok("deleted", Store.j(ids), "count", favs.size());
	}

	private JsonObject favorites(Req r) {
		String device = r.need("deviceid");
		List<JsonObject> views = new ArrayList<>();
		for (int id : st.favorites.getOrDefault(device, new LinkedHashSet<>())) {
			views.add(tourlineView(st.tourlines.get(id), r));
		}
		return ok("tourlines", Store.j(views));
	}

	// ---- map, package, user paths ----

	private JsonObject map(Req r) {
		String key = r.need("key");
		if (!key.equals(s(st.seed.getAsJsonObject("region"), "key"))) {
			throw new Failure(404, "unknown map key " + key);
		}
		JsonArray dests = new JsonArray();
		for (JsonObject d : st.dests.values()) {
			if (d.has("map")) {
				dests.add(obj("destid", i(d, "destid"), "name", s(d, "name"), "baidu_lnglat", at(d)));
			}
		}
		return ok("dests", dests);
	}

	private JsonObject packageInfo(Req r) {
		long updatedon = l(st.seed.getAsJsonObject("package"), "updatedon");
		byte[] zip = packageZip(r.base);
		JsonArray files = new JsonArray();
		packageFiles().keySet().forEach(files::add);
		return obj("updateon", updatedon, "download_url", "{BASE}" + packagePath(), "filesize", zip.length,
				"package", obj("updatedon", updatedon, "filesize", zip.length, "files", files));
	}

	private JsonObject packageReply(Req r) {
		JsonObject o = ok();
		packageInfo(r).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	String packagePath() {
		return "package/offline-" + l(st.seed.getAsJsonObject("package"), "updatedon") + ".zip";
	}

	private Map<String, String> packageFiles() {
		Map<String, String> files = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : st.seed.getAsJsonObject("package").getAsJsonObject("files").entrySet()) {
			files.put(e.getKey(), e.getValue().getAsString());
		}
		for (JsonObject p : st.panoramas.values()) {
			files.put("panorama/" + i(p, "panoramaid") + ".xml", panoramaXml(p));
		}
		return files;
	}

	/** The offline package as a zip, with {BASE} filled in for this base URL. */
	byte[] packageZip(String base) {
		return zips.computeIfAbsent(base, k -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (Map.Entry<String, String> e : packageFiles().entrySet()) {
					ZipEntry entry = new ZipEntry(e.getKey());
					entry.setTime(l(st.seed.getAsJsonObject("package"), "updatedon") * 1000);
					zip.putNextEntry(entry);
					zip.write(e.getValue().replace("{BASE}", base).getBytes(StandardCharsets.UTF_8));
					zip.closeEntry();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return bytes.toByteArray();
		});
	}

	private JsonObject userTracks(Req r) {
		Store.User u = needUser(r);
		int limit = r.integer("limit", 1000);
		List<Store.UserTrack> mine = new ArrayList<>();
		for (Store.UserTrack t : st.userTracks) {
			if (t.userid == u.userid) {
				mine.add(t);
			}
		}
		mine.sort(Comparator.comparingLong((Store.UserTrack t) -> t.createdOn).thenComparingInt(t -> t.id).reversed());
		JsonArray out = new JsonArray();
		for (Store.UserTrack t : mine.subList(0, Math.min(limit, mine.size()))) {
			out.add(userTrackView(t));
		}
		return ok("tracks", out);
	}

	private static JsonObject userTrackView(Store.UserTrack t) {
		JsonArray data = new JsonArray();
		double metres = 0;
		for (int k = 0; k < t.points.size(); k++) {
			data.add(Store.j(t.points.get(k)));
			if (k > 0) {
				metres += Store.distance(t.points.get(k - 1), t.points.get(k));
			}
		}
		return obj("id", t.id, "trackid", t.id, "title", t.title, "created_on", t.createdOn,
				"distance", Math.round(metres), "count", t.points.size(), "data", data);
	}

	private JsonObject userTrackAdd(Req r) {
		Store.User u = needUser(r);
		String title = r.need("title").trim();
		if (title.isEmpty()) {
			throw new Failure(400, "title is empty");
		}
		List<double[]> points = Store.parsePoints(r.need("data"));
		if (points == null || points.isEmpty()) {
			throw new Failure(400, "data must be \"lng,lat lng,lat ...\"");
		}
		return ok("usertrack", userTrackView(st.addUserTrack(u.userid, title, points)));
	}

	// ---- helpers ----

	static JsonObject ok(Object... kv) {
		JsonObject o = obj("error", false);
		obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	/** A refusal the app shows to the user: HTTP 200, error true and a code. */
	private static JsonObject refused(String code, String message) {
		return obj("error", true, "code", code, "message", message);
	}

	private static int parseId(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			throw new Failure(400, "not an id: " + text);
		}
	}

	private static JsonObject lookup(Map<Integer, JsonObject> map, String idText, String what) {
		JsonObject o = map.get(parseId(idText));
		if (o == null) {
			throw new Failure(404, "unknown " + what + " " + idText);
		}
		return o;
	}

	private static JsonObject need(Map<Integer, JsonObject> map, Req r, String param, String what) {
		return lookup(map, r.need(param), what);
	}

	private JsonObject needDest(Req r, String param) {
		return need(st.dests, r, param, "dest");
	}

	private JsonObject needRoad(Req r, String param) {
		return need(st.roads, r, param, "road");
	}

	private static double[] lngLat(String text) {
		String[] ll = text.replace("[", "").replace("]", "").split(",");
		try {
			return new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
		} catch (RuntimeException e) {
			throw new Failure(400, "baidu_lnglat must be \"lng,lat\"");
		}
	}

	private Integer userOrNull(Req r) {
		return st.tokens.get(r.p("access_token"));
	}

	private Store.User needUser(Req r) {
		Integer id = userOrNull(r);
		if (id == null) {
			throw new Failure(401, r.p("access_token").isEmpty() ? "login required" : "unknown access_token");
		}
		return st.users.get(id);
	}

	/** Who is liking: the user when logged in, else the device. */
	private Set<String> likeKeys(Req r) {
		Set<String> keys = likeKeysOrNone(r);
		if (keys.isEmpty()) {
			throw new Failure(400, "deviceid is required");
		}
		return keys;
	}

	private Set<String> likeKeysOrNone(Req r) {
		Set<String> keys = new LinkedHashSet<>();
		Integer user = userOrNull(r);
		if (user != null) {
			keys.add("user:" + user);
		} else if (!r.p("deviceid").isEmpty()) {
			keys.add("device:" + r.p("deviceid"));
		}
		return keys;
	}
}
