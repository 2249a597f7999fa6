package com.m2c.studio.game;

/**
 * One saved recording, kept as JSON in the "save_file_list" preferences.
 */
public final class SaveFileItem {
	private String roleName;
	private String fileName;
	private String roleKey;
	private long time;
	private int duration;

	public SaveFileItem(String roleName, String fileName, String roleKey, long time, int duration) {
		this.roleName = roleName;
		this.fileName = fileName;
		this.roleKey = roleKey;
		this.time = time;
		this.duration = duration;
	}

	public String getFileName() {
		return fileName;
	}
}
