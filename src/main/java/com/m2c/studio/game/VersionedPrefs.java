package com.m2c.studio.game;

import android.content.Context;

public final class VersionedPrefs {
	/**
	 * Keeps the value under the key in the "___p" preferences that AppUtils reads.
	 */
	public static void save(Context context, String key, String value) {
		AppUtils.saveString(context, key, value);
	}
}
