/*
 * Gives two device ids: the telephony device id, after pointing DeviceDetails at this context, and
 * the ANDROID_ID secure setting.
 */
package com.m2c.studio.game;

import android.content.Context;
import android.provider.Settings;

public final class IdProvider {
	public static String deviceId(Context context) {
		DeviceDetails.init(context);
		return DeviceDetails.deviceId();
	}

	public static String androidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
