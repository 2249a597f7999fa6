package com.m2c.studio.game;

/**
 * 被转换的原数据源
 */
public interface UpstreamSource<T> extends ObservableSource<T> {
}
