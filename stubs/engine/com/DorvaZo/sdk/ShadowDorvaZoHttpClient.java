package com.DorvaZo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records the HTTP events the native engine receives (HttpMessageJni), as
 * "HttpMessageJni(handle,code,ext)" in calls; they arrive on the GL thread. Call clear() first.
 */
@Implements(value = DorvaZoHttpClient.class, isInAndroidSdk = false)
public class ShadowDorvaZoHttpClient {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	@Implementation
	protected void HttpMessageJni(int handle, int code, int ext) {
		calls.add("HttpMessageJni(" + handle + "," + code + "," + ext + ")");
	}
}
