package com.quanotec.bean;

import java.io.Serializable;

/**
 * Audio, video or panorama entry ("audio", "video", "map"; the type is set by the app), played or
 * opened from the media lists. duration is in seconds.
 */
public class YWDBeanMedia implements Serializable {

	/**
	 * NatureService broadcasts this id as UPDATE_MUSIC_ID when it starts the track.
	 */
	private int mediaid;
	private String type;
	private String title;
	private String path;
	private String cover;
	/**
	 * Seconds; NatureService broadcasts the player's own length in milliseconds instead.
	 */
	private int duration;

	public int getMediaid() {
		return mediaid;
	}
	public void setMediaid(int mediaid) {
		this.mediaid = mediaid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * NatureService hands this to MediaPlayer.setDataSource; it has no setter.
	 */
	public String getPath() {
		return path;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getDuration() {
		return duration;
	}

}
