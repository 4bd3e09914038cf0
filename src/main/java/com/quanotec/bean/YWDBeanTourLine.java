/*
 * Holds one tour line with its photo albums, destinations and sections, as Gson fills it from the
 * key names.
 */
package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended tour line, filled by Gson; distance in km, duration in hours.
 */
public class YWDBeanTourLine implements Serializable {

	/**
	 * Boxed, so it stays null when the key is absent instead of falling back to 0 like the
	 * altitudes.
	 */
	private Integer tourlineid;
	private String title;
	private String cover;
	private List<String> tags;
	/**
	 * distance, duration and calorie arrive as text and must be parsed before use, e.g. "12.5"
	 * into 12.5.
	 */
	private String distance;
	private String duration;
	private String calorie;
	private int max_altitude;
	private int min_altitude;
	/**
	 * False both when the key says so and when the key is missing.
	 */
	private boolean favorited;
	private List<YWDBeanPhotoGroup> photogroups;
	private List<YWDBeanChild> dests;
	private List<YWDBeanSections> sections;

	public Integer getTourlineid() {
		return tourlineid;
	}
	public String getTitle() {
		return title;
	}
	public String getCover() {
		return cover;
	}
	public List<String> getTags() {
		return tags;
	}
	public String getDistance() {
		return distance;
	}
	public String getDuration() {
		return duration;
	}
	public String getCalorie() {
		return calorie;
	}
	public int getMax_altitude() {
		return max_altitude;
	}
	public int getMin_altitude() {
		return min_altitude;
	}
	public boolean isFavorited() {
		return favorited;
	}
	public List<YWDBeanPhotoGroup> getPhotogroups() {
		return photogroups;
	}
	public List<YWDBeanChild> getDests() {
		return dests;
	}
	public List<YWDBeanSections> getSections() {
		return sections;
	}

}
