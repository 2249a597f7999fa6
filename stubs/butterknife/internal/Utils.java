/*
 * Stand-in for ButterKnife's runtime (served only as an Android archive): the view look-ups that
 * the generated bindings call.
 */
package butterknife.internal;

import android.view.View;

/**
 * View look-ups for the generated bindings.
 */
public final class Utils {
	/**
	 * The view with this id under source; who names the field or method that needs it.
	 */
	public static View findRequiredView(View source, int id, String who) {
		View view = source.findViewById(id);
		if (view == null) {
			throw new IllegalStateException("No view with ID " + id + " for " + who);
		}
		return view;
	}

	public static <T> T castView(View view, int id, String who, Class<T> cls) {
		try {
			return cls.cast(view);
		} catch (ClassCastException e) {
			throw new IllegalStateException("View with ID " + id + " for " + who + " is a "
					+ view.getClass().getName() + ", not a " + cls.getName(), e);
		}
	}

	public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
		return castView(findRequiredView(source, id, who), id, who, cls);
	}
}
