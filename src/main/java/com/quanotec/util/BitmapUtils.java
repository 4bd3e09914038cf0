package com.quanotec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quanotec.bean.YWDBeanMainConfigTypes;

import java.io.File;
import java.util.List;

/**
 * Map and filter icons of destination types and categories. WelcomeActivity saves them as
 * FileUtils.map_icons + kind + typeid + ".png1" (kind map_selected, filterbar_unselected, ...).
 * An icon is found only for a type id present in the given list; missing ones give null.
 */
public class BitmapUtils {

	public static Bitmap getMap_selected(List<YWDBeanMainConfigTypes> types, int typeid) {
		return load(types, "map_selected", String.valueOf(typeid));
	}

	public static Bitmap getMap_unselected(List<YWDBeanMainConfigTypes> types, int typeid) {
		return load(types, "map_unselected", String.valueOf(typeid));
	}

	public static Bitmap getFilterbar_selected(List<YWDBeanMainConfigTypes> types, int typeid) {
		return load(types, "filterbar_selected", String.valueOf(typeid));
	}

	public static Bitmap getFilterbar_selected(List<YWDBeanMainConfigTypes> types, String typeid) {
		return load(types, "filterbar_selected", typeid);
	}

	public static Bitmap getFilterbar_unselected(List<YWDBeanMainConfigTypes> types, int typeid) {
		return load(types, "filterbar_unselected", String.valueOf(typeid));
	}

	public static Bitmap getFilterbox_unselected(List<YWDBeanMainConfigTypes> types, int typeid) {
		return load(types, "filterbox_unselected", String.valueOf(typeid));
	}

	public static Bitmap getFilterbox_unselected(List<YWDBeanMainConfigTypes> types, String typeid) {
		return load(types, "filterbox_unselected", typeid);
	}

	private static Bitmap load(List<YWDBeanMainConfigTypes> types, String kind, String typeid) {
		// A null list throws here; an empty one gives null.
		for (YWDBeanMainConfigTypes type : types) {
			// typeid is compared as text, so the int 5 and "5" match but "05" does not.
			if (typeid.equals(type.getTypeid())) {
				// For example map_icons + "map_selected" + "12" + ".png1"; the name must match
				// what WelcomeActivity saved.
				File file = new File(FileUtils.map_icons + kind + typeid + ".png1");
				// decodeFile also gives null for a file it cannot decode, so callers must handle
				// null every time.
				return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
			}
		}
		return null;
	}
}
