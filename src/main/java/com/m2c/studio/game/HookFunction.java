/*
 * The one method Single.blockingGet calls to swap in another subscriber.
 */
package com.m2c.studio.game;

/**
 * 订阅钩子：返回用来代替原订阅者的观察者
 */
public interface HookFunction {
	Object apply(Object source, Object observer);
}
