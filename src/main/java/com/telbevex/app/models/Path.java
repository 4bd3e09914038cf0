package com.telbevex.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * Track recorded by the user (an element of /usertracks "tracks"), filled by Gson; data holds the
 * points in recording order, each [lng, lat].
 */
public class Path implements Serializable {

	private String title;
	private String created_on;
	/**
	 * Each coordinate is kept as the string from the reply: index 0 is longitude, index 1 is
	 * latitude.
	 */
	private List<String[]> data;

	public String getTitle() {
		return title;
	}
	public String getCreated_on() {
		return created_on;
	}
	public List<String[]> getData() {
		return data;
	}

}
