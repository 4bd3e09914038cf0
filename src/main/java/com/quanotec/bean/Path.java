package com.quanotec.bean;

import java.io.Serializable;

/**
 * Entry of a destination's parent chain ("path"), filled by Gson; type "area" marks an area.
 */
public class Path implements Serializable {

	/**
	 * destid is an int here, while most other beans hold ids as text.
	 */
	private int destid;
	private String name;
	private String type;

	public int getDestid() {
		return destid;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}

}
