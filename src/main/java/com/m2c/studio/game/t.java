package com.m2c.studio.game;

import android.view.View;

/**
 * View look-ups for the generated bindings.
 */
public final class t {
	/**
	 * The view with this id under source; who names the field or method that needs it.
	 */
	public static View ˇ(View source, int id, String who) {
		View view = source.findViewById(id);
		if (view == null) {
			throw new IllegalStateException("No view with ID " + id + " for " + who);
		}
		return view;
	}

	public static <T> T ˇˇ(View view, int id, String who, Class<T> cls) {
		try {
			return cls.cast(view);
		} catch (ClassCastException e) {
			throw new IllegalStateException("View with ID " + id + " for " + who + " is a "
					+ view.getClass().getName() + ", not a " + cls.getName(), e);
		}
	}

	public static <T> T ˇ(View source, int id, String who, Class<T> cls) {
		return ˇˇ(ˇ(source, id, who), id, who, cls);
	}
}
