/*
 * Gets a Single's one outcome: onSuccess with a value, or onError.
 */
package com.m2c.studio.game;

/**
 * 单值数据源的观察者
 */
public interface SingleObserver<T> {
    void onSubscribe(Disposable disposable);

    void onSuccess(T value);

    void onError(Throwable error);
}
