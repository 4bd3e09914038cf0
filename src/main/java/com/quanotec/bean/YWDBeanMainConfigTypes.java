package com.quanotec.bean;

import java.io.Serializable;

/**
 * Destination type or category from the configuration (the dest_types / dest_categorys files).
 */
public class YWDBeanMainConfigTypes implements Serializable {

	/**
	 * Names must match the configuration keys; BitmapUtils compares typeid as text with the id it
	 * is given.
	 */
	private String typeid;
	private String name;
	private String category;

	public String getTypeid() {
		return typeid;
	}
	public String getName() {
		return name;
	}
	public String getCategory() {
		return category;
	}

}
