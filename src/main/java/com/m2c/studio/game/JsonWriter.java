package com.m2c.studio.game;

import java.io.Writer;

/**
 * Output settings for TypeAdapter.write. separator follows indent: ": " with an indent, ":"
 * without one.
 */
public final class JsonWriter {
	final Writer out;
	public String indent;
	public String separator = ":";
	public boolean lenient;
	public boolean htmlSafe;
	public boolean serializeNulls = true;

	public JsonWriter(Writer out) {
		this.out = out;
	}
}
