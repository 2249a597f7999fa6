/*
 * Robolectric tests of VoiceHandleActivity. Each test writes a one-second tone as normal.wav,
 * opens the screen for a role index, and reads back the BASS channel's attributes and effect
 * parameter blocks to check the values applied for that role. open waits until the block named in
 * its comment reads 10 before the test goes on. The last test starts the screen with no record_num
 * extra and no clip written, and checks the error dialog.
 */
package com.almefen.voicechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.StorageUtils;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectsScreenTest {
    /** Opens the effects screen as the record screen does, on a one-second clip, and waits for the role's settings. */
    static VoiceHandleActivity open(int role) throws Exception {
        File dir = new File(StorageUtils.getAppDirectory(RuntimeEnvironment.getApplication()));
        Screens.writeWav(new File(dir, "normal.wav"), Screens.tone(44100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceHandleActivity.class).putExtra("record_num", role);
        // setup() runs create, start, resume and the rest, so the screen loads the clip and starts
        // playing before the wait.
        VoiceHandleActivity activity = Robolectric.buildActivity(VoiceHandleActivity.class, intent).setup().get();
        // the last block applyEffects sets
        Screens.waitFor(() -> params(activity.channelHandle, new BASS_FX.u2c7u2c7u2c7u2c7()).ˇ == 10);
        return activity;
    }

    static Float attribute(int handle, int attribute) {
        BASS.FloatValue value = new BASS.FloatValue();
        // A failed read gives null, which makes the float asserts throw instead of comparing
        // against a stale zero.
        return BASS.BASS_ChannelGetAttribute(handle, attribute, value) ? value.value : null;
    }

    static <T> T params(int handle, T block) {
        // The call's result is ignored, so if BASS fails the block keeps Java's default zeros.
        BASS.BASS_FXGetParameters(handle, block);
        return block;
    }

    @Test
    public void playsTheClipWithTheRolesPitchTempoAndEffectsAndSeeks() throws Exception {
        VoiceHandleActivity activity = open(0);
        assertEquals("Robot", activity.mTvName.getText().toString());
        assertEquals(R.drawable.role_robot, Screens.iconOf(activity.mIvRole));
        int s = activity.channelHandle;
        // Robot's expected values: -4 for attribute 65537 and 0 for 65536.
        assertEquals(-4f, attribute(s, 65537), 0f);
        assertEquals(0f, attribute(s, 65536), 0f);
        BASS.u2c7u2c7 first = params(s, new BASS.u2c7u2c7());
        assertEquals(-18, first.ˇˇ);
        assertEquals(7000, first.ˉ);
        assertEquals(2, params(s, new BASS_FX.u2c7u2c7u2c7u2c7()).ˉ);

        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(s));
        assertEquals(R.drawable.btn_pause, Screens.iconOf(activity.mIvPlay));
        assertEquals(R.drawable.acoustic_playing, Screens.iconOf(activity.mGifAcoustic));
        assertEquals(1000, activity.mSbAudio.getMax());
        // Advances the main looper's clock by 300 ms so the screen's progress updates run; at
        // least 200 of 1000 must be reached by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.mSbAudio.getProgress() >= 200);

        activity.mIvPlay.performClick();
        // Idling runs the debounce reset the click listener posted; without it, the second click
        // would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BASS.BASS_ACTIVE_PAUSED, BASS.BASS_ChannelIsActive(s));
        activity.mIvPlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(s));

        // The listener is called directly with fromUser true; 500 of the bar's 1000 steps is the
        // middle of the clip, expected as position 44100.
        shadowOf(activity.mSbAudio).getOnSeekBarChangeListener().onProgressChanged(activity.mSbAudio, 500, true);
        assertEquals(44100, BASS.BASS_ChannelGetPosition(s, 0));

        activity.mBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectValuesMapListByListAndARoleWithoutAListLeavesItsValuesAtZero() throws Exception {
        VoiceHandleActivity robot = open(0);
        BASS.u2c7 third = params(robot.channelHandle, new BASS.u2c7());
        assertEquals(30, third.ˉˉ);
        assertEquals(8000, third.ˇ);
        assertEquals(4, third.ˉˉˉ);
        BASS_FX.u2c7 echo = params(robot.channelHandle, new BASS_FX.u2c7());
        assertEquals(50, echo.ˇ);
        assertEquals(0, echo.ˇˇ);
        assertEquals(20, echo.ˇˇˇˇ);

        VoiceHandleActivity chipmunk = open(1);
        assertEquals(9f, attribute(chipmunk.channelHandle, 65537), 0f);
        assertEquals(12f, attribute(chipmunk.channelHandle, 65536), 0f);
        BASS.u2c9 eq = params(chipmunk.channelHandle, new BASS.u2c9());
        assertEquals(4000f, eq.ˇˇˇ, 0f);
        assertEquals(6f, eq.ˇ, 0f);
        assertEquals(8f, eq.ˇˇ, 0f);
        // Chipmunk has no lists for these blocks, so their fields read back as zero.
        assertEquals(0, params(chipmunk.channelHandle, new BASS.u2c7()).ˉˉ);
        assertEquals(0, params(chipmunk.channelHandle, new BASS_FX.u2c7()).ˇ);
        assertEquals(50, params(chipmunk.channelHandle, new BASS_FX.u2c9()).ˇˇ);
    }

    @Test
    public void withoutARecordingTheCannotPlayDialogShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceHandleActivity.class);
        // Only create runs here, which is enough for the error dialog to appear.
        Robolectric.buildActivity(VoiceHandleActivity.class, intent).create();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Can't play the file\n(error code: 2)",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
