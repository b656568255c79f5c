package com.dravano.engine.rqd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records CrashHandler's calls into the native engine, "testCrash()" and
 * "registSignalHandler(true)", in calls. Call clear() first.
 */
@Implements(value = CrashHandler.class, isInAndroidSdk = false)
public class ShadowCrashHandler {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	@Implementation
	protected static void testCrash() {
		calls.add("testCrash()");
	}

	@Implementation
	protected static void registSignalHandler(boolean enableSignal) {
		calls.add("registSignalHandler(" + enableSignal + ")");
	}
}
