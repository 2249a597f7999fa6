/*
 * Unchecked exception that carries a JSON I/O failure as its cause.
 */
package com.m2c.studio.game;

public final class JsonIOException extends RuntimeException {
	public JsonIOException(Throwable cause) {
		super(cause);
	}
}
