/*
 * Collects every part one response may carry, each under its own key. Gson fills only the keys
 * that are present and leaves the rest null, so a caller must null-check the getter for the part
 * its request returns.
 */
package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of an API response as read by Gson; each field is one top-level key of the response.
 */
public class YWDBeanMain implements Serializable {

	private YWDBeanDestAndChakou dest;
	/**
	 * dests and childs share the YWDBeanChild element type but are separate keys, so a response
	 * may fill one, both or neither.
	 */
	private List<YWDBeanChild> dests;
	private List<YWDBeanChild> childs;
	private List<YWDBeanRoad> roads;
	private YWDBeanRoad road;
	private YWDBeanTopics topic;
	private YWDBeanTourLine tourline;
	private List<YWDBeanTourLine> tourlines;
	private YWDBeanTrack track;
	private List<YWDBeanMemorys> memorys;

	public YWDBeanDestAndChakou getDest() {
		return dest;
	}
	public List<YWDBeanChild> getDests() {
		return dests;
	}
	public List<YWDBeanChild> getChilds() {
		return childs;
	}
	public List<YWDBeanRoad> getRoads() {
		return roads;
	}
	public YWDBeanRoad getRoad() {
		return road;
	}
	public YWDBeanTopics getTopic() {
		return topic;
	}
	public YWDBeanTourLine getTourline() {
		return tourline;
	}
	public List<YWDBeanTourLine> getTourlines() {
		return tourlines;
	}
	public YWDBeanTrack getTrack() {
		return track;
	}
	public List<YWDBeanMemorys> getMemorys() {
		return memorys;
	}

}
