package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tour-line filter configuration from /config: tags, the three duration choices and the sort
 * orders with their labels.
 */
public class YWDBeanConfigTourLine implements Serializable {

	private List<String> tags;
	/**
	 * Both are JSON objects mapped to the nested classes below.
	 */
	private Durations durations;
	private Orders orders;

	public List<String> getTags() {
		return tags;
	}
	public Durations getDurations() {
		return durations;
	}
	public Orders getOrders() {
		return orders;
	}

	/** Labels of the three duration choices. */
	public static class Durations implements Serializable {
		/**
		 * These are display labels only; nothing here turns them into hours.
		 */
		private String value1;
		private String value2;
		private String value3;

		public String getValue1() {
			return value1;
		}
		public String getValue2() {
			return value2;
		}
		public String getValue3() {
			return value3;
		}
	}

	/** Labels of the sort orders. */
	public static class Orders implements Serializable {
		/**
		 * Each label has a _desc twin; all six are plain strings from the JSON.
		 */
		private String calorie;
		private String calorie_desc;
		private String distance;
		private String distance_desc;
		private String duration;
		private String duration_desc;

		public String getCalorie() {
			return calorie;
		}
		public String getCalorie_desc() {
			return calorie_desc;
		}
		public String getDistance() {
			return distance;
		}
		public String getDistance_desc() {
			return distance_desc;
		}
		public String getDuration() {
			return duration;
		}
		public String getDuration_desc() {
			return duration_desc;
		}
	}

}
