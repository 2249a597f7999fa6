package com.m2c.studio.game;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's ids from TelephonyManager. A value the platform refuses (no permission) comes
 * back empty, or 0 for the carrier type.
 */
public final class DeviceDetails {
	private static TelephonyManager telephony;

	public static void init(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String deviceId() {
		try {
			return telephony.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String imei() {
		try {
			return telephony.getImei();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static int carrierType() {
		try {
			return telephony.getPhoneType();
		} catch (SecurityException e) {
			return 0;
		}
	}
}
