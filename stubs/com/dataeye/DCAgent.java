// Stand-in for the DataEye analytics SDK (com.dataeye): nothing is sent; every report of the
// package's classes is kept, in call order, in DCAgent.records where a run can read it.
package com.dataeye;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DCAgent {

	public static final List<String> records = new ArrayList<String>();

	public static String version;
	public static int reportMode;
	public static boolean resumed;

	public static void record(String call, Object... args) {
		StringBuilder sb = new StringBuilder(call);
		for (Object arg : args) {
			sb.append(sb.length() == call.length() ? ":" : ",").append(arg);
		}
		synchronized (records) {
			records.add(sb.toString());
		}
	}

	public static void onResume(Context context) {
		resumed = true;
		record("onResume");
	}

	public static void onPause(Context context) {
		resumed = false;
		record("onPause");
	}

	public static void setVersion(String v) {
		version = v;
	}

	public static void reportError(String tag, String error) {
		record("reportError", tag, error);
	}

	public static void setReportMode(int mode) {
		reportMode = mode;
	}
}
