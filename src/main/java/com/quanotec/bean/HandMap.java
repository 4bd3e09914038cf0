package com.quanotec.bean;

import java.io.Serializable;

/**
 * Row of the hand-drawn map list: position in the server's list, destination and its distance
 * from the user in metres.
 */
public class HandMap implements Serializable {

	/**
	 * id is the row's place in the server's list; NumComparator sorts rows back into that order.
	 */
	private int id;
	private String destid;
	private String name;
	private String baidu_lnglat;
	/**
	 * Metres from the user; SortComparator sorts on this value.
	 */
	private double distance;

	public HandMap(int id, String destid, String name, String baidu_lnglat,
			double distance) {
		this.id = id;
		this.destid = destid;
		this.name = name;
		this.baidu_lnglat = baidu_lnglat;
		this.distance = distance;
	}
	public int getId() {
		return id;
	}
	public String getDestid() {
		return destid;
	}
	public String getName() {
		return name;
	}
	public double getDistance() {
		return distance;
	}

}
