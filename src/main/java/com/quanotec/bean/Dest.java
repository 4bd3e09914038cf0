package com.quanotec.bean;

import java.io.Serializable;

/**
 * Light destination record (id, name, cover) of a panorama page.
 */
public class Dest implements Serializable {

	private String destid;
	private String name;
	private String cover;

	/**
	 * Built from three values; no field changes after construction.
	 */
	public Dest(String destid, String name, String cover) {
		this.destid = destid;
		this.name = name;
		this.cover = cover;
	}
	public String getDestid() {
		return destid;
	}
	public String getName() {
		return name;
	}
	public String getCover() {
		return cover;
	}

}
