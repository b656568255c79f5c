package com.dorvazo.kinside.utils;

import android.app.Activity;

public class MResource {

	public static int getDrawable(Activity activity, String name) {
		return getResouceID(activity, "drawable", name);
	}

	public static int getID(Activity activity, String name) {
		return getResouceID(activity, "id", name);
	}

	public static int getLayout(Activity activity, String name) {
		return getResouceID(activity, "layout", name);
	}

	public static int getResouceID(Activity activity, String type, String name) {
		return activity.getResources().getIdentifier(name, type,
				activity.getPackageName());
	}

	public static int getSring(Activity activity, String name) {
		return getResouceID(activity, "string", name);
	}

	public static int getStyle(Activity activity, String name) {
		return getResouceID(activity, "style", name);
	}

	public int getColor(Activity activity, String name) {
		return getResouceID(activity, "color", name);
	}
}
