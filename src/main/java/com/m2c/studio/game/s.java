package com.m2c.studio.game;

import android.view.View;

/**
 * A click listener that lets one click through until the main thread has run again, so a double
 * tap acts once.
 */
public abstract class s implements View.OnClickListener {
	static boolean enabled = true;

	private static final Runnable ENABLE = new Runnable() {
		@Override
		public void run() {
			enabled = true;
		}
	};

	@Override
	public final void onClick(View v) {
		if (enabled) {
			enabled = false;
			v.post(ENABLE);
			ˇ(v);
		}
	}

	public abstract void ˇ(View v);
}
