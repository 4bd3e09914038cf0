package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Photo album shown by the image pager.
 */
public class YWDBeanPhotoGroup implements Serializable {

	/**
	 * Null when the response has no photos key.
	 */
	private List<YWDBeanPhotos> photos;

	public List<YWDBeanPhotos> getPhotos() {
		return photos;
	}
	public void setPhotos(List<YWDBeanPhotos> photos) {
		this.photos = photos;
	}

}
