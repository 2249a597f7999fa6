/*
 * Turns the single-value callbacks into a blocking wait. onSuccess or onError stores the outcome
 * and releases a one-count latch. blockingGet waits on that latch, then rethrows the error if
 * there was one and otherwise returns the value.
 */
package com.m2c.studio.game;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

/**
 * 单值观察者：blockingGet 等待值或错误
 */
final class BlockingSubscriber<T> implements SingleObserver<T> {
	private final CountDownLatch done = new CountDownLatch(1);
	private T value;
	private Throwable error;

	@Override
	public void onSubscribe(Disposable disposable) {
	}

	@Override
	public void onSuccess(T value) {
		this.value = value;
		done.countDown();
	}

	@Override
	public void onError(Throwable error) {
		this.error = error;
		done.countDown();
	}

	T blockingGet() {
		try {
			done.await();
		} catch (InterruptedException e) {
			throw ExceptionHelper.wrapOrThrow(e);
		}
		if (error != null) {
			throw ExceptionHelper.wrapOrThrow(error);
		}
		return value;
	}
}
