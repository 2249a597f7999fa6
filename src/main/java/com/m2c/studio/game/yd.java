package com.m2c.studio.game;

/**
 * 可被订阅的数据源
 */

public interface yd<T> {
	/**
	 * 订阅
	 * @param observer 订阅者
	 */
	void ˇ(yf<? super T> observer);
}
