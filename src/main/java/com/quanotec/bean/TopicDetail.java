package com.quanotec.bean;

import java.io.Serializable;

/**
 * Detail of one special topic as returned by /topic/get; every value is the raw JSON text of its
 * key (dests, photogroups and goods hold JSON arrays that the reader parses again).
 */
public class TopicDetail implements Serializable {

	private String topicid;
	private String type;
	private String title;
	private String memo;
	private String description;
	private String logo;
	/**
	 * created_on is kept as the raw text of the JSON value and is not parsed.
	 */
	private String created_on;
	private String dests;
	private String photogroups;
	private String goods;
	private String photo_count;

	/**
	 * All eleven arguments are strings in field order, so swapped arguments still compile.
	 */
	public TopicDetail(String topicid, String type, String title, String memo,
			String description, String logo, String created_on, String dests,
			String photogroups, String goods, String photo_count) {
		this.topicid = topicid;
		this.type = type;
		this.title = title;
		this.memo = memo;
		this.description = description;
		this.logo = logo;
		this.created_on = created_on;
		this.dests = dests;
		this.photogroups = photogroups;
		this.goods = goods;
		this.photo_count = photo_count;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getMemo() {
		return memo;
	}
	public String getDescription() {
		return description;
	}
	public String getLogo() {
		return logo;
	}
	public String getDests() {
		return dests;
	}
	public String getPhotogroups() {
		return photogroups;
	}
	public String getGoods() {
		return goods;
	}

}
