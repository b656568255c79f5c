// Stand-in for TalkingData's mission reports: recorded in TalkingDataGA.records.
package com.tendcloud.tenddata;

/**
 * Reports only go to TalkingDataGA.record, not to TalkingData.
 */
public class TDGAMission {

	public static void onBegin(String id) {
		TalkingDataGA.record("TDGAMission.onBegin", id);
	}

	public static void onCompleted(String id) {
		TalkingDataGA.record("TDGAMission.onCompleted", id);
	}

	public static void onFailed(String id, String cause) {
		TalkingDataGA.record("TDGAMission.onFailed", id, cause);
	}
}
