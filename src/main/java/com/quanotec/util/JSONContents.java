/*
 * Parses server JSON into plain values for destination, scenic-spot and route data. getMemoryList
 * walks a "memorys" array and copies each entry and its nested "user" into a string map, and
 * reports only whether any entry was read. The three *Contents methods each read one nested object
 * ("dest" or "road") and pass its fields in a fixed order to a bean constructor, returning null on
 * any JSONException. ScenicMainContents also parses the whole response with JSONUtils.set_main and
 * stores the resulting destination in SetContent as shared state.
 */
package com.quanotec.util;

import com.quanotec.bean.YWDRoads;
import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONContents {


	/**
	 * Returns true when at least one memory entry was copied into a map, and false when the
	 * response reports an error, holds no entries, or fails before the first entry is read; the
	 * maps themselves stay local to this call.
	 */
	public static boolean getMemoryList(String results,String dest_name) {
		JSONObject jo;
		String result;
		ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();
		try {
			jo = new JSONObject(results);
			// "error" must read exactly "false"; any other value skips parsing and the method
			// returns false because the list stays empty.
			if (jo.getString("error").equals("false")) {
				result = jo.getString("memorys").toString();
				// 缺少记录数时按解析失败处理
				jo.getInt("record_count");
				// "memorys" is first taken as text and then parsed again, so it must be a JSON
				// array; each element must be an object, since opt(i) is cast directly to
				// JSONObject.
				JSONArray json_array = new JSONArray(result);
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					// "user" is likewise read as text and parsed again, so a user value that is
					// not an object raises JSONException and stops the loop at this entry.
					JSONObject obj_user = new JSONObject(obj.getString("user"));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("memoryid", obj.getString("memoryid"));
					map.put("pic", obj.getString("pic"));
					map.put("desc", obj.getString("desc"));
					map.put("width", obj.getString("width"));
					map.put("height", obj.getString("height"));
					map.put("created_on", obj.getString("created_on"));
					map.put("photo_on", obj.getString("photo_on"));
					map.put("like_count", obj.getString("like_count"));
					map.put("user_name",obj_user.getString("name"));
					map.put("avatar", obj_user.getString("avatar"));
					map.put("liked", obj.getString("liked"));
					// dest_name comes from the caller and is the same for every entry, while
					// destid is read from each entry.
					map.put("dest_name", dest_name);
					map.put("destid", obj.getString("destid"));
					list_more_memorys.add(map);
				}
			}
		} catch (JSONException e) {
		}
		// A failure partway through keeps the maps already added. For example, if entry 0 is
		// complete and entry 1 lacks "pic", the catch ends the loop with one map in the list and
		// the method returns true.
		if (list_more_memorys.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	

	//景点
	public static YWDScenic ScenicMainContents(
			String result) {
		// Stays null unless every key read below exists, because the first missing key throws
		// before the constructor runs.
		YWDScenic scenic = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The "dest" value is read as text and parsed as its own object, so it must be a JSON
			// object.
			JSONObject json_result = new JSONObject(jsonObject.getString("dest"));
			// The arguments are positional, so their order must match the YWDScenic constructor
			// exactly; adding or moving a key here means changing that constructor in step.
			scenic = new YWDScenic(json_result.getString("destid"), json_result.getString("name"), 
					json_result.getString("altitude"), json_result.getString("alias"), 
					json_result.getString("childs"), json_result.getString("childs_count"), 
					json_result.getString("parentid"), json_result.getString("type"), 
					json_result.getString("poitype"), json_result.getString("path"), 
					json_result.getString("cover"), json_result.getString("videos"), 
					json_result.getString("audios"), json_result.getString("levels"), 
					json_result.getString("ticketinfo"), json_result.getString("childs_map"), 
					json_result.getString("topic_stats"), json_result.getString("around_topic_stats"), 
					json_result.getString("summary"), json_result.getString("around_map"), 
					json_result.getString("topics"), json_result.getString("around_topics"), 
					json_result.getString("memorys"), json_result.getString("address"), 
					json_result.getString("hotel"), json_result.getString("food"), 
					json_result.getString("times"), json_result.getString("web"), 
					json_result.getString("phone"), json_result.getString("desc"), 
					json_result.getString("photogroups"), json_result.getString("baidu_lnglat"), 
					json_result.getString("panoramas"), json_result.getString("baidu_range"), 
					json_result.getString("map"), json_result.getString("xy"), 
					json_result.getString("guide_count"), json_result.getString("types"), 
					json_result.getString("scenic"), json_result.getString("read_count"), 
					json_result.getString("liked"), json_result.getString("like_count"));
			// The dest screens read the destination from SetContent, not from the callers' extra.
			SetContent.setMain_data(JSONUtils.set_main(result).getDest());
		} catch (JSONException e) {
		}
		// When a key is missing, the catch also skips the SetContent update, so shared destination
		// data is replaced only after a fully parsed scenic object.
		return scenic;
	}	
	
	//茶口
		public static YWDScenic ScenicChakouContents(
				String result) {
			// Reads the same "dest" keys as ScenicMainContents plus "indicator", and so uses the
			// longer YWDScenic constructor; unlike that method, it leaves SetContent untouched.
			YWDScenic scenic = null;
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject json_result = new JSONObject(jsonObject.getString("dest"));
				scenic = new YWDScenic(json_result.getString("destid"), json_result.getString("name"), 
						json_result.getString("altitude"), json_result.getString("alias"), 
						json_result.getString("childs"), json_result.getString("childs_count"), 
						json_result.getString("parentid"), json_result.getString("type"), 
						json_result.getString("poitype"), json_result.getString("path"), 
						json_result.getString("cover"), json_result.getString("videos"), 
						json_result.getString("audios"), json_result.getString("levels"), 
						json_result.getString("ticketinfo"), json_result.getString("childs_map"), 
						json_result.getString("topic_stats"), json_result.getString("around_topic_stats"), 
						json_result.getString("summary"), json_result.getString("around_map"), 
						json_result.getString("topics"), json_result.getString("around_topics"), 
						json_result.getString("memorys"), json_result.getString("address"), 
						json_result.getString("hotel"), json_result.getString("food"), 
						json_result.getString("times"), json_result.getString("web"), 
						json_result.getString("phone"), json_result.getString("desc"), 
						json_result.getString("photogroups"), json_result.getString("baidu_lnglat"), 
						json_result.getString("panoramas"), json_result.getString("baidu_range"), 
						json_result.getString("map"), json_result.getString("xy"), 
						json_result.getString("guide_count"), json_result.getString("types"), 
						json_result.getString("scenic"), json_result.getString("read_count"), 
						json_result.getString("liked"), json_result.getString("like_count"),
						json_result.getString("indicator"));
			} catch (JSONException e) {
			}
			// Null when the response lacks "dest" or any of its keys, including "indicator".
			return scenic;
		}	
	
	
	//路线
		public static YWDRoads RoadsMainContents(
				String result) {
			// Stays null unless the "road" object holds every listed key.
			YWDRoads roads = null;
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject json_result = new JSONObject(jsonObject.getString("road"));
				// Positional arguments in the order the YWDRoads constructor declares; "package"
				// is read as a plain key like the others.
				roads = new YWDRoads(json_result.getString("roadid"), json_result.getString("type"), 
						json_result.getString("title"), json_result.getString("summary"), 
						json_result.getString("content"), json_result.getString("childs_map"), 
						json_result.getString("tour"), json_result.getString("address"), 
						json_result.getString("distance"), json_result.getString("landscape"), 
						json_result.getString("medias"), json_result.getString("panoramas"), 
						json_result.getString("dests"), json_result.getString("sections"), 
						json_result.getString("max_altitude"), json_result.getString("min_altitude"), 
						json_result.getString("roadsections"), json_result.getString("tip_count"), 
						json_result.getString("memorys"), json_result.getString("around_counter"), 
						json_result.getString("package"));
			} catch (JSONException e) {
			}
			return roads;
		}
}
