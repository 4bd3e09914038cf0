/*
 * Holds five string values for one destination, its id, type, name, audio and video, with a getter
 * and setter for each and no checks.
 */
package com.quanotec.util;

public class Lishi {
	
	private String destid;// 地址id
	private String desttype;// 地址类型
	private String destname;// 地址名字
	private String destaudio;// 地址音频
	private String destvideo;// 地址视频
	
	/**
	 * Stores the arguments in the given order without checking them, so null values are kept as
	 * they are.
	 */
	public Lishi(String destid, String desttype, String destname,
			String destaudio, String destvideo) {
		super();
		this.destid = destid;
		this.desttype = desttype;
		this.destname = destname;
		this.destaudio = destaudio;
		this.destvideo = destvideo;
	}
	public String getDestid() {
		return destid;
	}
	public void setDestid(String destid) {
		this.destid = destid;
	}
	public String getDesttype() {
		return desttype;
	}
	public void setDesttype(String desttype) {
		this.desttype = desttype;
	}
	public String getDestname() {
		return destname;
	}
	public void setDestname(String destname) {
		this.destname = destname;
	}
	public String getDestaudio() {
		return destaudio;
	}
	public void setDestaudio(String destaudio) {
		this.destaudio = destaudio;
	}
	public String getDestvideo() {
		return destvideo;
	}
	public void setDestvideo(String destvideo) {
		this.destvideo = destvideo;
	}
	/**
	 * Leaves every field null until the setters are called.
	 */
	public Lishi() {
	}

}
