/*
 * Stand-in for the BASS_FX add-on: a tempo stream plays its source's PCM unchanged (no DSP) and
 * keeps the tempo and pitch attributes set on it.
 */
package com.un4seen.bass;

public class BASS_FX {
    /** Parameter blocks: fields are copied in and out by BASS.BASS_FXSetParameters / GetParameters. */
    public static class u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ, ˉˉ, ˉˉˉ;
    }

    public static class u2c9 {
        public int ˇ, ˇˇ;
    }

    public static class u2c7u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ, ˉˉ, ˉˉˉ;
    }

    public static class u2c7u2c7u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ;
    }

    public static class u2c7u2c7u2c7u2c7 {
        public int ˇ, ˇˇ, ˇˇˇ, ˇˇˇˇ, ˉ, ˉˉ;
    }

    public static int BASS_FX_TempoCreate(int chan, int flags) {
        BASS.Channel source = BASS.channel(chan);
        if (source == null) {
            return 0;
        }
        BASS.Channel tempo = new BASS.Channel();
        tempo.data = source.data;
        tempo.rate = source.rate;
        tempo.chans = source.chans;
        tempo.bits = source.bits;
        tempo.decode = (flags & BASS.BASS_STREAM_DECODE) != 0;
        tempo.source = chan;
        return BASS.add(tempo);
    }

    public static int BASS_FX_TempoGetSource(int chan) {
        BASS.Channel tempo = BASS.channel(chan);
        return tempo == null ? 0 : tempo.source;
    }
}
