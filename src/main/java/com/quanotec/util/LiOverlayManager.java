package com.quanotec.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/** Overlay manager for a plain list of overlay options set with setData. */
public class LiOverlayManager extends OverlayManager {

	private List<OverlayOptions> options = new ArrayList<OverlayOptions>();

	public LiOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(List<OverlayOptions> options) {
		this.options = options;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return options;
	}
}
