/*
 * Holds the global subscribeHook; volatile, so a hook set on one thread is seen by other threads.
 */
package com.m2c.studio.game;

/**
 * 全局钩子，为 null 时不生效
 */
public final class PluginHooks {
	public static volatile HookFunction subscribeHook;

	static Object applyHook(HookFunction hook, Object source, Object observer) {
		return hook.apply(source, observer);
	}
}
