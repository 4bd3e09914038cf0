package com.quanotec.bean;

import java.io.Serializable;

/**
 * Photo cell of the memories waterfall; width and height are the picture's pixel size as text.
 */
public class MoreMemorys implements Serializable {

	private String memoryid;
	private String pic;
	private String like_count;
	/**
	 * Width and height are text; for example "600" and "400" give a 3:2 cell once they are parsed.
	 */
	private String width;
	private String height;

	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setMemoryid(String memoryid) {
		this.memoryid = memoryid;
	}
	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}

}
