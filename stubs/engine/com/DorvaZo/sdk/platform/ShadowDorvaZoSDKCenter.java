package com.DorvaZo.sdk.platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records the answers the native engine receives through DorvaZoSDKCenter's native
 * methods, one string each in calls, e.g. "setStringResult(abc)", "setIntResult(1)",
 * "setDoubleResult(2.0)", "setByteArrayResult(text of the bytes,size)"; the plug-in list handed over at start is kept in plugins. Call clear()
 * before the part of a test that reads them.
 */
@Implements(value = DorvaZoSDKCenter.class, isInAndroidSdk = false)
public class ShadowDorvaZoSDKCenter {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * clear() leaves this alone; it is an Arrays.asList view of the array from the last
	 * NdComInitJni, not a copy.
	 */
	public static volatile List<Class<?>> plugins = Collections.emptyList();

	public static void clear() {
		calls.clear();
	}

	/** The last recorded call, or null. */
	public static String last() {
		synchronized (calls) {
			return calls.isEmpty() ? null : calls.get(calls.size() - 1);
		}
	}

	@Implementation
	protected void NdComInitJni(Class<?>[] list) {
		plugins = Arrays.asList(list);
	}

	@Implementation
	protected void setStringResult(String value) {
		calls.add("setStringResult(" + value + ")");
	}

	@Implementation
	protected void setDoubleResult(double value) {
		calls.add("setDoubleResult(" + value + ")");
	}

	@Implementation
	protected void setIntResult(int value) {
		calls.add("setIntResult(" + value + ")");
	}

	@Implementation
	protected void setByteArrayResult(byte[] buffer, int size) {
		calls.add("setByteArrayResult(" + new String(buffer, 0, size) + "," + size + ")");
	}
}
