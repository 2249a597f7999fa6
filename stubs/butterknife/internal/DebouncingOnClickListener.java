/*
 * Stand-in for ButterKnife's runtime (served only as an Android archive): the click listener that
 * the generated bindings set.
 */
package butterknife.internal;

import android.view.View;

/**
 * A click listener that lets one click through until the main thread has run again, so a double
 * tap acts once.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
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
			doClick(v);
		}
	}

	public abstract void doClick(View v);
}
