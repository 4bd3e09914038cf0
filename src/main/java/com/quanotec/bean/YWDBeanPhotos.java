package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a photo album: a title, a description and the image URLs.
 */
public class YWDBeanPhotos implements Serializable {

	private String title;
	private String description;
	/**
	 * Image URLs; null if the key is absent. setPics replaces the whole list.
	 */
	private List<String> pics;

	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public List<String> getPics() {
		return pics;
	}
	public void setPics(List<String> pics) {
		this.pics = pics;
	}

}
