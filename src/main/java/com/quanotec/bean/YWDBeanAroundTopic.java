package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Topics grouped by kind: chi (eat), kan (see), wan (play), gou (shop).
 */
public class YWDBeanAroundTopic implements Serializable {

	/**
	 * Gson leaves a list null when its key is absent, so each getter can return null.
	 */
	private List<YWDBeanTopics> chi;
	private List<YWDBeanTopics> kan;
	private List<YWDBeanTopics> wan;
	private List<YWDBeanTopics> gou;

	public List<YWDBeanTopics> getChi() {
		return chi;
	}
	public List<YWDBeanTopics> getKan() {
		return kan;
	}
	public List<YWDBeanTopics> getWan() {
		return wan;
	}
	public List<YWDBeanTopics> getGou() {
		return gou;
	}

}
