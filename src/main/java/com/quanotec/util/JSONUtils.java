/*
 * Turns configuration and content JSON into beans and local files. The set_* helpers deserialize
 * with Gson, returning null for single beans or an empty list for lists when parsing fails.
 * getConfig handles a full configuration response: it saves the update date, then writes map
 * icons, merges destination types and categories into their files, stores the HTML template and
 * tour lines, and sets link groups. Each section has its own catch, so one bad section does not
 * stop the rest. setSvgBeanDestTypes later reads the merged type or category file back into beans,
 * so it depends on getConfig having written them.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telbevex.app.SharedData.Links;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.YWDBeanConfigTourLine;
import com.quanotec.bean.YWDBeanMain;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	static private String TGA = "ssssss";
	public JSONUtils() {

	}

	/**
	 * main主体内容
	 */
	public static YWDBeanMain set_main(String json) {
		// Null on any exception, so callers must check the result before using it.
		YWDBeanMain returns;
		try {
			Gson gson = new Gson();
			returns = gson.fromJson(json,
					new TypeToken<YWDBeanMain>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			Log.i("sssss", "" + e);
			returns = null;
		} catch (Exception e) {
			Log.i("sssss", "" + e);
			returns = null;
		}
		return returns;
	}

	/**
	 * 
	 * tourline配置
	 */
	public static YWDBeanConfigTourLine set_config_tourline(String json) {
		// Null when Gson rejects the text or any other exception occurs.
		YWDBeanConfigTourLine returns;
		try {
			Gson gson = new Gson();
			returns = gson.fromJson(json,
					new TypeToken<YWDBeanConfigTourLine>() {
					}.getType());
		} catch (Exception e) {
			Log.i("sssss", "" + e);
			returns = null;
		}
		return returns;
	}

	/**
	 * 
	 * 行程设置
	 */
	public static List<YWDBeanTrack> set_track(String json) {
		// Only the "track" member is deserialized. A missing key or bad list text gives an empty
		// list, never null from the catch.
		List<YWDBeanTrack> returns;
		try {
			JSONObject tmp = new JSONObject(json);
			Gson gson = new Gson();
			returns = gson.fromJson(tmp.getString("track"),
					new TypeToken<List<YWDBeanTrack>>() {
					}.getType());
		} catch (Exception e) {
			Log.i("sssss", "" + e);
			returns = new ArrayList<YWDBeanTrack>();
		}
		return returns;
	}

	/**
	 * 
	 * 取得景点和分类
	 */
	public static List<YWDBeanMainConfigTypes> set_config_dest_type(
			String json) {
		// The whole input must be a JSON array; on failure an empty list is returned.
		List<YWDBeanMainConfigTypes> returns;
		try {
			Gson gson = new Gson();
			returns = gson.fromJson(json,
					new TypeToken<List<YWDBeanMainConfigTypes>>() {
					}.getType());
		} catch (Exception e) {
			Log.i("sssss", "" + e);
			returns = new ArrayList<YWDBeanMainConfigTypes>();
		}
		return returns;
	}

	/**
	 * Returns false only when the outer response cannot be parsed or lacks "last_updated" or
	 * "config". Failures inside a section are absorbed by that section's own catch, so the method
	 * still returns true.
	 */
	public static boolean getConfig(Context mContext, String results) {
		try {
			YWDApplication app = ((YWDApplication) mContext
					.getApplicationContext());
			JSONObject jsonObject = new JSONObject(results);
			// The update date is saved before the config check, so it is stored even when the
			// config value is the text null.
			String updateon = jsonObject.getString("last_updated");// 更新日期保存到本地
			Configs.SharePreference(mContext).setUpdateon(updateon);
			// A config value that reads as the text null means nothing further is applied, and the
			// call counts as a success.
			if (jsonObject.getString("config").equals("null")) {
				return true;
			}
			JSONObject result = new JSONObject(jsonObject.getString("config"));
			// 更新地图标记
			try {
				// A missing key makes getString throw, and this inner catch skips only the icon
				// step.
				if (result.getString("dest_map_icons") != null) {
					JSONObject dest_map_icons = new JSONObject(result
							.getString("dest_map_icons"));
					// The selected and unselected icon texts are written to fixed paths given by
					// FileUtils fields.
					FileUtils.String2File(dest_map_icons
							.getString("unselected"),
							(FileUtils.unselected), false);
					FileUtils.String2File(dest_map_icons.getString("selected"),
							(FileUtils.selected), false);
				}

			} catch (JSONException e) {
			}
			
			/** 获取类型 */
			try {
				if (result.getString("dest_types") != null) {
					File f_dest_types = new File(FileUtils.dest_types);
					// With no earlier file, the new array text is written as is; with one, new
					// entries are merged into the stored text by "typeid".
					if (f_dest_types.exists()) {
						// 合并类型到一起
						String old_file = FileUtils
								.File2String(FileUtils.dest_types);
						JSONArray old_types = new JSONArray(old_file);
						JSONArray new_categorys = new JSONArray(
								result.getString("dest_types"));

						for (int i = 0; i < new_categorys.length(); i++) {
							boolean isexit = false;
							JSONObject new_obj = (JSONObject) new_categorys.opt(i);
							for (int j = 0; j < old_types.length(); j++) {
								JSONObject old_obj = (JSONObject) old_types
										.opt(j);
								// Each new entry is matched against the entries parsed once from
								// the file at the start, comparing "typeid" as an int.
								if (new_obj.getInt("typeid") == old_obj
										.getInt("typeid")) {
									// 如果存在，替换，退出
									String str_new = new_categorys.getString(i);
									String str_old = old_types.getString(j);
									// The swap is a plain text replace, so it takes effect only
									// when old_types.getString(j) reproduces the element exactly
									// as it appears in the file.
									old_file = old_file.replace(str_old,
											str_new);
									isexit = true;
									break;
								}
							}
							// An entry is appended by dropping the last character and adding the
							// entry before a new "]". For example, "[A]" plus B gives "[A" + "," +
							// "B" + "]" = "[A,B]".
							if (!isexit) {
								// 如果不存在，添加
								old_file = old_file.substring(0,
										old_file.length() - 1)
										+ ","
										+ new_categorys.getString(i) + "]";
							}
						}
						// The merged text overwrites the file in one write after all new entries
						// are handled.
						FileUtils.String2File(old_file,
								FileUtils.dest_types, false);
					} else {
						FileUtils.String2File(result.getString("dest_types"),
								FileUtils.dest_types, false);
					}
				}
			} catch (JSONException e) {
			}
			/** 获取分类 */
			try {
				// Same merge as dest_types, keyed on "typeid" as well, but applied to the
				// categories file.
				if (result.getString("dest_categorys") != null) {
					File f_dest_categorys = new File(FileUtils.dest_categorys);
					if (f_dest_categorys.exists()) {

						String old_file = FileUtils
								.File2String(FileUtils.dest_categorys);
						JSONArray old_categorys = new JSONArray(old_file);
						JSONArray new_categorys = new JSONArray(
								result.getString("dest_categorys"));
						for (int i = 0; i < new_categorys.length(); i++) {
							boolean isexit = false;
							JSONObject new_obj = (JSONObject) new_categorys.opt(i);
							for (int j = 0; j < old_categorys.length(); j++) {
								JSONObject old_obj = (JSONObject) old_categorys
										.opt(j);
								if (new_obj.getInt("typeid") == old_obj
										.getInt("typeid")) {
									// 如果存在，替换，退出
									String str_new = new_categorys.getString(i);
									String str_old = old_categorys
											.getString(j);
									old_file = old_file.replace(str_old,
											str_new);
									isexit = true;
									break;
								}
							}
							if (!isexit) {
								// 如果不存在，添加
								old_file = old_file.substring(0,
										old_file.length() - 1)
										+ ","
										+ new_categorys.getString(i) + "]";
							}
						}
						FileUtils.String2File(old_file,
								FileUtils.dest_categorys, false);
					} else {
						FileUtils.String2File(
								result.getString("dest_categorys"),
								FileUtils.dest_categorys, false);
					}
				}
			} catch (JSONException e) {
			}
			/** 获取html模板 */
			try {
				// The template is saved to its file and also set on the application object, so
				// both hold the same text.
				String html_tpl = result.getString("html_tpl");
				if (!html_tpl.equals("null")) {
					FileUtils.String2File(html_tpl, FileUtils.html_tpl);
					app.setHtml_tpl(html_tpl);
				}
			} catch (JSONException e) {
			}

			/** 获取tourline配置信息 */
			try {
				String tourlines = result.getString("tourlines");
				if (!tourlines.equals("null")) {
					// 存储tourlines配置内容到文件
					SetContent.setConfig_tourline(set_config_tourline(tourlines));
					Utils.string2File(tourlines, FileUtils.tourline);
				}
			} catch (JSONException e) {
			}

			/** 处理链接配置 */
			try {
				// has() guards each link group, but a present value that is not an object throws
				// and skips the groups after it in this block.
				if (result.has("home")) {
					Links.setHome(result.getJSONObject("home"));
				}
				if (result.has("tools")) {
					Links.setTool(result.getJSONObject("tools"));
				}
				if (result.has("about")) {
					Links.setAbout(result.getJSONObject("about"));
				}
			} catch (JSONException e) {
			}
		} catch (JSONException e) {
			// Reached when the top-level response or its "last_updated" or "config" values cannot
			// be read.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 
	 * 返回列表 从本地文件进行解析
	 */
	public static List<YWDBeanMainConfigTypes> setSvgBeanDestTypes(String type) {
			String json;
			// Any type other than "types" reads the categories file.
			if (type.equals("types")) {
				json = FileUtils.File2String(FileUtils.dest_types);
			} else {
				json = FileUtils.File2String(FileUtils.dest_categorys);
			}
			
			List<YWDBeanMainConfigTypes> returns;
			try {
				Gson gson = new Gson();
				returns = gson.fromJson(json,
						new TypeToken<List<YWDBeanMainConfigTypes>>() {
						}.getType());
			} catch (Exception e) {
				Log.e(TGA,e.toString());
				returns = new ArrayList<YWDBeanMainConfigTypes>();
			}
			return returns;
	}
	

}
