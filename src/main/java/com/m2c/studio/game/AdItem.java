/*
 * Holds one advertised app's text, package name, icon URL and category as public fields.
 */
package com.m2c.studio.game;

public class AdItem {
	
	private static final String TAG = "com.m2c.studio.game.tb";
	public String name, description, packageName, category, extraInfo;

	/**
	 * Takes the description before the name, the reverse of the field order, and stores the icon
	 * URL in extraInfo.
	 */
	public AdItem(String description, String name, String packageName, String appIconUrl, String category) {
		
		this.name = name;
		this.description = description;
		this.packageName = packageName;
		this.extraInfo = appIconUrl;
		this.category = category;
	}

}
