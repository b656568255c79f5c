/*
 * Looks up resource IDs by type and name at run time through getIdentifier, against the activity's
 * own package. The typed helpers only fix the type string; a name with no match yields 0. getColor
 * is an instance method, unlike the rest, so it needs an MResource object.
 */
package com.dorvazo.kinside.utils;

import android.app.Activity;

public class MResource {

	public static int getDrawable(Activity activity, String name) {
		return getResourceID(activity, "drawable", name);
	}

	public static int getID(Activity activity, String name) {
		return getResourceID(activity, "id", name);
	}

	public static int getLayout(Activity activity, String name) {
		return getResourceID(activity, "layout", name);
	}

	public static int getResourceID(Activity activity, String type, String name) {
		return activity.getResources().getIdentifier(name, type,
				activity.getPackageName());
	}

	public static int getString(Activity activity, String name) {
		return getResourceID(activity, "string", name);
	}

	public static int getStyle(Activity activity, String name) {
		return getResourceID(activity, "style", name);
	}

	public int getColor(Activity activity, String name) {
		return getResourceID(activity, "color", name);
	}
}
