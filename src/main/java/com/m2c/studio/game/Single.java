package com.m2c.studio.game;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * 单值数据源基类
 */

public abstract class Single<T> {

    /**
     * 订阅并阻塞等待结果
     */
    final public T blockingGet() {
        // Subscribes a BlockingSubscriber, then waits on its blockingGet for the single result.
        BlockingSubscriber<T> subscriber = new BlockingSubscriber<T>();
        ObjectHelper.requireNonNull(subscriber, "subscriber is null");
        HookFunction hook = PluginHooks.subscribeHook;
        SingleObserver observer;
        // When a subscribe hook is set, it is handed this source and subscriber and its result is
        // subscribed instead, so blockingGet below gets what that observer passes on to subscriber.
        if (hook != null) {
            observer = (SingleObserver) PluginHooks.applyHook(hook, this, subscriber);
        } else {
            observer = subscriber;
        }
        ObjectHelper.requireNonNull(observer, "subscriber returned by the RxJavaPlugins hook is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        return subscriber.blockingGet();
    }

    /**
     * 使观察者开始观察并将其纳入订阅
     * @param observer  订阅者
     */
    public abstract void subscribeActual(SingleObserver<? super T> observer);
}
