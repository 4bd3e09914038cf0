package com.quanotec.bean;

import java.io.Serializable;

/**
 * Product of a special topic, read by Gson from the topic's "goods" array.
 */
public class Goods implements Serializable {

	/**
	 * The field names are the JSON keys, so renaming one leaves that value null.
	 */
	private String name;
	private String photo;
	private String price;
	private String buy_link;

	public String getName() {
		return name;
	}
	public String getPhoto() {
		return photo;
	}
	public String getPrice() {
		return price;
	}
	public String getBuy_link() {
		return buy_link;
	}

}
