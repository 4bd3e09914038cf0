package com.quanotec.bean;

import java.io.Serializable;

/**
 * Destination type reference (an entry of a child's "dest_types" or of a scenic's "types").
 */
public class YWDBeanType implements Serializable {

	/**
	 * Same typeid and name keys as YWDBeanMainConfigTypes, without category.
	 */
	private String typeid;
	private String name;

	public String getTypeid() {
		return typeid;
	}
	public String getName() {
		return name;
	}

}
