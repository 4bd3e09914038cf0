package com.quanotec.bean;

import java.io.Serializable;

/**
 * Marks a stop of a line as visited.
 */
public class LineLishi implements Serializable {

	private String destid;

	/**
	 * The destid of the visited stop is the only value held.
	 */
	public LineLishi(String destid) {
		this.destid = destid;
	}
	public String getDestid() {
		return destid;
	}

}
