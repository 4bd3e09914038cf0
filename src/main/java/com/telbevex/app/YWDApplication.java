/*
 * Holds state shared by all screens in one process-wide object, reached through getInstance once
 * onCreate has run. onCreate sets the photo folder, initializes the image loader that YWDImage
 * depends on, and starts a location client. Its listener overwrites lat and lon whenever a real
 * fix arrives; until then they keep fixed starting coordinates. The rest is plain getters and
 * setters that screens use to hand values to one another, with no checks.
 */
package com.telbevex.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotec.bean.LineLishi;
import com.quanotec.bean.ZhouBian;
import com.quanotec.util.FileUtils;
import com.quanotec.util.Lishi;

import java.io.File;
import java.util.ArrayList;

/**
 * 全局变量: the user, the playing audio, flags shared by the screens, the location and the folders
 * of the app's files.
 */
public class YWDApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null only before the application object is created.
	 */
	private static YWDApplication instance;
	public static double density = 1;

	/**
	 * The user fields start as empty strings, so reading them before login gives "" rather than
	 * null.
	 */
	private String userId = "";
	private String userName = "";
	private String userAvatar = "";
	private String userPhone = "";
	private String access_token = "";
	private String html_tpl = "";
	private int width;
	/**
	 * These starting coordinates are reported by getLat and getLon until the first real fix or a
	 * setter call replaces them.
	 */
	private double lat = 29.840601;
	private double lon = 121.560881;

	/**
	 * Starts at -1 before any track is set; setMusic_id narrows a long into this int.
	 */
	private int music_id = -1;
	private String music_name = "";
	private boolean isPlayMusic;
	private boolean isStop;
	private int play_type;
	private int playerid = -1;
	private int checks;
	private boolean exit;
	private boolean isbacks;

	/**
	 * These lists start empty, not null. The getters return the live list, so a caller's changes
	 * alter the shared copy, and the setters replace it outright.
	 */
	private ArrayList<LineLishi> line_lishi = new ArrayList<LineLishi>();
	private ArrayList<Lishi> lv_lishi = new ArrayList<Lishi>();
	private ArrayList<ZhouBian> array_zhoubian = new ArrayList<ZhouBian>();
	private String memorydestId = "";
	private String memorydestName = "";
	/**
	 * Filled in onCreate with the camera folder; it ends in "/" so file names can be appended, and
	 * CameraAty.copyToFile falls back to it when no folder is given.
	 */
	private String pathUrl = "";
	private int handMapSelectId;

	/**
	 * -1 and "" stand for no line tag or duration chosen yet.
	 */
	private int line_tag_posit = -1;
	private String line_tag = "";
	private int line_duration_posit = -1;
	private String line_duration = "";

	/** Registered by MainActivity for CONNECTIVITY_ACTION. */
	public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * True for a real position fix. A failed fix still comes with placeholder coordinates, and
	 * those must not replace the user's position.
	 */
	public static boolean isFix(BDLocation location) {
		if (location == null) {
			return false;
		}
		// Only GPS, network, offline and cached results count; any other type, such as an error
		// code, returns false.
		int type = location.getLocType();
		return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must be set before mk_dirs runs, because mk_dirs creates this folder.
		pathUrl = FileUtils.getFiles() + "camera/";
		// The loader has to be initialized before YWDImage calls displayImage; the application's
		// onCreate runs before any activity does.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		// 定位: keeps the user's position current for every screen
		LocationClient locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Failed fixes return early, so lat and lon keep the last good position.
				if (!isFix(location)) {
					return;
				}
				lat = location.getLatitude();
				lon = location.getLongitude();
			}
		});
		LocationClientOption option = new LocationClientOption();
		// With this setting lat and lon hold Baidu's bd09ll latitude and longitude rather than raw
		// GPS coordinates.
		option.setCoorType("bd09ll");
		// Asks for a new location every 1000 ms.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		// The client stays a local variable, but once started it keeps calling the listener after
		// onCreate returns.
		locationClient.start();
	}

	public static YWDApplication getInstance() {
		return instance;
	}

	/** 创建应用的文件目录 */
	public void mk_dirs() {
		// mkdirs returns false for a folder that already exists; that result is ignored, so
		// calling this again is harmless.
		new File(FileUtils.getFiles()).mkdirs();
		new File(FileUtils.map_icons).mkdirs();
		new File(FileUtils.getFiles() + "config/").mkdirs();
		new File(pathUrl).mkdirs();
	}

	/** 创建离线数据目录 */
	public void db_mkdir() {
		new File(FileUtils.offlinedata).mkdirs();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no active network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public String getHttps_memory_list() {
		// Plain concatenation, so base_url must end with "/" to yield a path such as
		// ".../memory/list".
		return com.quanotec.util.YWDAPI.base_url + "memory/list";
	}

	public String getAPPKEY() {
		return getPackageName();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getHtml_tpl() {
		return html_tpl;
	}

	public void setHtml_tpl(String html_tpl) {
		this.html_tpl = html_tpl;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getMusic_id() {
		return music_id;
	}

	public void setMusic_id(long music_id) {
		// The cast keeps the low 32 bits, so 4294967297L is stored as 1.
		this.music_id = (int) music_id;
	}

	public String getMusic_name() {
		return music_name;
	}

	public void setMusic_name(String music_name) {
		this.music_name = music_name;
	}

	public boolean isPlayMusic() {
		return isPlayMusic;
	}

	public void setIsPlayMusic(boolean isPlayMusic) {
		this.isPlayMusic = isPlayMusic;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setIsStop(boolean isStop) {
		this.isStop = isStop;
	}

	public void setPlay_type(int play_type) {
		this.play_type = play_type;
	}

	public void setPlayerid(int playerid) {
		this.playerid = playerid;
	}

	public void setChecks(int checks) {
		this.checks = checks;
	}

	public boolean isExit() {
		return exit;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}

	public boolean isIsbacks() {
		return isbacks;
	}

	public void setIsbacks(boolean isbacks) {
		this.isbacks = isbacks;
	}

	public ArrayList<LineLishi> getLine_lishi() {
		return line_lishi;
	}

	public void setLine_lishi(ArrayList<LineLishi> line_lishi) {
		this.line_lishi = line_lishi;
	}

	public ArrayList<Lishi> getLv_lishi() {
		return lv_lishi;
	}

	public void setLv_lishi(ArrayList<Lishi> lv_lishi) {
		this.lv_lishi = lv_lishi;
	}

	public void setArray_zhoubian(ArrayList<ZhouBian> array_zhoubian) {
		this.array_zhoubian = array_zhoubian;
	}

	public String getMemorydestId() {
		return memorydestId;
	}

	public void setMemorydestId(String memorydestId) {
		this.memorydestId = memorydestId;
	}

	public String getMemorydestName() {
		return memorydestName;
	}

	public void setMemorydestName(String memorydestName) {
		this.memorydestName = memorydestName;
	}

	public String getPathUrl() {
		return pathUrl;
	}

	public int getHandMapSelectId() {
		return handMapSelectId;
	}

	public void setHandMapSelectId(int handMapSelectId) {
		this.handMapSelectId = handMapSelectId;
	}

	public int getLine_tag_posit() {
		return line_tag_posit;
	}

	public void setLine_tag_posit(int line_tag_posit) {
		this.line_tag_posit = line_tag_posit;
	}

	public String getLine_tag() {
		return line_tag;
	}

	public void setLine_tag(String line_tag) {
		this.line_tag = line_tag;
	}

	public int getLine_duration_posit() {
		return line_duration_posit;
	}

	public void setLine_duration_posit(int line_duration_posit) {
		this.line_duration_posit = line_duration_posit;
	}

	public String getLine_duration() {
		return line_duration;
	}

	public void setLine_duration(String line_duration) {
		this.line_duration = line_duration;
	}
}
