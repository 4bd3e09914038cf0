package com.quanotec.bean;

import java.io.Serializable;

/**
 * Guide article row of /guide/list, filled by Gson (field names are the JSON keys).
 */
public class Guides implements Serializable {

	/**
	 * Gson maps keys by field name, so renaming a field loses that value.
	 */
	private String guideid;
	private String title;
	private String summary;
	private String cover;

	public String getGuideid() {
		return guideid;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getCover() {
		return cover;
	}

}
