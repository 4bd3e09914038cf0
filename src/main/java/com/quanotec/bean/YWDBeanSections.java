package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Section of a road or tour line: its points ([lng, lat] each) and the altitude at both ends.
 */
public class YWDBeanSections implements Serializable {

	private int start_altitude;
	private int end_altitude;
	/**
	 * Each inner list is one point: index 0 is longitude, index 1 latitude.
	 */
	private List<List<Double>> baidu_coords;

	public int getStart_altitude() {
		return start_altitude;
	}
	public int getEnd_altitude() {
		return end_altitude;
	}
	public List<List<Double>> getBaidu_coords() {
		return baidu_coords;
	}

}
