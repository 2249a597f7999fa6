/*
 * Stand-in for the BASS audio engine: no sound device and no DSP. Streams are 16-bit PCM WAV
 * files read whole; playing only marks a channel as playing, and effect parameters and attributes
 * are kept per handle as they were set. An unknown handle answers 0, false or -1 and sets the
 * error code, as the engine does.
 */
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device, offset, length and position-mode arguments are ignored here, where the engine acts on
 * them; stream, effect and encoder handles are all drawn from one counter.
 */
public class BASS {
    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_DECODE = 38;
    public static final int BASS_ERROR_FILEFORM = 41;
    public static final int BASS_ERROR_ENDED = 45;
    public static final int BASS_STREAM_DECODE = 0x200000;
    public static final int BASS_ACTIVE_STOPPED = 0, BASS_ACTIVE_PLAYING = 1, BASS_ACTIVE_PAUSED = 3;

    static final Map<Integer, Channel> channels = new ConcurrentHashMap<>();
    static final Map<Integer, Map<Class<?>, Object>> effects = new ConcurrentHashMap<>();
    static final AtomicInteger handles = new AtomicInteger();
    static volatile int error;
    private static boolean initialized;
    private static final Map<Integer, Integer> config = new ConcurrentHashMap<>();

    /** A stream: its PCM data, format, position and state. */
    static final class Channel {
        byte[] data;
        int rate, chans, bits;
        long position;
        boolean decode;
        int state = BASS_ACTIVE_STOPPED;
        int source;
        RandomAccessFile encoder;
        long encoded;
        final Map<Integer, Float> attributes = new ConcurrentHashMap<>();
        final Map<Class<?>, Object> params = new ConcurrentHashMap<>();

        int blockAlign() {
            return chans * bits / 8;
        }
    }

    public static class FloatValue {
        public float value;
    }

    /** Parameter blocks: fields are copied in and out by BASS_FXSetParameters / GetParameters. */
    public static class u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ, ˉˉ, ˉˉˉ;
    }

    public static class u2c9 {
        public float ˇ, ˇˇ, ˇˇˇ;
    }

    public static class u2c7u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ;
    }

    public static class u2c7u2c7u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ, ˉˉ;
    }

    public static class u2c7u2c7u2c7u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ;
    }

    static int fail(int code) {
        error = code;
        return 0;
    }

    static Channel channel(int handle) {
        Channel c = channels.get(handle);
        error = c == null ? BASS_ERROR_HANDLE : BASS_OK;
        return c;
    }

    static int add(Channel c) {
        int handle = handles.incrementAndGet();
        channels.put(handle, c);
        error = BASS_OK;
        return handle;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) {
            return fail(BASS_ERROR_ALREADY) != 0;
        }
        initialized = true;
        error = BASS_OK;
        return true;
    }

    /**
     * An option never set gives 0 here, where the engine gives the option's current value, or -1
     * for an unknown option.
     */
    public static int BASS_GetConfig(int option) {
        Integer value = config.get(option);
        return value == null ? 0 : value;
    }

    public static boolean BASS_SetConfig(int option, int value) {
        config.put(option, value);
        return true;
    }

    public static int BASS_ErrorGetCode() {
        return error;
    }

    public static boolean BASS_SetVolume(float volume) {
        return true;
    }

    /**
     * Opens a 16-bit PCM WAV file: 0 with BASS_ERROR_FILEOPEN when it can't be read, or
     * BASS_ERROR_FILEFORM when it isn't such a file.
     */
    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(file));
        } catch (IOException | RuntimeException e) {
            return fail(BASS_ERROR_FILEOPEN);
        }
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) { // RIFF, WAVE
            return fail(BASS_ERROR_FILEFORM);
        }
        Channel c = new Channel();
        int format = 0;
        for (int pos = 12; pos + 8 <= bytes.length && c.data == null; ) {
            int id = b.getInt(pos), size = b.getInt(pos + 4);
            if (id == 0x20746d66 && pos + 24 <= bytes.length) { // "fmt "
                format = b.getShort(pos + 8);
                c.chans = b.getShort(pos + 10);
                c.rate = b.getInt(pos + 12);
                c.bits = b.getShort(pos + 22);
            } else if (id == 0x61746164) { // "data"
                c.data = Arrays.copyOfRange(bytes, pos + 8, (int) Math.min(bytes.length, pos + 8L + size));
            }
            pos += 8 + size + (size & 1);
        }
        if (format != 1 || c.bits != 16 || c.chans < 1 || c.data == null) {
            return fail(BASS_ERROR_FILEFORM);
        }
        c.decode = (flags & BASS_STREAM_DECODE) != 0;
        return add(c);
    }

    /** Only MOD music loads here, so a WAV file fails as it does in the engine. */
    public static int BASS_MusicLoad(String file, long offset, int length, int flags, int freq) {
        return fail(Files.isReadable(Paths.get(file)) ? BASS_ERROR_FILEFORM : BASS_ERROR_FILEOPEN);
    }

    public static boolean BASS_StreamFree(int handle) {
        Channel c = channels.remove(handle);
        if (c == null) {
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        BASSenc.finish(c);
        error = BASS_OK;
        return true;
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel c = channel(handle);
        if (c == null || c.decode) {
            return fail(c == null ? BASS_ERROR_HANDLE : BASS_ERROR_DECODE) != 0;
        }
        if (restart) {
            c.position = 0;
        }
        c.state = BASS_ACTIVE_PLAYING;
        return true;
    }

    public static boolean BASS_ChannelPause(int handle) {
        Channel c = channel(handle);
        // A channel that isn't playing gives false with the error code left at BASS_OK; the engine
        // sets an error code in that case.
        if (c == null || c.state != BASS_ACTIVE_PLAYING) {
            return false;
        }
        c.state = BASS_ACTIVE_PAUSED;
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        c.state = BASS_ACTIVE_STOPPED;
        return true;
    }

    public static int BASS_ChannelIsActive(int handle) {
        Channel c = channel(handle);
        return c == null ? BASS_ACTIVE_STOPPED : c.state;
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        Channel c = channel(handle);
        return c == null ? -1 : c.data.length;
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        Channel c = channel(handle);
        return c == null ? -1 : c.position;
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        c.position = Math.max(0, Math.min(pos, c.data.length));
        return true;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        Channel c = channel(handle);
        return c == null ? -1 : (double) pos / (c.rate * c.blockAlign());
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        Channel c = channel(handle);
        return c == null ? -1 : (long) (pos * c.rate) * c.blockAlign();
    }

    /**
     * Hands out a decode channel's PCM in order, and to its encoder; -1 at the end. Like the
     * engine, it writes from the start of the buffer's memory whatever its position.
     */
    public static int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        // Only decode channels give data here, and length is read as a plain byte count; the
        // engine also serves playing channels and takes flags such as FFT requests in length.
        Channel c = channel(handle);
        if (c == null || !c.decode) {
            fail(c == null ? BASS_ERROR_HANDLE : BASS_ERROR_DECODE);
            return -1;
        }
        int count = (int) Math.min(Math.min(length, buffer.capacity()), c.data.length - c.position);
        if (count <= 0) {
            fail(BASS_ERROR_ENDED);
            return -1;
        }
        buffer.duplicate().clear().put(c.data, (int) c.position, count);
        BASSenc.write(c, c.data, (int) c.position, count);
        c.position += count;
        return count;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Channel c = channel(handle);
        if (c == null) {
            return false;
        }
        c.attributes.put(attrib, value);
        return true;
    }

    public static boolean BASS_ChannelGetAttribute(int handle, int attrib, FloatValue value) {
        Channel c = channel(handle);
        // An attribute never set gives false here, where the engine answers a supported attribute
        // with its current or default value.
        if (c == null || !c.attributes.containsKey(attrib)) {
            return false;
        }
        value.value = c.attributes.get(attrib);
        return true;
    }

    /** Adds an effect of the given type to the channel and returns its handle. */
    public static int BASS_ChannelSetFX(int handle, int type, int priority) {
        // Type and priority go unchecked, and no effect ever touches the sound.
        if (channel(handle) == null) {
            return 0;
        }
        int fx = handles.incrementAndGet();
        effects.put(fx, new ConcurrentHashMap<Class<?>, Object>());
        return fx;
    }

    private static Map<Class<?>, Object> params(int handle) {
        Channel c = channels.get(handle);
        // A channel handle is accepted as well as an effect handle, unlike the engine.
        Map<Class<?>, Object> params = c != null ? c.params : effects.get(handle);
        error = params == null ? BASS_ERROR_HANDLE : BASS_OK;
        return params;
    }

    private static void copy(Object from, Object to) {
        try {
            for (java.lang.reflect.Field field : from.getClass().getFields()) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the fields of the block last set on the handle, of the same class, into params. */
    public static boolean BASS_FXGetParameters(int handle, Object params) {
        Map<Class<?>, Object> kept = params(handle);
        if (kept == null) {
            return false;
        }
        Object last = kept.get(params.getClass());
        // With no block set yet, params is left as passed in, where the engine fills in the
        // effect's current values.
        if (last != null) {
            copy(last, params);
        }
        return true;
    }

    public static boolean BASS_FXSetParameters(int handle, Object params) {
        Map<Class<?>, Object> kept = params(handle);
        if (kept == null) {
            return false;
        }
        try {
            // Values are stored with no range check, unlike the engine.
            Object copy = params.getClass().getConstructor().newInstance();
            copy(params, copy);
            kept.put(params.getClass(), copy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
