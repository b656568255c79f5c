package com.DorvaZo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records the popup button the native engine is told of by Device
 * (toNativeEvent), as "toNativeEvent(1)" in calls. Call clear() first.
 */
@Implements(value = Device.class, isInAndroidSdk = false)
public class ShadowDevice {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	@Implementation
	protected void toNativeEvent(int num) {
		calls.add("toNativeEvent(" + num + ")");
	}
}
