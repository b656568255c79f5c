package com.DorvaZo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records the socket events the native engine receives (SocketMessageJni), as
 * "SocketMessageJni(0,2,hello)" in calls (the data as text, "null" when none). They arrive on the
 * GL thread: use ShadowDorvaZoGlobal.waitFor(calls, ...). Call clear() first.
 */
@Implements(value = DorvaZoSocketClient.class, isInAndroidSdk = false)
public class ShadowDorvaZoSocketClient {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	@Implementation
	protected void SocketMessageJni(int socketIndex, int type, byte[] buffer, int size) {
		// Only the first size bytes are decoded, with the platform default charset.
		calls.add("SocketMessageJni(" + socketIndex + "," + type + ","
				+ (buffer == null ? "null" : new String(buffer, 0, size)) + ")");
	}
}
