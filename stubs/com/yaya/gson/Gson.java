package com.yaya.gson;

/**
 * Stand-in for the voice SDK's bundled Gson: hands every call on to com.google.gson.Gson.
 */
public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public String toJson(Object src) {
		return gson.toJson(src);
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
