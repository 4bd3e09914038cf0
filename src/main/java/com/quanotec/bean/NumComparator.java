package com.quanotec.bean;

import java.util.Comparator;

/**
 * Orders hand-map rows by their number (the order the server listed them in).
 */
public class NumComparator implements Comparator<HandMap> {

	@Override
	public int compare(HandMap a, HandMap b) {
		// Integer.compare sorts ascending and cannot overflow the way a subtraction can.
		return Integer.compare(a.getId(), b.getId());
	}

}
