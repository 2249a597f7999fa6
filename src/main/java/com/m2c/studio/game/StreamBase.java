/*
 * Holds a buffer size read once from the system property rx2.buffer-size, defaulting to 128 and
 * never below 1.
 */
package com.m2c.studio.game;

public abstract class StreamBase<T> {

    static final int BUFFER_SIZE;

    public static int getBufferSize() {
        return BUFFER_SIZE;
    }

    static {
        BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));
    }
}
