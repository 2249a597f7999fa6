/*
 * Caches device identifiers in static fields and fetches each one from IdProvider or DeviceDetails
 * on first request, then reuses it. The class also holds static ad settings such as adIntervalMs.
 */
package com.m2c.studio.game;

import android.content.Context;
import android.text.TextUtils;

public final class DeviceInfo {
	public static String userId = "";
	public static String sessionId = "";
	public static String version;
	public static String channel;
	public static boolean adsEnabled = true;
	public static boolean interstitialEnabled = true;
	public static long adIntervalMs = 30000;
	static double[] locationCoords;

	public static int launchCount;
	public static boolean adShown;
	
	private static String cachedDeviceId;
	private static String cachedAndroidId, cachedImei;
	private static int cachedCarrierType;

	public static double[] getLocationCoords() { return locationCoords; }

	/**
	 * Tries IdProvider first and falls back to DeviceDetails only when that returns an empty
	 * value; an empty result is not cached, so the lookup runs again on the next call.
	 */
	public static String getDeviceId(Context ctx) {
		if (TextUtils.isEmpty(cachedDeviceId)) {
			cachedDeviceId = IdProvider.deviceId(ctx);
			if (TextUtils.isEmpty(cachedDeviceId)) {
				DeviceDetails.init(ctx);
				cachedDeviceId = DeviceDetails.deviceId();
			}
		}
		return cachedDeviceId;
	}

	public static String getVersionName() { return "6.1.4"; }

	public static String getAndroidId(Context ctx) {
		if (TextUtils.isEmpty(cachedAndroidId)) {
			cachedAndroidId = IdProvider.androidId(ctx);
		}
		return cachedAndroidId;
	}

	public static String getImei(Context ctx) {
		if (TextUtils.isEmpty(cachedImei)) {
			DeviceDetails.init(ctx);
			cachedImei = DeviceDetails.imei();
		}
		return cachedImei;
	}

	public static int getCarrierType(Context ctx) {
		// Zero also means "not yet loaded", so a carrier type of 0 is fetched again on every call.
		if (cachedCarrierType == 0) {
			DeviceDetails.init(ctx);
			cachedCarrierType = DeviceDetails.carrierType();
		}
		return cachedCarrierType;
	}
}
