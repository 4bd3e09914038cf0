package com.quanotec.bean;

import java.util.Comparator;

/**
 * Orders hand-map rows by distance from the user, nearest first.
 */
public class SortComparator implements Comparator<HandMap> {

	@Override
	public int compare(HandMap a, HandMap b) {
		// Double.compare sorts the nearest first and places NaN after every number.
		return Double.compare(a.getDistance(), b.getDistance());
	}

}
