package com.quanotec.bean;

import java.io.Serializable;

/**
 * Check-in track of a destination: how many of its points the user has checked (checked_count)
 * out of checkin_count; start_on and end_on are times in seconds.
 */
public class YWDBeanTrack implements Serializable {

	private String trackid;
	private String title;
	/**
	 * Seconds as text; multiply by 1000 before using them as Java millisecond times.
	 */
	private String start_on;
	private String end_on;
	private String rank;
	private String current_rank;
	/**
	 * Read with checkin_count, e.g. 3 of 10 points checked. Both read 0 when absent, so a ratio
	 * must guard against dividing by zero.
	 */
	private int checked_count;
	private int checkin_count;
	private Comment comment;

	public String getTrackid() {
		return trackid;
	}
	public String getTitle() {
		return title;
	}
	public String getStart_on() {
		return start_on;
	}
	public String getEnd_on() {
		return end_on;
	}
	public String getRank() {
		return rank;
	}
	public String getCurrent_rank() {
		return current_rank;
	}
	public int getChecked_count() {
		return checked_count;
	}
	public int getCheckin_count() {
		return checkin_count;
	}
	public Comment getComment() {
		return comment;
	}

	/** The user's closing comment on the track. */
	public static class Comment implements Serializable {
		private String content;
		private String created_on;

		public String getContent() {
			return content;
		}
		public String getCreated_on() {
			return created_on;
		}
	}

}
