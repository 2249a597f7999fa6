package com.m2c.studio.game;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's ids and type from TelephonyManager. An id the platform refuses (no permission)
 * comes back empty.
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
		return telephony.getPhoneType();
	}
}
