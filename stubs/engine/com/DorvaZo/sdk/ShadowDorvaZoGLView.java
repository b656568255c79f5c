package com.DorvaZo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Engine stand-in: records the text input the native engine receives from the game view
 * (DorvaZoGLView.inputEvent), as "inputEvent(abc)" in calls; "\u0008" is a backspace.
 * Everything else the view hands on (nativeMessage, keys, touches) reaches ShadowDorvaZoGlobal,
 * socket data ShadowDorvaZoSocketClient, end of sounds ShadowDorvaZoMediaClient; all on the GL
 * thread, so wait for them (waitFor). Call clear() first.
 */
@Implements(value = DorvaZoGLView.class, isInAndroidSdk = false)
public class ShadowDorvaZoGLView extends ShadowGLSurfaceView {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	public static boolean waitFor(String call, long ms) {
		return ShadowDorvaZoGlobal.waitFor(calls, call, ms);
	}

	@Implementation
	protected static void inputEvent(String text) {
		calls.add("inputEvent(" + text + ")");
	}
}
