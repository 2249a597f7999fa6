/*
 * Wraps Gson's TypeToken for a runtime Type so that Gson.getAdapter can reach the inner token; get
 * always types it as Object.
 */
package com.m2c.studio.game;

import java.lang.reflect.Type;

public final class TypeToken<T> {
	final com.google.gson.reflect.TypeToken<T> token;

	private TypeToken(com.google.gson.reflect.TypeToken<T> token) {
		this.token = token;
	}

	public static TypeToken<?> get(Type type) {
		return new TypeToken<Object>((com.google.gson.reflect.TypeToken<Object>) com.google.gson.reflect.TypeToken.get(type));
	}
}
