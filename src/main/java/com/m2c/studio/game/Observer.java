/*
 * What an ObservableSource hands its values, its end and its failure to.
 */
package com.m2c.studio.game;

/**
 * 数据流的观察者
 */
public interface Observer<T> {
	void onNext(T value);

	void onComplete();

	void onSubscribe(Disposable disposable);

	void onError(Throwable error);
}
