/*
 * Mirrors the road object of a response, with its nested lists of sections, destinations, tour
 * lines, media and memories. Gson matches each field to the key of the same name, so renaming a
 * field silently leaves it unfilled.
 */
package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Road (old road or highway), filled by Gson; distance in km, altitudes in metres.
 */
public class YWDBeanRoad implements Serializable {

	private String roadid;
	private String type;
	private String title;
	private String summary;
	private String content;
	private String tour;
	private String address;
	/**
	 * Kept as text, not a number, so callers must parse it before any arithmetic.
	 */
	private String distance;
	/**
	 * These primitive altitudes read as 0 when the key is absent, which cannot be told apart from
	 * a real altitude of 0 m.
	 */
	private int max_altitude;
	private int min_altitude;
	private List<Landscape> landscape;
	private List<YWDBeanSections> sections;
	private List<YWDBeanChild> dests;
	private List<YWDBeanTourLine> tourlines;
	private List<YWDBeanMedia> medias;
	private List<YWDBeanMemorys> memorys;
	/**
	 * Null when the response has no around_counter key, so check it before reading its counts.
	 */
	private AroundCounter around_counter;

	public String getRoadid() {
		return roadid;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getContent() {
		return content;
	}
	public String getTour() {
		return tour;
	}
	public String getAddress() {
		return address;
	}
	public String getDistance() {
		return distance;
	}
	public int getMax_altitude() {
		return max_altitude;
	}
	public int getMin_altitude() {
		return min_altitude;
	}
	public List<Landscape> getLandscape() {
		return landscape;
	}
	public List<YWDBeanSections> getSections() {
		return sections;
	}
	public List<YWDBeanChild> getDests() {
		return dests;
	}
	public List<YWDBeanTourLine> getTourlines() {
		return tourlines;
	}
	public List<YWDBeanMedia> getMedias() {
		return medias;
	}
	public List<YWDBeanMemorys> getMemorys() {
		return memorys;
	}
	public AroundCounter getAround_counter() {
		return around_counter;
	}

	/** Landscape photo of the road. */
	public static class Landscape implements Serializable {
		private String path;

		public String getPath() {
			return path;
		}
	}

	/** Number of toilets, destinations, car parks and restaurants around the road. */
	public static class AroundCounter implements Serializable {
		/**
		 * These names must match the keys for Gson to fill them; a missing key leaves its count at
		 * 0.
		 */
		private int cesuo;
		private int dest;
		private int tingchechang;
		private int canyindian;

		public int getCesuo() {
			return cesuo;
		}
		public int getDest() {
			return dest;
		}
		public int getTingchechang() {
			return tingchechang;
		}
		public int getCanyindian() {
			return canyindian;
		}
	}

}
