package com.quanotec.bean;

import java.io.Serializable;

/**
 * 720 degree panorama of a destination; xml is the panorama viewer's description.
 */
public class YWDBeanPanoramas implements Serializable {

	private int panoramaid;
	private String cover;
	/**
	 * Passed on as text to the panorama viewer; this class does not parse it.
	 */
	private String xml;

	public int getPanoramaid() {
		return panoramaid;
	}
	public String getCover() {
		return cover;
	}
	public String getXml() {
		return xml;
	}

}
