package com.m2c.studio.game;

/**
 * 可取消的订阅
 */
public interface Disposable {
	/**
	 * 取消订阅
	 */
	void dispose();
}
