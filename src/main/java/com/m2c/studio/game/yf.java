package com.m2c.studio.game;

/**
 * 数据流的观察者
 */
public interface yf<T> {
	/**
	 * a_ receives each value. The ˇ overloads differ only by parameter: none, a yi, or a
	 * Throwable.
	 */
	void a_(T value);

	void ˇ();

	void ˇ(yi disposable);

	void ˇ(Throwable error);
}
