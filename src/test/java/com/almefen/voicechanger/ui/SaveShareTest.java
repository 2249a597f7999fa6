/*
 * Covers saving an effected clip from the effects screen, the share screen that follows, the
 * choice of the proposed name and the rate prompt. The tests open VoiceHandleActivity through
 * EffectsScreenTest.open and press the toolbar's right icon to get the save dialog. Saving goes
 * through the rate prompt, and its encoding runs off the main thread, so the tests wait with
 * Screens.waitFor. The saved list is read and seeded through PrefsUtils under the keys the app
 * uses.
 */
package com.almefen.voicechanger.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.AppUtils;
import com.m2c.studio.game.PrefsUtils;
import com.m2c.studio.game.StorageUtils;
import com.un4seen.bass.BASS;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<String> savedList() {
        // The saved list lives in the save_file_list preferences, as a size entry plus numbered
        // items, each a JSON string.
        return PrefsUtils.loadStringList(app(), "save_file_list", "save_file_list_size", "save_file_item");
    }

    private static File appFile(String name) {
        return new File(StorageUtils.getAppDirectory(app()), name);
    }

    private static Dialog openSaveDialog(VoiceHandleActivity activity) {
        // The right icon opens the save dialog. Idling lets it show so it can be fetched as the
        // latest dialog.
        activity.mRightIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String proposedName(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.input)).getText().toString();
    }

    /** Saves under the name and answers the rate prompt with rate_no. */
    private static void saveThroughRatePrompt(Dialog dialog, String name) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        // Save shows the rate prompt only after work that may run off the main thread, so the next
        // line polls for it.
        dialog.findViewById(R.id.save).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Per the helper's own comment, the positive button is rate_no: it lets the save go ahead
        // without a vote.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveEncodesTheClipAddsItToTheSavedListAndOpensTheShareScreen() throws Exception {
        // With nothing saved yet, role 0 proposes its name with the number 01.
        VoiceHandleActivity activity = EffectsScreenTest.open(0);
        Dialog dialog = openSaveDialog(activity);
        assertEquals("robot_01", proposedName(dialog));
        // The screen's playback handle before saving, which must be back in place once the
        // encoding ends.
        int playing = activity.channelHandle;

        saveThroughRatePrompt(dialog, "robot_01");

        // the encoding runs on a thread of its own, which ends by freeing its stream (so the
        // file's header gets its sizes) and putting the screen's handle back
        Screens.waitFor(() -> dataSize(appFile("robot_01.wav")) > 0 && activity.channelHandle == playing);
        byte[] wav = Files.readAllBytes(appFile("robot_01.wav").toPath());
        // The expected data is one second of Screens.tone packed as little-endian 16-bit samples:
        // 44100 samples, or 88200 bytes.
        ByteBuffer expected = ByteBuffer.allocate(2 * 44100).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : Screens.tone(44100)) {
            expected.putShort(sample);
        }
        // The saved body must match sample for sample, after the 44-byte header.
        assertArrayEquals(expected.array(), Arrays.copyOfRange(wav, 44, wav.length));
        assertEquals(1, savedList().size());
        // Each item is a JSON string, and the new one names the file without its .wav ending.
        assertTrue(savedList().get(0).contains("\"fileName\":\"robot_01\""));
        assertFalse(dialog.isShowing());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Screens.component(ShareActivity.class), share.getComponent());
        assertEquals("robot_01", share.getStringExtra("save_name"));

        int progress = activity.mSbAudio.getProgress();
        activity.mIvPlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(activity.channelHandle));
        // Play still works after the save, and the seek bar moves within 200 ms.
        assertTrue(activity.mSbAudio.getProgress() > progress);
    }

    /** The data size in a WAV file's header, 0 while the file is shorter than its header. */
    private static int dataSize(File wav) {
        try {
            byte[] bytes = Files.readAllBytes(wav.toPath());
            // Offset 40 holds the data chunk's length. A file still shorter than the header, or
            // missing, gives 0, so waitFor keeps polling until the size is written.
            return bytes.length < 44 ? 0 : ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } catch (IOException e) {
            return 0;
        }
    }

    @Test
    public void shareScreenSharesTheSavedFileThroughTheChooser() {
        // The share screen gets the saved name in save_name, and uses it to find the file.
        Intent intent = new Intent(app(), ShareActivity.class).putExtra("record_num", 0).putExtra("save_name", "robot_01");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(appFile("robot_01.wav")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share screen only starts the chooser and finishes itself at once.
        assertTrue(activity.isFinishing());
    }

    private static void keepSaved(String... fileNames) {
        List<String> items = new ArrayList<>();
        for (String name : fileNames) {
            // Only fileName is stored, which is all the name proposal reads in these tests.
            items.add("{\"fileName\":\"" + name + "\"}");
        }
        PrefsUtils.saveStringList(app(), "save_file_list", "save_file_list_size", "save_file_item", items);
    }

    @Test
    public void theProposedNameTakesTheNumberAfterTheRolesHighest() throws Exception {
        // robot_x and a bare robot have no number, and chipmunk_09 belongs to another role. That
        // leaves robot_07 as the highest, so the proposal is robot_08, kept at two digits.
        keepSaved("robot_03", "robot_x", "chipmunk_09", "robot_07", "robot");
        VoiceHandleActivity activity = EffectsScreenTest.open(0);

        assertEquals("robot_08", proposedName(openSaveDialog(activity)));
    }

    @Test
    public void aUsedNameOnlyShowsAToastAndANameWithAPathWritesNothing() throws Exception {
        keepSaved("robot_07");
        VoiceHandleActivity activity = EffectsScreenTest.open(0);
        Dialog dialog = openSaveDialog(activity);

        ((EditText) dialog.findViewById(R.id.input)).setText("robot_07");
        dialog.findViewById(R.id.save).performClick();
        // The toast may come from another thread, so it is polled for.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Audio robot_07 already exists, please rename it", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A name already in use stops the save before the rate prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        saveThroughRatePrompt(dialog, "../robot_09");
        // The name with a path still passes through the prompt, but the list keeps its one seeded
        // entry.
        assertEquals(1, savedList().size());
        // No robot_09.wav appears in the parent of the app directory.
        assertFalse(new File(StorageUtils.getAppDirectory(app()) + "/../robot_09.wav").exists());
    }

    @Test
    public void rateYesRecordsTheVoteAndOpensTheStoreAndCancelClosesTheDialog() throws Exception {
        VoiceHandleActivity activity = EffectsScreenTest.open(0);
        Dialog dialog = openSaveDialog(activity);
        dialog.findViewById(R.id.save).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The negative button is the yes-to-rate answer. It stores the vote and opens the store
        // page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.hasVoted(activity));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        // Answering yes saves nothing, so the list stays empty.
        assertTrue(savedList().isEmpty());

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
