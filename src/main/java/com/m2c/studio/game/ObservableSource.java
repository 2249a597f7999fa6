package com.m2c.studio.game;

/**
 * 可被订阅的数据源
 */

public interface ObservableSource<T> {
	/**
	 * 订阅
	 * @param observer 订阅者
	 */
	void subscribe(Observer<? super T> observer);
}
