// Stand-in for DataEye's online config: answers from the values a run puts in DCConfigParams.params,
// else with the caller's default.
package com.dataeye;

import java.util.HashMap;
import java.util.Map;

public class DCConfigParams {

	public static final Map<String, String> params = new HashMap<String, String>();

	public static int getParameterInt(String key, int defaultValue) {
		String value = params.get(key);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public static String getParameterString(String key, String defaultValue) {
		String value = params.get(key);
		return value == null ? defaultValue : value;
	}
}
