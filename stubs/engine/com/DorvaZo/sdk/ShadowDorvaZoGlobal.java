package com.DorvaZo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records what the native engine receives through DorvaZoGlobal's native methods.
 * Each call is one string in calls, e.g. "nativeMessage(5,303,null)", "send2Stage(1,2,msg)",
 * "touchEvent(0,10,20,0)", "keyEvent(1,4)", "init(800,480)", "step()", "onPause()".
 * Most of them arrive on the GL thread, a little after the Java call: use waitFor(...).
 * Call clear() before the part of a test that reads them.
 */
@Implements(value = DorvaZoGlobal.class, isInAndroidSdk = false)
public class ShadowDorvaZoGlobal {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	/** Waits up to ms for a recorded call equal to call; true when it came. */
	public static boolean waitFor(String call, long ms) {
		return waitFor(calls, call, ms);
	}

	/** The same for the list of calls of any engine shadow. */
	public static boolean waitFor(List<String> calls, String call, long ms) {
		// Counted in real sleeps: the clock of instrumented code stands still under Robolectric.
		for (long i = 0; !calls.contains(call); i += 5) {
			// With ms 0 the list is still checked twice: once at i 0, then after one 5 ms sleep at
			// i 5, which is past 0 and gives false; an interrupt also gives false.
			if (i > ms) {
				return false;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	@Implementation
	protected static void initGLEnv() {
		calls.add("initGLEnv()");
	}

	@Implementation
	protected static void onPause() {
		calls.add("onPause()");
	}

	@Implementation
	protected static void onResume() {
		calls.add("onResume()");
	}

	@Implementation
	protected static void init(int w, int h) {
		calls.add("init(" + w + "," + h + ")");
	}

	@Implementation
	protected static void nativeMessage(int type, int code, String body) {
		calls.add("nativeMessage(" + type + "," + code + "," + body + ")");
	}

	@Implementation
	protected static void step() {
		calls.add("step()");
	}

	@Implementation
	protected static void touchEvent(int type, int x, int y, int pid) {
		calls.add("touchEvent(" + type + "," + x + "," + y + "," + pid + ")");
	}

	@Implementation
	protected static void keyEvent(int type, int keyCode) {
		calls.add("keyEvent(" + type + "," + keyCode + ")");
	}

	@Implementation
	protected static void send2Stage(int type, int code, String msg) {
		calls.add("send2Stage(" + type + "," + code + "," + msg + ")");
	}
}
