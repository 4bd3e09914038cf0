/*
 * Holds one destination as unparsed text, built by one of two constructors. The shorter one leaves
 * indicator null. The longer one delegates to it and then sets indicator, so a null indicator
 * marks an object built without it.
 */
package com.quanotec.bean;

import java.io.Serializable;

/**
 * Destination (or road junction, with "indicator") as parsed by JSONContents: every value is the
 * raw JSON text of the key of the same name in the response's "dest" object.
 */
public class YWDScenic implements Serializable {

	private String destid;
	private String name;
	private String altitude;
	private String alias;
	private String childs;
	/**
	 * A count kept as text; parse it before comparing, e.g. "3" gives 3. A null or non-numeric
	 * value makes Integer.parseInt throw NumberFormatException.
	 */
	private String childs_count;
	private String parentid;
	private String type;
	private String poitype;
	private String path;
	private String cover;
	private String videos;
	private String audios;
	private String levels;
	private String ticketinfo;
	private String childs_map;
	private String topic_stats;
	private String around_topic_stats;
	private String summary;
	private String around_map;
	private String topics;
	private String around_topics;
	private String memorys;
	private String address;
	private String hotel;
	private String food;
	private String times;
	private String web;
	private String phone;
	private String desc;
	private String photogroups;
	/**
	 * Location values stay as the raw JSON text of their keys; none is split or parsed into
	 * numbers here.
	 */
	private String baidu_lnglat;
	private String panoramas;
	private String baidu_range;
	private String map;
	private String xy;
	private String guide_count;
	private String types;
	private String scenic;
	private String read_count;
	/**
	 * liked and like_count are strings too, so a boolean or a count must be parsed from the text.
	 */
	private String liked;
	private String like_count;
	/**
	 * Set only through the longer constructor; otherwise null.
	 */
	private String indicator;

	/**
	 * Takes 42 positional strings and copies them field by field. The compiler cannot catch two
	 * swapped arguments, so call sites must follow the field order exactly.
	 */
	public YWDScenic(String destid, String name, String altitude, String alias,
			String childs, String childs_count, String parentid, String type,
			String poitype, String path, String cover, String videos,
			String audios, String levels, String ticketinfo, String childs_map,
			String topic_stats, String around_topic_stats, String summary,
			String around_map, String topics, String around_topics,
			String memorys, String address, String hotel, String food,
			String times, String web, String phone, String desc,
			String photogroups, String baidu_lnglat, String panoramas,
			String baidu_range, String map, String xy, String guide_count,
			String types, String scenic, String read_count, String liked,
			String like_count) {
		this.destid = destid;
		this.name = name;
		this.altitude = altitude;
		this.alias = alias;
		this.childs = childs;
		this.childs_count = childs_count;
		this.parentid = parentid;
		this.type = type;
		this.poitype = poitype;
		this.path = path;
		this.cover = cover;
		this.videos = videos;
		this.audios = audios;
		this.levels = levels;
		this.ticketinfo = ticketinfo;
		this.childs_map = childs_map;
		this.topic_stats = topic_stats;
		this.around_topic_stats = around_topic_stats;
		this.summary = summary;
		this.around_map = around_map;
		this.topics = topics;
		this.around_topics = around_topics;
		this.memorys = memorys;
		this.address = address;
		this.hotel = hotel;
		this.food = food;
		this.times = times;
		this.web = web;
		this.phone = phone;
		this.desc = desc;
		this.photogroups = photogroups;
		this.baidu_lnglat = baidu_lnglat;
		this.panoramas = panoramas;
		this.baidu_range = baidu_range;
		this.map = map;
		this.xy = xy;
		this.guide_count = guide_count;
		this.types = types;
		this.scenic = scenic;
		this.read_count = read_count;
		this.liked = liked;
		this.like_count = like_count;
	}
	/**
	 * Takes the same 42 arguments plus indicator. Delegating keeps the shared assignments in one
	 * place, so a new field needs adding only to the shorter constructor and to this call.
	 */
	public YWDScenic(String destid, String name, String altitude, String alias,
			String childs, String childs_count, String parentid, String type,
			String poitype, String path, String cover, String videos,
			String audios, String levels, String ticketinfo, String childs_map,
			String topic_stats, String around_topic_stats, String summary,
			String around_map, String topics, String around_topics,
			String memorys, String address, String hotel, String food,
			String times, String web, String phone, String desc,
			String photogroups, String baidu_lnglat, String panoramas,
			String baidu_range, String map, String xy, String guide_count,
			String types, String scenic, String read_count, String liked,
			String like_count, String indicator) {
		// this(...) has to be the first statement, so indicator can only be set after it returns.
		this(destid, name, altitude, alias, childs, childs_count, parentid, type,
				poitype, path, cover, videos, audios, levels, ticketinfo, childs_map,
				topic_stats, around_topic_stats, summary, around_map, topics,
				around_topics, memorys, address, hotel, food, times, web, phone,
				desc, photogroups, baidu_lnglat, panoramas, baidu_range, map, xy,
				guide_count, types, scenic, read_count, liked, like_count);
		this.indicator = indicator;
	}
	/**
	 * Returns the raw text, not a number; see the field for how to parse it.
	 */
	public String getChilds_count() {
		return childs_count;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
