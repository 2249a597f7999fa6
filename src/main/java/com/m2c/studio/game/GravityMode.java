package com.m2c.studio.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

/**
 * A simple enumeration that makes it possible for callers to define the layout alignment
 * agnostic of RTL or LTR constraints.
 */
public enum GravityMode {
	/**
	 * Start of the screen. Gravity.LEFT for Android API below 17, and Gravity.START for
	 * Android API 17 and above.
	 */
	START,
	/**
	 * Center the components horizontally. Gravity.CENTER_HORIZONTAL.
	 */
	CENTER,
	/**
	 * End of the screen. Gravity.RIGHT for Android API below 17, and Gravity.END
	 * for Android API 17 and above.
	 */
	END;

	/**
	 * START and END map to layout-direction-aware gravity only from API 17; older versions fall
	 * back to absolute LEFT and RIGHT.
	 */
	private static final boolean hasRtlGravity = Build.VERSION.SDK_INT >= 17;

	/**
	 * Get the Android API gravity definition. Will produce the required Gravity constant
	 * regardless of the Android platform version.
	 * @return Android API 17 compatible gravity constant, if for older API versions the
	 * LEFT/RIGHT equivalent.
	 */
	@SuppressLint("RtlHardcoded")
	public int getGravity() {
		switch(this) {
			case START:
				return hasRtlGravity ? Gravity.START : Gravity.LEFT;
			case CENTER:
				return Gravity.CENTER_HORIZONTAL;
			case END:
				return hasRtlGravity ? Gravity.END : Gravity.RIGHT;
			default:
				// Unreachable while the enum has only these three constants. Any new constant
				// needs its own case here.
				throw new IllegalStateException("Invalid gravity constant");
		}
	}

	/**
	 * Get the View text alignment constant matching this value.
	 *
	 * @return View.TEXT_ALIGNMENT_CENTER, View.TEXT_ALIGNMENT_VIEW_END or
	 * View.TEXT_ALIGNMENT_VIEW_START
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public int getAltGravity() {
		// START falls to VIEW_START through default. The TEXT_ALIGNMENT constants exist only from
		// API 17, so call this only there.
		switch(this) {
			case CENTER:
				return View.TEXT_ALIGNMENT_CENTER;
			case END:
				return View.TEXT_ALIGNMENT_VIEW_END;
			default:
				return View.TEXT_ALIGNMENT_VIEW_START;
		}
	}
}
