/*
 * Groups static helpers for shared preferences, network and install checks, and opening market
 * pages. Every preference read and write uses the same private preference file, so a flag set in
 * one method, such as the vote flag set by rateApp, is read back by another, such as hasVoted. The
 * market launchers catch ActivityNotFoundException and NullPointerException, so on a device
 * without a market app they do nothing. initAppInfo must run before rateApp, or rateApp uses the
 * initial value of appPackage.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;
import java.util.Random;

public class AppUtils {
	public static String appsKey = "apps";

	public static String smappPrefix = "smapp_", smappWallPrefix = "smapp_w_";
	public static String ickappPrefix = "ickapp_c_", ickappWallPrefix = "ickapp_c_w_";
	public static String cloappPrefix = "cloapp_", cloappWallPrefix = "cloapp_w_";

	private static final String TAG = "com.m2c.studio.game.te";
	 public static String appTitle = "atitle", appPackage = "apkg";
		private static String defaultPublisher = "abc";
	 private static String configKey = "az";
	 static Random random = new Random();
	 
	/**
	 * Replaces the initial title and package values with the running app's label and package name.
	 */
	public static void initAppInfo(Activity context) {
		appTitle = context.getResources().getString(R.string.app_name);
		appPackage = context.getPackageName();
	}

	static AlertDialog confirmDialog;
	
	/**
	 * commit writes synchronously, so the value can be read back as soon as this returns.
	 */
	public static void saveBoolean(Context context, String name, boolean value) {
		final SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putBoolean(name, value);
		editor.commit();
	}
	/**
	 * Returns false when the context, the connectivity service or the active network is null;
	 * otherwise it reports whether the active network is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager ccm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (ccm != null) {
				NetworkInfo info = ccm.getActiveNetworkInfo();
				if (info != null) {
					return info.isAvailable();
				}
			}
		}
		return false;
	}
	
	/**
	 * Any package the PackageManager can resolve counts as installed, and a NameNotFoundException
	 * means it is not installed.
	 */
	public static boolean isPackageInstalled(Context context, String package_name) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	

	
	/**
	 * Picks a market target from a remotely configured value and falls back to defaultPublisher
	 * when that value is null or empty. A value starting with "com." is treated as a package: if
	 * that app is already installed the developer search opens, otherwise its details page opens.
	 * Any other value is searched as a publisher name, except the default, which also opens the
	 * developer search.
	 */
	public static void openMoreApps(Activity context){
		String publisherName = OnlineConfigAgent.getInstance().getConfigParams(context, configKey);
		if (publisherName == null || publisherName.equals(""))
			publisherName = defaultPublisher;

		if (publisherName.startsWith("com.")){//a package
			if (isPackageInstalled(context, publisherName)) 
				openDeveloperMarket(context);
			else 
				openMarketPage(context, publisherName);
		}
		else{ //a publisher ID
			if (publisherName.equals(defaultPublisher))
				openDeveloperMarket(context);
			else {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+publisherName)));

				} catch (android.content.ActivityNotFoundException e1) {

				} catch (NullPointerException e2){

				}
			}
		}

	}

	private static void openDeveloperMarket(Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ AppInfo.developerName)));
		} catch (android.content.ActivityNotFoundException e1) {
		} catch (NullPointerException e2){
		}
	}

	/**
	 * The vote flag is saved before the launch, so hasVoted returns true even when no market app
	 * handles the intent.
	 */
	public static void rateApp(Context context) {
		try {
			saveBoolean(context, "vote_donshow", true);
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackage)));
		} catch (android.content.ActivityNotFoundException e) {
		} catch (NullPointerException e2){
		}

	}

	public static void openMarketPage(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e1) {

		} catch (NullPointerException e2){

		}
	}

	
	public static void saveString(Context context, String name, String value) {
		final SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putString(name, value);
		editor.commit();
	}
	

	/**
	 * Return the value mapped by the given key, or {@code defaultValue} if not
	 * present.
	 */
	
	public static String getPref(final Context context, final String key,
			final String defaultValue) {
		// Reads the same preference file that getPrefsEditor writes to; an absent key returns
		// defaultValue.
		final SharedPreferences prefs = context.getSharedPreferences("___p", 0);
		if (prefs.contains(key))
			return prefs.getString(key, defaultValue);
		return defaultValue;
	}

	public static boolean getBoolean(final Context context, final String key,
			final boolean defaultValue) {
		final SharedPreferences prefs = context.getSharedPreferences("___p", 0);
		if (prefs.contains(key))
			return prefs.getBoolean(key, defaultValue);
		return defaultValue;
	}
	
	/**
	 * Stores the value with a suffix of "_" plus the stored "av" preference: value "x" with av "3"
	 * saves "x_3", and with no saved av it saves "x_null".
	 */
	public static void saveVersionedString(final Context context, final String key, final String value) {
		VersionedPrefs.save(context, key, value + "_" + getPref(context, "av", "null"));
	}
	
	
	/**
	 * Evaluates only once per install: the complete_getparams flag is set before the check, so
	 * later calls just return the stored configs_foa value. The stored result is false when the
	 * launcher query fails, the SIM operator is empty, or fewer than 23 launcher activities are
	 * found; for example, 30 launcher entries and a non-empty operator store true.
	 */
	public static boolean checkLauncherAppCount(Context context) {
		if(!AppUtils.getBoolean(context, "complete_getparams", false))
		{
			AppUtils.saveBoolean(context, "complete_getparams", true);
			List<ResolveInfo> list = null;
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			final PackageManager manager = context.getPackageManager();
			try {
				list = manager.queryIntentActivities(intent, 0);
			} catch (Exception e) {
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simOperator = tm.getSimOperator();

			if (list == null || simOperator == null || simOperator.equals("") || (list != null && list.size() < 23))
				AppUtils.saveBoolean(context, "configs_foa", false);
			else 
				AppUtils.saveBoolean(context, "configs_foa", true);
		}
		
		// The default of true only applies if configs_foa was never written.
		return AppUtils.getBoolean(context, "configs_foa", true);
	}

	public static boolean hasVoted(Context context) {
		if( AppUtils.getBoolean(context, "vote_donshow", false)){
			return true;
		}
		return false;
  	}

	/**
	 * The caller must still call commit on the returned editor.
	 */
	private static SharedPreferences.Editor getPrefsEditor(final Context context) {
		return context.getSharedPreferences("___p", 0)
				.edit();
	}

}
