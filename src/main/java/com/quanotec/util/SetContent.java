package com.quanotec.util;

import com.quanotec.bean.YWDBeanAroundTopic;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanConfigTourLine;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMemorys;
import com.quanotec.bean.YWDBeanPhotoGroup;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanTourLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 调全局变量: what one screen hands to the next, kept in static fields.
 */
public class SetContent {

	private static YWDBeanDestAndChakou main_data;
	private static String destid;
	private static List<YWDBeanMemorys> list_more_memorys;
	private static List<YWDBeanChild> list_childs;
	private static List<YWDBeanChild> list_around_dest;
	// Empty until a dest's around map or a road page fetches roads; the children map draws them.
	private static List<YWDBeanRoad> roads = new ArrayList<YWDBeanRoad>();
	private static YWDBeanRoad road;
	private static YWDBeanTourLine tourline;
	private static List<YWDBeanTourLine> tourlines;
	private static YWDBeanConfigTourLine config_tourline;
	private static List<YWDBeanPhotoGroup> list_photo_group;
	private static YWDBeanAroundTopic list_around_topic;

	public static YWDBeanDestAndChakou getMain_data() {
		return main_data;
	}

	public static void setMain_data(YWDBeanDestAndChakou main_data) {
		SetContent.main_data = main_data;
	}

	public static String getDestid() {
		return destid;
	}

	public static void setDestid(String destid) {
		SetContent.destid = destid;
	}

	public static List<YWDBeanMemorys> getList_more_memorys() {
		return list_more_memorys;
	}

	public static void setList_more_memorys(List<YWDBeanMemorys> list_more_memorys) {
		SetContent.list_more_memorys = list_more_memorys;
	}

	public static List<YWDBeanChild> getList_childs() {
		return list_childs;
	}

	public static void setList_childs(List<YWDBeanChild> list_childs) {
		SetContent.list_childs = list_childs;
	}

	public static List<YWDBeanChild> getList_around_dest() {
		return list_around_dest;
	}

	public static void setList_around_dest(List<YWDBeanChild> list_around_dest) {
		SetContent.list_around_dest = list_around_dest;
	}

	public static List<YWDBeanRoad> getRoads() {
		return roads;
	}

	public static void setRoads(List<YWDBeanRoad> roads) {
		SetContent.roads = roads;
	}

	public static YWDBeanRoad getRoad() {
		return road;
	}

	public static void setRoad(YWDBeanRoad road) {
		SetContent.road = road;
	}

	public static void setTourline(YWDBeanTourLine tourline) {
		SetContent.tourline = tourline;
	}

	public static List<YWDBeanTourLine> getTourlines() {
		return tourlines;
	}

	public static void setTourlines(List<YWDBeanTourLine> tourlines) {
		SetContent.tourlines = tourlines;
	}

	public static YWDBeanConfigTourLine getConfig_tourline() {
		return config_tourline;
	}

	public static void setConfig_tourline(YWDBeanConfigTourLine config_tourline) {
		SetContent.config_tourline = config_tourline;
	}

	public static List<YWDBeanPhotoGroup> getList_photo_group() {
		return list_photo_group;
	}

	public static void setList_photo_group(List<YWDBeanPhotoGroup> list_photo_group) {
		SetContent.list_photo_group = list_photo_group;
	}

	public static YWDBeanAroundTopic getList_around_topic() {
		return list_around_topic;
	}

	public static void setList_around_topic(YWDBeanAroundTopic list_around_topic) {
		SetContent.list_around_topic = list_around_topic;
	}
}
