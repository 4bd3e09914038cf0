package com.quanotec.bean;

import java.io.Serializable;

/**
 * Detail of one guide article as returned by /guide/get; every value is the raw JSON text of its
 * key (dests, photogroups, videos and audios hold JSON arrays that the reader parses again).
 */
public class GuideDetail implements Serializable {

	private String guideid;
	private String title;
	private String summary;
	private String cover;
	private String content;
	private String dests;
	private String photogroups;
	/**
	 * Like the other values, photo_count is text and must be parsed before any arithmetic.
	 */
	private String photo_count;
	private String videos;
	private String audios;

	/**
	 * All ten arguments are strings in field order, so swapped arguments still compile.
	 */
	public GuideDetail(String guideid, String title, String summary,
			String cover, String content, String dests, String photogroups,
			String photo_count, String videos, String audios) {
		this.guideid = guideid;
		this.title = title;
		this.summary = summary;
		this.cover = cover;
		this.content = content;
		this.dests = dests;
		this.photogroups = photogroups;
		this.photo_count = photo_count;
		this.videos = videos;
		this.audios = audios;
	}
	public String getGuideid() {
		return guideid;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getContent() {
		return content;
	}
	public String getPhotogroups() {
		return photogroups;
	}
	public String getVideos() {
		return videos;
	}
	public String getAudios() {
		return audios;
	}

}
