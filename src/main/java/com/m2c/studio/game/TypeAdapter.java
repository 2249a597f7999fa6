package com.m2c.studio.game;

import java.io.IOException;

public final class TypeAdapter<T> {
	private final com.google.gson.TypeAdapter<T> adapter;

	TypeAdapter(com.google.gson.TypeAdapter<T> adapter) {
		this.adapter = adapter;
	}

	/**
	 * Writes value as JSON with the writer's settings as they stand at this call.
	 */
	public void write(JsonWriter out, T value) throws IOException {
		com.google.gson.stream.JsonWriter writer = new com.google.gson.stream.JsonWriter(out.out);
		if (out.indent != null) {
			// Gson's writer puts ": " between name and value with an indent, ":" without one.
			writer.setIndent(out.indent);
		}
		writer.setLenient(out.lenient);
		writer.setHtmlSafe(out.htmlSafe);
		writer.setSerializeNulls(out.serializeNulls);
		adapter.write(writer, value);
		writer.flush();
	}
}
