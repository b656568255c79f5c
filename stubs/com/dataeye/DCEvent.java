// Stand-in for DataEye's custom events: each call is recorded in DCAgent.records.
package com.dataeye;

public class DCEvent {

	public static void onEvent(String id) {
		DCAgent.record("DCEvent.onEvent", id);
	}

	public static void onEvent(String id, String label) {
		DCAgent.record("DCEvent.onEvent", id, label);
	}

	public static void onEventCount(String id, int count) {
		DCAgent.record("DCEvent.onEventCount", id, count);
	}

	public static void onEventBegin(String id) {
		DCAgent.record("DCEvent.onEventBegin", id);
	}

	public static void onEventEnd(String id) {
		DCAgent.record("DCEvent.onEventEnd", id);
	}

	public static void onEventDuration(String id, int duration) {
		DCAgent.record("DCEvent.onEventDuration", id, duration);
	}

	public static void onEventDuration(String id, String label, int duration) {
		DCAgent.record("DCEvent.onEventDuration", id, label, duration);
	}
}
