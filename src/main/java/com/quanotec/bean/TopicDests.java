package com.quanotec.bean;

import java.io.Serializable;

/**
 * Place attached to a special topic (an element of the topic's "dests"); destid "-1" marks a plain
 * point that is not a destination. Every value is the raw JSON text of its key.
 */
public class TopicDests implements Serializable {

	/**
	 * Held as text, so a plain point is matched by comparing with the string "-1".
	 */
	private String destid;
	private String name;
	private String type;
	private String parentid;
	private String cover;
	private String poitype;
	private String baidu_lnglat;
	private String google_lnglat;
	private String category;
	private String path;
	private String xy;
	private String memo;
	private String data;

	/**
	 * All thirteen arguments are strings in field order, so swapped arguments still compile; no
	 * value is parsed here.
	 */
	public TopicDests(String destid, String name, String type, String parentid,
			String cover, String poitype, String baidu_lnglat,
			String google_lnglat, String category, String path, String xy,
			String memo, String data) {
		this.destid = destid;
		this.name = name;
		this.type = type;
		this.parentid = parentid;
		this.cover = cover;
		this.poitype = poitype;
		this.baidu_lnglat = baidu_lnglat;
		this.google_lnglat = google_lnglat;
		this.category = category;
		this.path = path;
		this.xy = xy;
		this.memo = memo;
		this.data = data;
	}
	public String getDestid() {
		return destid;
	}
	public String getName() {
		return name;
	}
	public String getBaidu_lnglat() {
		return baidu_lnglat;
	}
	public String getMemo() {
		return memo;
	}

}
