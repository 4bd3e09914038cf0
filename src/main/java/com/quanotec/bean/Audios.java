package com.quanotec.bean;

import java.io.Serializable;

/**
 * Audio item of a guide, read by Gson from the guide's "audios" array; no accessor is called.
 */
public class Audios implements Serializable {

	/**
	 * Gson fills these fields by name, so each name must stay equal to its JSON key.
	 */
	private int mediaid;
	private String title;
	private String path;
	private String cover;
	private int duration;

}
