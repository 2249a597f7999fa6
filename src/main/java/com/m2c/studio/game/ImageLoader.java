/*
 * with returns one loader per context, kept in a weak map so a context no longer referenced
 * elsewhere can be dropped along with its loader. load makes a Request whose into either sets the
 * resource at once or, while paused, records it in held. A later load for the same view replaces
 * the earlier one there.
 */
package com.m2c.studio.game;

import android.content.Context;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sets image resources on views, one loader per context. While paused, loads are held and the
 * last one for each view is applied on resume.
 */
public final class ImageLoader {
	private static final Map<Context, ImageLoader> loaders = new WeakHashMap<Context, ImageLoader>();
	private final Map<ImageView, Integer> held = new LinkedHashMap<ImageView, Integer>();
	private boolean paused;

	/**
	 * Synchronized so two threads asking for the same context get the same loader.
	 */
	public static synchronized ImageLoader with(Context context) {
		ImageLoader loader = loaders.get(context);
		if (loader == null) {
			loader = new ImageLoader();
			loaders.put(context, loader);
		}
		return loader;
	}

	public static ImageLoader get(Context context) {
		return with(context);
	}

	public Request load(int resource) {
		return new Request(resource);
	}

	public void pauseRequests() {
		paused = true;
	}

	public void resumeRequests() {
		paused = false;
		// Views are applied in the order they were first held, because a LinkedHashMap keeps its
		// insertion order even when a view's value is replaced.
		for (Map.Entry<ImageView, Integer> entry : held.entrySet()) {
			entry.getKey().setImageResource(entry.getValue());
		}
		held.clear();
	}

	public final class Request {
		private final int resource;

		Request(int resource) {
			this.resource = resource;
		}

		public void into(ImageView view) {
			if (paused) {
				held.put(view, resource);
			} else {
				view.setImageResource(resource);
			}
		}
	}
}
