/*
 * Stand-in for the BASSenc add-on: writes what a channel hands out as a PCM WAV file, whose
 * header sizes are set when the channel is freed.
 */
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Always writes PCM WAV to the named file, ignoring flags, callback and user value; the engine
 * does so only with its PCM flag and otherwise runs the string as an encoder command line.
 */
public class BASSenc {
    public static final int BASS_ERROR_CREATE = 33;

    public static int BASS_Encode_Start(int handle, String file, int flags, Object proc, Object user) {
        BASS.Channel c = BASS.channel(handle);
        if (c == null) {
            return 0;
        }
        try {
            c.encoder = new RandomAccessFile(file, "rw");
            c.encoder.setLength(0);
            c.encoder.write(header(c, 0));
        } catch (IOException e) {
            return BASS.fail(BASS_ERROR_CREATE);
        }
        c.encoded = 0;
        return BASS.handles.incrementAndGet();
    }

    static void write(BASS.Channel c, byte[] data, int offset, int count) {
        if (c.encoder == null) {
            return;
        }
        try {
            c.encoder.write(data, offset, count);
            c.encoded += count;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the header's sizes and closes the file. */
    static void finish(BASS.Channel c) {
        if (c.encoder == null) {
            return;
        }
        try {
            c.encoder.seek(0);
            c.encoder.write(header(c, (int) c.encoded));
            c.encoder.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        c.encoder = null;
    }

    private static byte[] header(BASS.Channel c, int dataLength) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.putInt(0x46464952).putInt(36 + dataLength).putInt(0x45564157) // RIFF, WAVE
                .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) c.chans) // "fmt "
                .putInt(c.rate).putInt(c.rate * c.blockAlign()).putShort((short) c.blockAlign())
                .putShort((short) c.bits).putInt(0x61746164).putInt(dataLength); // "data"
        return h.array();
    }
}
