/*
 * Empty placeholder class for geographic helpers; it declares no members.
 */
package com.ls.widgets.map.utils;

public class GeoUtils {
}
