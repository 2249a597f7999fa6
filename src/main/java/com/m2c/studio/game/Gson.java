package com.m2c.studio.game;

/**
 * The JSON mapper the screens use; it hands on to com.google.gson. The public flags carry Gson's
 * defaults.
 */
public final class Gson {
	public boolean generateNonExecutableJson = false;
	public boolean prettyPrinting = false;
	public boolean serializeNulls = false;
	public boolean htmlSafe = true;
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
		return new TypeAdapter<T>(gson.getAdapter(type.token));
	}
}
