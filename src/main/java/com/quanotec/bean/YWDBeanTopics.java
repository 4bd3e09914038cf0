package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Topic summary (type chi, kan, wan or gou), filled by Gson; the five-string constructor builds the
 * empty placeholder that ends a topic strip.
 */
public class YWDBeanTopics implements Serializable {

	private String topicid;
	private String type;
	private String title;
	private String memo;
	private String logo;
	private List<YWDBeanChild> dests;

	/**
	 * Placeholder only: dests stays null, so code that reads it must check.
	 */
	public YWDBeanTopics(String topicid, String type, String title, String memo,
			String logo) {
		this.topicid = topicid;
		this.type = type;
		this.title = title;
		this.memo = memo;
		this.logo = logo;
	}
	public String getTopicid() {
		return topicid;
	}
	public String getType() {
		return type;
	}
	/**
	 * The only setter. The type can change after parsing, the other fields cannot.
	 */
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public String getMemo() {
		return memo;
	}
	public String getLogo() {
		return logo;
	}
	public List<YWDBeanChild> getDests() {
		return dests;
	}

}
