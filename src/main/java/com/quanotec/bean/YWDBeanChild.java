package com.quanotec.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Child or nearby destination / point of interest, filled by Gson (field names are the JSON keys).
 * baidu_lnglat is [lng, lat]; xy is the pixel position on the hand-drawn map.
 */
public class YWDBeanChild implements Serializable {

	/**
	 * Integer, so a missing destid reads as null, and unboxing it into an int throws.
	 */
	private Integer destid;
	private String name;
	private String cover;
	private String type;
	private String poitype;
	private String altitude;
	/**
	 * Reads false when the key is absent.
	 */
	private boolean is_key_dest;
	private List<String> category;
	/**
	 * Starts empty, so a response without this key still yields a list.
	 */
	private List<YWDBeanType> dest_types = new ArrayList<YWDBeanType>();
	private List<Double> baidu_lnglat;
	/**
	 * [x, y] in pixels of the hand-drawn map.
	 */
	private List<Integer> xy;
	private List<YWDBeanPanoramas> panoramas;

	public Integer getDestid() {
		return destid;
	}
	public void setDestid(Integer destid) {
		this.destid = destid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getType() {
		return type;
	}
	public String getPoitype() {
		return poitype;
	}
	public String getAltitude() {
		return altitude;
	}
	public boolean is_key_dest() {
		return is_key_dest;
	}
	public List<String> getCategory() {
		return category;
	}
	public List<YWDBeanType> getDest_types() {
		return dest_types;
	}
	public List<Double> getBaidu_lnglat() {
		return baidu_lnglat;
	}
	public List<Integer> getXy() {
		return xy;
	}
	public List<YWDBeanPanoramas> getPanoramas() {
		return panoramas;
	}

}
