/*
 * At launch this screen copies the saved user session into the application object and picks a
 * layout scale from the screen density. It then sends a "/config" request whose updateon parameter
 * depends on whether the app version changed and whether a cached template file exists. A timer
 * moves straight to HomeActivity without waiting for the reply. When the reply succeeds, getConfig
 * parses destination types and categories into two lists and writes their text and the HTML
 * template to files. bottom_meun then writes each entry's six icon strings as files under the map
 * icons directory.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.Home.HomeActivity;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own request callback, so the "/config" reply lands in OnSuccess or onFailure
 * on this instance, possibly after finish() has already run.
 */
public class WelcomeActivity extends Activity implements YWDAPI.RequestCallback {

	private SharePreferenceUtil util;
	private static final String MAP_ICONS_DIR = FileUtils.map_icons;
	private static final String DEST_TYPES_PATH = FileUtils.dest_types;
	private static final String DEST_CATEGORYS_PATH = FileUtils.dest_categorys;
	private static final String HTML_TPL_PATH = FileUtils.html_tpl;
	/**
	 * Both lists are filled by getConfig and read by bottom_meun; nothing here clears them, so
	 * each successful reply adds to what they already hold.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String, Object>>();
	private static final String TOURLINE_PATH = FileUtils.tourline;
	private YWDApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_welcome);
		
		// The cast only succeeds when the application object is a YWDApplication.
		app = (YWDApplication)getApplicationContext();
		app.mk_dirs();

		// Session values saved under the "saveUser" preferences are copied into the application
		// object, and the token is set on YWDAPI before the config request is built below.
		util = new SharePreferenceUtil(this, "saveUser");
		app.setUserId(util.getUserId());
		app.setUserAvatar(util.getUserAvatar());
		app.setUserName(util.getUserName());
		app.setAccess_token(util.getAccess_token());
		app.setUserPhone(util.getUserPhone());
		
		YWDAPI.SetAccessToken(util.getAccess_token());

		// 修改屏幕自适应比例
		float density = this.getResources().getDisplayMetrics().density;
		// Density falls into three buckets: 3 or more gives 3, from 2 up to but not including 3
		// gives 1.5, and anything lower gives 1. For example, 2.625 gives 1.5 and 1.5 gives 1.
		if (density >= 3) {

			YWDApplication.density = 3;

		} else if (density >= 2 & density < 3) {

			YWDApplication.density = 1.5;

		} else {
			YWDApplication.density = 1;

		}

		WindowManager wm = (WindowManager) this
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		this.app.setWidth(wm.getDefaultDisplay().getWidth());
		
		app.db_mkdir();
		
		int currentVersion = AppUtils.getVersionCode(WelcomeActivity.this);
		int LastVersionCode = Configs.SharePreference(WelcomeActivity.this)
				.getCode();
		// An installed version code higher than the stored one means a fresh install or an
		// upgrade. The request then goes out with an empty updateon, the files folder is emptied,
		// the new code is saved and the template comes from assets. Because the code is saved,
		// this branch runs once per version: with 12 stored and 13 installed it runs and stores
		// 13, and on the next launch 13 > 13 is false.
		if (currentVersion > LastVersionCode) {
			Configs.SharePreference(WelcomeActivity.this).setIsFirst(true);
			// 发起请求
			YWDAPI.Get("/config").setTag("config")
					.addParam("updateon", "").setCallback(this).execute();
			// 删除Files目录下的所有的文件
			String databaseFilename = FileUtils.getFiles();
			File img = new File(databaseFilename);
			if (img.exists()) {
				FileUtils.deleteFolderFile(databaseFilename, false);
			}
			// 保存当前版本号
			Configs.SharePreference(WelcomeActivity.this).setCode(
					currentVersion);
			app.setHtml_tpl(FileUtils.getStrFromAssets(WelcomeActivity.this,
					"html_tpl.txt"));
		} else {
			// Without the cached template file, the template is read from assets and the request
			// again sends an empty updateon. When the file exists, the tour line config and the
			// template are loaded from files and the saved updateon is sent instead.
			File files_main = new File(HTML_TPL_PATH);
			if (!files_main.exists()) {
				app.setHtml_tpl(FileUtils.getStrFromAssets(
						WelcomeActivity.this, "html_tpl.txt"));
				YWDAPI.Get("/config").setTag("config")
						.addParam("updateon", "").setCallback(this)
						.execute();
			} else {
				SetContent.setConfig_tourline(JSONUtils.set_config_tourline(FileUtils.File2String(TOURLINE_PATH)));
				
				YWDAPI.Get("/config").setTag("config")
				.addParam("updateon", Configs.SharePreference(WelcomeActivity.this).getUpdateon())
				.setCallback(this)
				.execute();
				app.setHtml_tpl(FileUtils.File2String(HTML_TPL_PATH));
			}
		}

		
		// The timer fires with no delay on its own thread, so HomeActivity starts and this
		// activity finishes without waiting for the config reply. Icons and files are written
		// whenever that reply arrives.
		final Intent intent = new Intent(this, HomeActivity.class);
		Timer timer = new Timer();
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				startActivity(intent);
				finish();
			}
		};
		timer.schedule(tt, 0);
	}

	/**
	 * Failures change nothing here; the launch already moves on through the timer.
	 */
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Only the "config" tag is handled. The raw reply goes to JSONUtils.getConfig first, and
		// icon files are written only when getConfig returns true.
		if (request.getTag() == "config") {
			JSONUtils.getConfig(WelcomeActivity.this, json.toString());
			if (getConfig(json.toString())) {
				bottom_meun();
			}
		}

	}
	
	/**
	 * Message code 1 shows a network toast and code 2 a data-error toast; other codes do nothing.
	 */
	private Handler handler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
			 switch(msg.what){
			 case 1:
				 Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();;
				 break;
			 case 2:
				 Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();;
				 break;
			 }
		}
	};

	/**
	 * For each category and then each type, six icon fields have the "data:img/jpg;base64," prefix
	 * removed and are passed to DensityUtils.string2Image. The target path is the icons directory,
	 * the field name, the typeid and ".png1"; for typeid "7", the selected map icon goes to
	 * MAP_ICONS_DIR + "map_selected7.png1".
	 */
	private void bottom_meun() {
		Log.i("JSONArray", "图片开始写入sd卡");
		for (int p1 = 0; p1 < dest_categorys.size(); p1++) {
			DensityUtils
					.string2Image(dest_categorys.get(p1).get("map_unselected")
							.toString().replaceAll("data:img/jpg;base64,", ""),
							MAP_ICONS_DIR
									+ "map_unselected"
									+ dest_categorys.get(p1).get("typeid")
											.toString() + ".png1");
			DensityUtils
					.string2Image(dest_categorys.get(p1).get("map_selected")
							.toString().replaceAll("data:img/jpg;base64,", ""),
							MAP_ICONS_DIR
									+ "map_selected"
									+ dest_categorys.get(p1).get("typeid")
											.toString() + ".png1");
			DensityUtils.string2Image(dest_categorys.get(p1)
					.get("filterbox_unselected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbox_unselected"
					+ dest_categorys.get(p1).get("typeid").toString() + ".png1");
			DensityUtils.string2Image(dest_categorys.get(p1)
					.get("filterbox_selected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbox_selected"
					+ dest_categorys.get(p1).get("typeid").toString() + ".png1");

			DensityUtils.string2Image(dest_categorys.get(p1)
					.get("filterbar_unselected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbar_unselected"
					+ dest_categorys.get(p1).get("typeid").toString() + ".png1");
			DensityUtils.string2Image(dest_categorys.get(p1)
					.get("filterbar_selected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbar_selected"
					+ dest_categorys.get(p1).get("typeid").toString() + ".png1");

		}

		// Types use the same file names as categories, and this loop runs second, so a type
		// sharing a typeid with a category overwrites that category's icon files.
		for (int p2 = 0; p2 < dest_types_all.size(); p2++) {
			DensityUtils
					.string2Image(
							dest_types_all.get(p2).get("map_unselected")
									.toString()
									.replaceAll("data:img/jpg;base64,", ""),
							MAP_ICONS_DIR
									+ "map_unselected"
									+ dest_types_all.get(p2).get("typeid")
											.toString() + ".png1");
			DensityUtils.string2Image(dest_types_all.get(p2)
					.get("map_selected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "map_selected"
					+ dest_types_all.get(p2).get("typeid").toString() + ".png1");
			DensityUtils.string2Image(dest_types_all.get(p2)
					.get("filterbox_unselected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbox_unselected"
					+ dest_types_all.get(p2).get("typeid").toString() + ".png1");
			DensityUtils.string2Image(dest_types_all.get(p2)
					.get("filterbox_selected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbox_selected"
					+ dest_types_all.get(p2).get("typeid").toString() + ".png1");

			DensityUtils.string2Image(dest_types_all.get(p2)
					.get("filterbar_unselected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbar_unselected"
					+ dest_types_all.get(p2).get("typeid").toString() + ".png1");
			DensityUtils.string2Image(dest_types_all.get(p2)
					.get("filterbar_selected").toString()
					.replaceAll("data:img/jpg;base64,", ""), MAP_ICONS_DIR
					+ "filterbar_selected"
					+ dest_types_all.get(p2).get("typeid").toString() + ".png1");

		}
		Log.i("JSONArray", "图片写入sd卡完成");
	}

	/**
	 * Returns true only when the reply parses, has error false and holds config with dest_types,
	 * dest_categorys and html_tpl. A missing key or bad JSON ends in the catch and returns false,
	 * possibly after some entries were already added to the lists.
	 */
	private boolean getConfig(String results) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jObjdest_types = new JSONObject();
		JSONArray jsonArray1 = new JSONArray();
		JSONObject jObjdest_categorys = new JSONObject();
		try {

			JSONObject json = new JSONObject(results);
			boolean error = json.getBoolean("error");
			// updateon is saved before error is checked, so even an error reply updates the stored
			// value. A missing updateon throws and skips everything after it.
			String updateon = json.getString("updateon");
			util.setUpdateon(updateon);
			if (!error) {
				Log.i("JSONArray", "json准备解析");
				// config, dest_types and each icons entry are read as text and parsed again, so
				// each may arrive either as nested JSON or as a JSON string.
				JSONObject config = new JSONObject(json.getString("config"));
				Log.i("JSONArray", "json数据开始解析");
				JSONArray dest_types = new JSONArray(
						config.getString("dest_types"));
				// Each entry needs typeid, category, name and an icons object with all six icon
				// fields. The map keeps all of them, while jsonArray keeps only the first three.
				for (int a = 0; a < dest_types.length(); a++) {
					JSONObject user = (JSONObject) dest_types.opt(a);
					HashMap<String, Object> ItemMap = new HashMap<String, Object>();
					ItemMap.put("typeid", user.getString("typeid"));
					ItemMap.put("category", user.getString("category"));
					ItemMap.put("name", user.getString("name"));
					JSONObject jObjdest_types_child = new JSONObject();
					jObjdest_types_child.put("typeid", user.getString("typeid"));
					jObjdest_types_child.put("category",
							user.getString("category"));
					jObjdest_types_child.put("name", user.getString("name"));

					jsonArray.put(jObjdest_types_child);
					// The same array is put again on each pass, so the final object holds every
					// entry.
					jObjdest_types.put("dest_types", jsonArray);
					JSONObject icons = new JSONObject(user.getString("icons"));
					ItemMap.put("map_unselected",
							icons.getString("map_unselected"));
					ItemMap.put("map_selected", icons.getString("map_selected"));
					ItemMap.put("filterbox_unselected",
							icons.getString("filterbox_unselected"));
					ItemMap.put("filterbox_selected",
							icons.getString("filterbox_selected"));
					ItemMap.put("filterbar_unselected",
							icons.getString("filterbar_unselected"));
					ItemMap.put("filterbar_selected",
							icons.getString("filterbar_selected"));

					dest_types_all.add(ItemMap);
				}
				JSONArray dest_categorys = new JSONArray(
						config.getString("dest_categorys"));

				for (int b = 0; b < dest_categorys.length(); b++) {

					JSONObject user1 = (JSONObject) dest_categorys.opt(b);
					HashMap<String, Object> ItemMap1 = new HashMap<String, Object>();
					ItemMap1.put("typeid", user1.getString("typeid"));
					ItemMap1.put("category", user1.getString("category"));
					ItemMap1.put("name", user1.getString("name"));

					JSONObject jObjdest_categorys_child = new JSONObject();
					jObjdest_categorys_child.put("typeid",
							user1.getString("typeid"));
					jObjdest_categorys_child.put("category",
							user1.getString("category"));
					jObjdest_categorys_child.put("name", user1.getString("name"));

					jsonArray1.put(jObjdest_categorys_child);
					jObjdest_categorys.put("dest_categorys", jsonArray1);
					JSONObject icons1 = new JSONObject(user1.getString("icons"));
					ItemMap1.put("map_unselected",
							icons1.getString("map_unselected"));
					ItemMap1.put("map_selected",
							icons1.getString("map_selected"));
					ItemMap1.put("filterbox_unselected",
							icons1.getString("filterbox_unselected"));
					ItemMap1.put("filterbox_selected",
							icons1.getString("filterbox_selected"));
					ItemMap1.put("filterbar_unselected",
							icons1.getString("filterbar_unselected"));
					ItemMap1.put("filterbar_selected",
							icons1.getString("filterbar_selected"));
					this.dest_categorys.add(ItemMap1);
				}
				Log.i("JSONArray", "json数据解析结束");
				// The files receive only typeid, category and name for each entry, as JSON arrays;
				// the icon data stays in the in-memory lists for bottom_meun.
				Utils.string2File(jsonArray.toString(), DEST_TYPES_PATH);
				Utils.string2File(jsonArray1.toString(),
						DEST_CATEGORYS_PATH);
				// The template from the reply replaces both the cached file and the copy on the
				// application object, so a later launch that finds the file reads this version.
				String html_tpl = config.getString("html_tpl");
				Utils.string2File(html_tpl, HTML_TPL_PATH);
				
				this.app.setHtml_tpl(html_tpl);
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {

		}
		// Reached after a JSONException, which is dropped.
		return false;
	}

}
