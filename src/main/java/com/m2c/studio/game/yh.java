package com.m2c.studio.game;

/**
 * 单值数据源的观察者
 */
public interface yh<T> {
    /**
     * The overloads are told apart only by parameter type: a yi, a value of T, or a Throwable.
     */
    void ˇ(yi disposable);

    void ˇ(T value);

    void ˇ(Throwable error);
}
