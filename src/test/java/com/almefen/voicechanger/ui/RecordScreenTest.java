/*
 * Drives the recording screen under Robolectric with a fake microphone and checks the timer, the
 * WAV it writes, playback through BASS, the OK hand-off and the permission flow. open() sets the
 * grants, installs an AudioRecord source that fills each read from sample() and then sleeps, and
 * starts RecordActivity for role 1. record() presses the record button, lets real time pass so the
 * recording thread starts, then moves the main looper's clock on, and a further click ends the
 * recording. The last two tests call Permission and RxPermissions directly, without the screen.
 */
package com.almefen.voicechanger.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.Permission;
import com.m2c.studio.game.PermissionFragment;
import com.m2c.studio.game.RxPermissions;
import com.m2c.studio.game.StorageUtils;
import com.un4seen.bass.BASS;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {
    /** Each read hands out the next bytes of this pattern, ten times as fast as a microphone. */
    private static byte sample(long index) {
        // Byte i of everything read is (i * 7) mod 251, cast to a byte, so the file can be checked
        // byte by byte: index 40 gives 280 % 251 = 29, and index 37 gives 8.
        return (byte) (index * 7 % 251);
    }

    /**
     * A one-element array so the anonymous source can advance it. It counts the bytes handed out
     * over all reads. JUnit builds a new instance per test, so the count starts at 0 and byte i of
     * the recording is sample(i).
     */
    private final long[] fed = new long[1];

    /**
     * With granted false nothing is granted, and pressing record sends the app into its permission
     * request instead of recording.
     */
    private RecordActivity open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
        // The source is static in ShadowAudioRecord and outlives the activity, which is why
        // clearSource removes it after every test.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = sample(fed[0]++);
                }
                try {
                    // Sleeping size / 880 ms means 880 bytes per millisecond, about ten times the
                    // 88200 bytes per second of 44.1 kHz 16-bit mono. For example, an 8800-byte
                    // read returns after 10 ms.
                    Thread.sleep(size / 880);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // record_num 1 selects the role the first test expects: Chipmunk, with its own icon and
        // text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("record_num", 1);
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before any click.
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records for the given time on the screen's clock. */
    private static void record(RecordActivity activity, long millis) throws InterruptedException {
        click(activity.mIvRecord);
        // The recorder works in real time on its own thread. This pause lets it start and take
        // bytes before the looper clock is moved on.
        Thread.sleep(150);
        // idleFor only advances the looper's clock, which drives the on-screen timer. The amount
        // of audio depends on real time, not on millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static File wav(RecordActivity activity) {
        return new File(StorageUtils.getAppDirectory(activity), "normal.wav");
    }

    @Test
    public void recordingRunsTheTimerAndWritesTheMicrophoneSamplesToNormalWav() throws Exception {
        RecordActivity activity = open(true);
        assertEquals(R.drawable.role_chipmunk, Screens.iconOf(activity.mIvRole));
        assertEquals("Chipmunk", activity.mTvName.getText().toString());
        assertEquals("Small voice, big nuts!", activity.mTvDescribe.getText().toString());

        record(activity, 1200);
        assertEquals("00:01", activity.mTvTime.getText().toString());
        assertTrue(activity.mIvRecord.isActivated());
        click(activity.mIvRecord);

        byte[] file = Files.readAllBytes(wav(activity).toPath());
        assertEquals("RIFF", new String(file, 0, 4));
        // Bytes 24 to 26 of a WAV header hold the low three bytes of the little-endian sample
        // rate. 44100 fits in them, so the fourth byte is left out.
        assertEquals(44100, file[24] & 0xFF | (file[25] & 0xFF) << 8 | (file[26] & 0xFF) << 16);
        // Over 1000 bytes of data after the 44-byte header show that samples were really written,
        // not just a header.
        assertTrue(file.length > 44 + 1000);
        // Every data byte must be the pattern byte of the same index, so no read may be lost,
        // repeated or reordered on the way to the file.
        for (int i = 44; i < file.length; i++) {
            assertEquals(sample(i - 44), file[i]);
        }
        // Half a second lets the post-recording animation run, which moves play to the left and OK
        // to the right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.mIvPlay.getTranslationX() < 0);
        assertTrue(activity.mIvOk.getTranslationX() > 0);
    }

    @Test
    public void aRecordingUnderOneSecondIsDiscardedAndOkDoesNothing() throws Exception {
        RecordActivity activity = open(true);
        // 500 ms on the screen's clock is under the one-second minimum, so stopping throws the
        // take away.
        record(activity, 500);
        click(activity.mIvRecord);

        assertEquals(View.GONE, activity.mTvTime.getVisibility());
        assertFalse(activity.mIvPlay.isActivated());
        // OK stays at its resting position, so it never slid in after a take that was thrown away.
        assertEquals(0f, activity.mIvOk.getTranslationX(), 0f);
        click(activity.mIvOk);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playTogglesBetweenPlayingAndPausedThroughBass() throws Exception {
        RecordActivity activity = open(true);
        record(activity, 1200);
        click(activity.mIvRecord);
        assertTrue(activity.mIvPlay.isActivated());
        // Stopping a take of at least a second starts playback at once, and the screen keeps the
        // BASS handle in channelHandle.
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(activity.channelHandle));
        assertEquals(R.drawable.btn_pause, Screens.iconOf(activity.mIvPlay));

        click(activity.mIvPlay);
        assertEquals(BASS.BASS_ACTIVE_PAUSED, BASS.BASS_ChannelIsActive(activity.channelHandle));
        assertEquals(R.drawable.btn_play, Screens.iconOf(activity.mIvPlay));
        click(activity.mIvPlay);
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(activity.channelHandle));
        assertEquals(R.drawable.btn_pause, Screens.iconOf(activity.mIvPlay));
    }

    @Test
    public void aNewRecordingIsWhatPlaysNextAndTheButtonResetsAtItsEnd() throws Exception {
        RecordActivity activity = open(true);
        record(activity, 1200);
        click(activity.mIvRecord);
        // The second take is longer, so the length check below can tell it from the first.
        record(activity, 2400);
        click(activity.mIvRecord);

        long length = BASS.BASS_ChannelGetLength(activity.channelHandle, 0);
        // The channel length in bytes equals the file size minus the 44-byte header, which shows
        // the handle now plays the new normal.wav.
        assertEquals(wav(activity).length() - 44, length);
        // At 88 bytes per ms the clip ends after length / 88 ms, and 100 ms more covers the end
        // callback. For example, 176400 bytes gives 2004 + 100 = 2104 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(length / 88 + 100));
        assertFalse(activity.mIvPlay.isActivated());
        assertEquals(R.drawable.btn_play, Screens.iconOf(activity.mIvPlay));
    }

    @Test
    public void aMissingOrBrokenNormalWavShowsTheErrorDialogWithTheBassErrorCode() throws Exception {
        RecordActivity activity = open(true);
        // Play is clicked before anything has been recorded, so there is no file yet.
        click(activity.mIvPlay);
        assertEquals("Can't play the file\n(error code: 2)", messageOf(ShadowAlertDialog.getLatestAlertDialog()));

        Files.write(wav(activity).toPath(), "not a wave file".getBytes());
        click(activity.mIvPlay);
        click(activity.mIvPlay);
        assertEquals("Can't play the file\n(error code: 41)", messageOf(ShadowAlertDialog.getLatestAlertDialog()));
        // The failed load leaves the screen's handle at 0.
        assertEquals(0, activity.channelHandle);
    }

    private static String messageOf(AlertDialog dialog) {
        // The built-in message TextView of the dialog holds the text passed as its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void okAfterARecordingOpensTheEffectsScreenForTheSameRole() throws Exception {
        RecordActivity activity = open(true);
        record(activity, 1200);
        click(activity.mIvRecord);

        click(activity.mIvOk);

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Screens.component(VoiceHandleActivity.class), started.getComponent());
        // The same record_num 1 is passed on, so the effects screen opens on the role that was
        // recorded.
        assertEquals(1, started.getIntExtra("record_num", -1));
    }

    @Test
    public void withoutPermissionsTheRequestGoesToTheSystemAndADenialForGoodOffersTheSettings() {
        RecordActivity activity = open(false);
        click(activity.mIvRecord);
        // Robolectric records the system permission request as a started activity, with the asked
        // names in this extra.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The request only goes out; recording does not start while the answer is pending.
        assertFalse(activity.mIvRecord.isActivated());

        // The request runs through a headless fragment added under this tag. Its result callback
        // is called directly here to play the system's answer.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");

        // Both permissions are denied. Per the test's name, this counts as denied for good, so the
        // screen offers the settings instead of asking again.
        fragment.onRequestPermissionsResult(42,
                new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The answer reaches the screen through posted work, so the dialog exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_setting), messageOf(dialog));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void mergedPermissionNeedsEveryGrantAndAnyRationale() {
        // A is granted, B is refused with a rationale, and C is granted.
        Permission merged = new Permission(Arrays.asList(
                new Permission("A", true, false), new Permission("B", false, true), new Permission("C", true, false)));
        // The names are joined with ", ". The merge is granted only if every part is, and it needs
        // a rationale if any part does. B alone makes the result false and true.
        assertEquals(new Permission("A, B, C", false, true), merged);
        // An empty list merges to granted with no rationale and an empty name.
        assertEquals(new Permission("", true, false), new Permission(new ArrayList<Permission>()));
    }

    @Test
    public void anAlreadyGrantedPermissionIsAnsweredAtOnceWithoutAskingTheSystem() {
        RecordActivity activity = open(true);
        RxPermissions permissions = new RxPermissions(activity);
        List<Permission> results = new ArrayList<>();

        // The result arrives inside subscribe, before the next line, because the permission is
        // already held.
        permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(results::add);

        assertEquals(Arrays.asList(new Permission(Manifest.permission.RECORD_AUDIO, true, false)), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
