// Stand-in for the Changyou GT voice SDK (com.changyou.rc_sdk.GTSDK): no voice service or window;
// it keeps what it was told (set-up, active player, whether its window shows, the messages sent)
// in its fields where a run can read it, and tells the game's music to pause while its window
// shows and to play again when it hides.
package com.changyou.rc_sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.IGameBackMusic;

public class GTSDK {

	public static int direction;
	public static String appKey;
	public static String[] player;
	public static boolean shown;
	public static boolean resumed;
	public static final List<String> messages = new ArrayList<String>();
	private static IGameBackMusic music;

	public static void setup(Activity activity, int dir, String key, IGameBackMusic backMusic) {
		direction = dir;
		appKey = key;
		music = backMusic;
	}

	public static void activate(String userId, String nickName, String icon, String extension, String serverId,
			String serverName, String roleName) {
		player = new String[] { userId, nickName, icon, extension, serverId, serverName, roleName };
	}

	public static void deActivate() {
		player = null;
		hide();
	}

	/**
	 * Shows only for a set-up SDK with an active player.
	 */
	public static void show(Activity activity) {
		if (appKey != null && player != null && !shown) {
			shown = true;
			if (music != null) {
				music.pause();
			}
		}
	}

	public static void hide() {
		if (shown) {
			shown = false;
			if (music != null) {
				music.paly();
			}
		}
	}

	public static void sendSpecialMsg(String title, String time, String body) {
		messages.add(title + "|" + time + "|" + body);
	}

	public static void onResume(Activity activity, IGameBackMusic backMusic) {
		music = backMusic;
		resumed = true;
	}

	public static void onStop(Activity activity) {
		resumed = false;
	}

	public static void onDestroy() {
		hide();
		appKey = null;
		player = null;
	}
}
