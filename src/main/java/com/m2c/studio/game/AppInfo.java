/*
 * Holds static developer and package names; AppUtils uses the developer name for market searches.
 */
package com.m2c.studio.game;

public final class AppInfo {
	
	public static String developerName = "Sample Games";
	
	public static String appPackage = "com.example.sampleapp";
	
}
