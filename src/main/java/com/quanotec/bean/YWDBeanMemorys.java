package com.quanotec.bean;

import java.io.Serializable;

/**
 * A user's memory (photo post) of a destination or road, filled by Gson; the three-argument
 * constructor builds the empty placeholder that ends a memory strip.
 */
public class YWDBeanMemorys implements Serializable {

	private String memoryid;
	private String pic;
	private String desc;
	private String created_on;
	private int like_count;
	private boolean liked;
	/**
	 * Gson leaves user and dest null when their keys are absent, so both need a check before use.
	 */
	private User user;
	private MemoryDest dest;

	/**
	 * Placeholder only: memoryid, desc, created_on, user and dest all stay null here, so anything
	 * that shows a memory must allow for that.
	 */
	public YWDBeanMemorys(String pic, int like_count, boolean liked) {
		this.pic = pic;
		this.like_count = like_count;
		this.liked = liked;
	}
	public String getMemoryid() {
		return memoryid;
	}
	public String getPic() {
		return pic;
	}
	public String getDesc() {
		return desc;
	}
	public String getCreated_on() {
		return created_on;
	}
	public int getLike_count() {
		return like_count;
	}
	public boolean isLiked() {
		return liked;
	}
	public User getUser() {
		return user;
	}
	public MemoryDest getDest() {
		return dest;
	}

	/** Author of the memory. */
	public static class User implements Serializable {
		private String name;
		private String avatar;

		public String getName() {
			return name;
		}
		public String getAvatar() {
			return avatar;
		}
	}

	/** Place the memory was taken at (may be absent). */
	public static class MemoryDest implements Serializable {
		private String name;

		public String getName() {
			return name;
		}
	}

}
