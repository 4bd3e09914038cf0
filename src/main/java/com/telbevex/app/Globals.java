/*
 * Offers a static Set method taking a key and string map.
 */
package com.telbevex.app;

import java.util.HashMap;

public class Globals {

	public static void Set(String Key, HashMap<String, String> Value)
	{
		
	}
}
