/*
 * Holds one road as unparsed text. Nested arrays and objects such as medias, sections or
 * around_counter stay as their JSON text and must be parsed again before use, and numbers such as
 * max_altitude are strings too.
 */
package com.quanotec.bean;

import java.io.Serializable;

/**
 * Road as parsed by JSONContents: every value is the raw JSON text of the key of the same name in
 * the response's "road" object ("package" is kept in package_, a Java keyword otherwise).
 */
public class YWDRoads implements Serializable {

	private String roadid;
	private String type;
	private String title;
	private String summary;
	private String content;
	private String childs_map;
	private String tour;
	private String address;
	private String distance;
	private String landscape;
	private String medias;
	private String panoramas;
	private String dests;
	private String sections;
	/**
	 * Text, unlike the int altitudes of YWDBeanRoad, so parse it before comparing.
	 */
	private String max_altitude;
	private String min_altitude;
	private String roadsections;
	private String tip_count;
	private String memorys;
	private String around_counter;
	private String package_;

	/**
	 * All 21 arguments are positional strings, so swapping two still compiles; callers must pass
	 * them in the order of the fields, ending with package_.
	 */
	public YWDRoads(String roadid, String type, String title, String summary,
			String content, String childs_map, String tour, String address,
			String distance, String landscape, String medias, String panoramas,
			String dests, String sections, String max_altitude,
			String min_altitude, String roadsections, String tip_count,
			String memorys, String around_counter, String package_) {
		this.roadid = roadid;
		this.type = type;
		this.title = title;
		this.summary = summary;
		this.content = content;
		this.childs_map = childs_map;
		this.tour = tour;
		this.address = address;
		this.distance = distance;
		this.landscape = landscape;
		this.medias = medias;
		this.panoramas = panoramas;
		this.dests = dests;
		this.sections = sections;
		this.max_altitude = max_altitude;
		this.min_altitude = min_altitude;
		this.roadsections = roadsections;
		this.tip_count = tip_count;
		this.memorys = memorys;
		this.around_counter = around_counter;
		this.package_ = package_;
	}

}
