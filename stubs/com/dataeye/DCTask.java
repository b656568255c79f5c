// Stand-in for DataEye's task reports: each call is recorded in DCAgent.records.
package com.dataeye;

public class DCTask {

	public static void begin(String id, int type) {
		DCAgent.record("DCTask.begin", id, type);
	}
}
