/*
 * Parses a JSON ad configuration into static flags and a list of AdItem entries for apps that are
 * not installed on the device. loadConfig fills adList and the after-dialog and if-none flags,
 * marks the config as loaded and notifies the caller's Handler. parseExitConfig reads the exit
 * flags and appends a snapshot of adList to a caller's list, so it sees whatever loadConfig last
 * produced. All state is static and shared, and reset clears the list and the loaded flag.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
	private static final String TAG = "com.m2c.studio.game.ta";
	public static boolean showAdAfterDialog, showAdIfNone, showExitAdTimed, showExitAdAfterDialog;

	public static boolean configLoaded;
	private static AdConfig instance;

	/**
	 * Creates the single instance lazily; the object holds no state of its own, since every field
	 * is static.
	 */
	public static AdConfig getInstance() {
		if (  instance == null) {
			instance = new AdConfig();
		} 
		return instance;
	}

	/**
	 * adList holds the parsed ads in config order and is cleared at the start of each loadConfig
	 * run that gets past the network check.
	 */
	public static ArrayList<AdItem>adList = new ArrayList<AdItem>(), pendingAdList = new ArrayList<AdItem>();


	public static void loadConfig(Activity context, String adConfig, Handler handler) {
		// Without a network nothing changes: adList keeps its old contents, configLoaded stays as
		// it was and the handler gets no message.
		if (!AppUtils.isNetworkAvailable(context)) {
			return;
		}
		adList.clear();
		// Blank and placeholder strings skip parsing, which leaves adList empty, but the config is
		// still marked as loaded.
		if (adConfig != null && !adConfig.equals("")
				&& !adConfig.equals(";") && !adConfig.equals("\ufffd\ufffd")) {
			ArrayList<AdItem> adList_temp = new ArrayList<AdItem>();
			try {
				JSONObject jsonObject = new JSONObject(adConfig);
				// getInt throws when the key is missing, which jumps to the catch with no ads
				// collected, because the ap entries are read after these flags.
				if (jsonObject.getInt("zhihou") == 1) {
					AdConfig.showAdAfterDialog = true;

				} else {
					AdConfig.showAdAfterDialog = false;
				}
				if (jsonObject.getInt("weikong") == 1) {
					AdConfig.showAdIfNone = true;

				} else {
					AdConfig.showAdIfNone = false;
				}

				// Only the keys ap0 through ap9 are read, so there are at most ten ads; gaps are
				// skipped, so a config with only ap0 and ap3 gives two entries.
				for (int ii = 0; ii < 10; ii++) {
					if (jsonObject.has("ap" + ii)) {
						JSONObject j = (JSONObject) jsonObject.get("ap" + ii);
						String name = (String) j.get("nn");
						String message = (String) j.get("dd");
						String packageName = (String) j.get("pp");
						String appIconUrl = (String) j.get("oo");
						String category = (String) j.get("cc");

						// only apps that are not installed yet are advertised
						if (!AppUtils.isPackageInstalled(context,
								packageName)
						) {
							// Duplicates are matched on package name, so a later entry for the
							// same package is dropped and the first entry's text is kept.
							boolean found_dup = false;

							for (int j2 = 0; j2 < adList_temp.size(); j2++) {
								if (adList_temp.get(j2) != null
										&& adList_temp.get(j2).packageName != null
										&& !adList_temp.get(j2).packageName
										.equals("")
										&& adList_temp.get(j2).packageName
										.equals(packageName)) {
									found_dup = true;
									break;
								}
							}

							if (!found_dup) {
								adList_temp.add(new AdItem(message,
										name, packageName, appIconUrl, category));
							}
						}
					}
				}
			} catch (JSONException ex) {
			}
			// Entries parsed before a JSON error are still published, because the catch falls
			// through to this copy.
			adList.addAll(adList_temp);
		} 
		// the config counts as loaded even when nothing was parsed
		AdConfig.configLoaded = true; 

		// Sent on every path past the network check, including empty and unparsable configs.
		handler.sendEmptyMessage(102);
	}

	/**
	 * Does not modify adList. It appends a snapshot of adList to adListTemp even when the JSON
	 * fails to parse; in that case each exit flag keeps its previous value unless it was set
	 * before the failure.
	 */
	static void parseExitConfig(String adConfig, ArrayList<AdItem> adListTemp) {
		ArrayList<AdItem> adList_temp;

		adList_temp = new ArrayList<AdItem>();
		adList_temp.addAll(adList);

		try {
			JSONObject jsonObject = new JSONObject(adConfig);		   
			if (jsonObject.getInt("exitzhihou") == 1) {
				AdConfig.showExitAdAfterDialog = true;

			} else {
				AdConfig.showExitAdAfterDialog = false;
			}

			if (jsonObject.getInt("exittongshi") == 1){
				AdConfig.showExitAdTimed = true;
			} 
			else {
				AdConfig.showExitAdTimed = false;
			}

		} catch (JSONException ex) {}

		adListTemp.addAll(adList_temp);
	}

	/**
	 * Clearing the instance makes the next getInstance build a new one; the boolean ad flags keep
	 * their current values.
	 */
	public static void reset(){

		configLoaded = false;
		adList.clear();
		instance = null;

	}
}
