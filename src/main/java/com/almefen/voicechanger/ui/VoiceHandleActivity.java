/*
 * Plays a recorded voice file through a chain of BASS effects set for one role, and renders the
 * processed sound to a new WAV file on request. onCreate opens the recording as a tempo stream and
 * starts playback. A worker thread loads per-role values from an encrypted asset into the 51-slot
 * effectValues array through setEffectValues, and applyEffects then pushes them onto
 * channelHandle. A self-reposting runnable advances the seek bar, and a Handler message resets the
 * controls when the end is reached. A "save_confirm" broadcast triggers a background render that
 * reuses applyEffects on a second decoding stream, and appends a JSON record of the save to a
 * preferences list.
 */
package com.almefen.voicechanger.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.boxofsimulationgames.newfakechatsimulator.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.m2c.studio.game.AssetCipher;
import com.m2c.studio.game.BaseActivity;
import com.m2c.studio.game.DefaultNames;
import com.m2c.studio.game.Gson;
import com.m2c.studio.game.ImageLoader;
import com.m2c.studio.game.JsonIOException;
import com.m2c.studio.game.JsonWriter;
import com.m2c.studio.game.PrefsUtils;
import com.m2c.studio.game.RoleParams;
import com.m2c.studio.game.SaveDialogFragment;
import com.m2c.studio.game.SaveFileItem;
import com.m2c.studio.game.StorageUtils;
import com.m2c.studio.game.TypeAdapter;
import com.m2c.studio.game.TypeToken;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;
import com.un4seen.bass.BASSenc;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.util.List;

public class VoiceHandleActivity extends BaseActivity {

    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.iv_play)
    ImageView mIvPlay;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.sb_audio)
    SeekBar mSbAudio;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.iv_role)
    ImageView mIvRole;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.tv_name)
    TextView mTvName;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.back)
    ImageView mBack;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.title)
    TextView mTitle;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.tv_save)
    ImageView mRightIcon;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.banner_save)
    ImageView mBannerSave;
    @BindView(com.boxofsimulationgames.newfakechatsimulator.R.id.gif_acoustic)
    ImageView mGifAcoustic;
    /**
     * Built in onCreate and registered in onResume and unregistered in onPause, so SaveReceiver
     * only hears the broadcast while this screen is in the foreground.
     */
    private IntentFilter mSaveConfirmFilter;

    /**
     * channelHandle is the tempo stream that playback, seeking and applyEffects all act on;
     * SaveReceiver swaps it out for the duration of a render and puts it back afterwards.
     * durationMillis is the stream length in milliseconds, taken once in onCreate.
     */
    int channelHandle, durationMillis;
    /**
     * Flat store of every effect parameter, split into twelve groups by setEffectValues (slots
     * 0-4, 5-8, 9-13, 14-18, 19-21, 22-26, 27-29, 30-35, 36, 37-41, 42-46, 47-50) and read back
     * group by group in applyEffects; unset slots stay 0.0.
     */
    private double[] effectValues = new double[51];
    /**
     * OR-ed with 0x204 as the flags of the BASS_MusicLoad fallback in onCreate.
     */
    int musicFlags = 256;
    int[] nt = new int[8];
    int pitch = 0;
    int tempo = 0;
    /**
     * Playback position in milliseconds as tracked by the progress runnable, not read back from
     * BASS; it is kept across pauses so playback resumes from there, and reset to 0 when the end
     * is reached.
     */
    int progressMillis = 0;
    /**
     * Index into the DefaultNames role arrays, from the "record_num" extra (0 if absent); it
     * selects the icon, name, effect parameters and saved-record fields.
     */
    int recordNum;
    private BroadcastReceiver saveReceiver;
    /**
     * Name of the file being saved; cleared when the save dialog opens and filled in from the
     * broadcast extra.
     */
    private String saveName;
    private List<String> mSaveFileList;

    /**
     * Runs on the thread that created the activity; message 0 is the only case handled and means
     * playback has reached the end.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message m) {
            switch (m.what) {
                // Resets the controls to the stopped state: play icon, still image, progress back
                // to 0 and no further progress ticks, so the next play starts from progressMillis
                // 0.
                case 0:
                    mIvPlay.setActivated(false);
                    mSbAudio.setProgress(mSbAudio.getMax());
                    mIvPlay.setImageResource(R.drawable.btn_play);
                    // The image load is skipped once the activity is destroyed, since the message
                    // can arrive after the screen is gone.
                    if (!((Activity) context).isDestroyed()) {
                        ImageLoader.get(context).load(R.drawable.acoustic_still)
                                .into(mGifAcoustic);
                    }
                    progressMillis = 0;
                    mSbAudio.setProgress(progressMillis);
                    mSbAudio.removeCallbacks(mProgressRunnable);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Carries a value into a Runnable; run does nothing here, and onCreate subclasses it
     * anonymously to show the stored message in a dialog.
     */
    class MessageRunnable implements Runnable {

        Object message;

        MessageRunnable(Object message) {
            this.message = message;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Removing message 0 first stops a queued end-of-playback reset from firing after the pause;
     * progressMillis is left as it is so startPlayback continues from the same point.
     */
    private void pausePlayback() {
        mHandler.removeMessages(0);
        BASS.BASS_ChannelPause(channelHandle);
        ImageLoader.with(this).load(R.drawable.acoustic_still)
                .into(mGifAcoustic);
        mIvPlay.setActivated(false);
        mSbAudio.removeCallbacks(mProgressRunnable);
        mIvPlay.setImageResource(R.drawable.btn_play);
    }

    /**
     * Replaced with a new instance on every startPlayback call; pause, end-of-playback and
     * onDestroy remove whatever instance is current from the seek bar.
     */
    private Runnable mProgressRunnable;

    /**
     * Location of the source recording that both playback and the save render open.
     */
    private String getNormalFilePath() {
        return StorageUtils.getAppDirectory(this) + "/normal.wav";
    }

    /**
     * True for null or a zero-length string; a string of spaces counts as non-empty.
     */
    public static boolean isNullOrEmpty(final String string) {
        return string == null || string.equals("");
    }

    /**
     * Accepts a name only if it has no forward or back slash and no NUL character, and
     * File.getName returns it unchanged; for example "a/b" and "a\b" are rejected while "take1"
     * passes.
     */
    private static boolean isPlainFileName(final String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * The decoding stream underneath the tempo stream, freed separately in onDestroy.
     */
    private int tempoSourceHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.boxofsimulationgames.newfakechatsimulator.R.layout.activity_voice_handle);
        ButterKnife.bind(this);
        saveReceiver = new SaveReceiver();
        Intent intent = getIntent();
        // No bounds check is made, so recordNum must be a valid index into ROLE_ICONS, ROLE_NAMES
        // and ROLE_KEYS.
        recordNum = intent.getIntExtra("record_num", 0);
        mSaveConfirmFilter = new IntentFilter("save_confirm");
        mIvRole.setImageResource(DefaultNames.ROLE_ICONS[recordNum]);
        mTvName.setText(DefaultNames.ROLE_NAMES[recordNum]);
        // channelHandle is still 0 here on a fresh activity.
        BASS.BASS_ChannelStop(channelHandle);
        // Opened as a decoding stream so the tempo stream created below can wrap it; if the file
        // is not a plain stream, it is retried as a tracker module.
        channelHandle = BASS.BASS_StreamCreateFile(getNormalFilePath(), 0, 0, BASS.BASS_STREAM_DECODE);
        if (channelHandle == 0) {
            channelHandle = BASS.BASS_MusicLoad(getNormalFilePath(), 0, 0, musicFlags | 0x204, 1);
        }
        // Both loaders failed: the BASS error code is shown in a dialog, and the handle is left at
        // 0 for all later calls.
        if (channelHandle == 0) {
            final String message = String.format("%s\n(error code: %d)", getString(com.boxofsimulationgames.newfakechatsimulator.R.string.cannot_play_the_file), BASS.BASS_ErrorGetCode());
            runOnUiThread(new MessageRunnable(message) {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setMessage((String) message)
                            .setPositiveButton(com.boxofsimulationgames.newfakechatsimulator.R.string.ok, null)
                            .show();
                }

            });
        } else {
            // wrap the loaded stream in a tempo stream
            channelHandle = BASS_FX.BASS_FX_TempoCreate(channelHandle, 2);
            // get the source channel handle
            tempoSourceHandle = BASS_FX.BASS_FX_TempoGetSource(channelHandle);
        }
        // Parameter loading and effect setup run off the main thread because the asset must be
        // decrypted and parsed; playback starts below without waiting, so the effects switch on
        // once this thread calls applyEffects.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = AssetCipher.readDecryptedAsset(VoiceHandleActivity.this, "role_params");
                Gson gson = new Gson();
                RoleParams[] roleParams = gson.fromJson(json, RoleParams[].class);
                RoleParams localRoleParams = null;
                // Picks the first entry whose name equals this role's display name; if none
                // matches, localRoleParams stays null and no effects are applied.
                for (RoleParams params : roleParams) {
                    if (params.getName().equals(DefaultNames.ROLE_NAMES[recordNum])) {
                        localRoleParams = params;
                        break;
                    }
                }
                // Each non-null distortion list is copied into a double array and passed to
                // setEffectValues with its group number; lists 6 and 11 are not read here, so
                // slots 22-26 and 42-46 keep 0.0.
                if (localRoleParams != null) {
                    pitch = localRoleParams.getPitch();
                    tempo = localRoleParams.getRate();
                    if (localRoleParams.getDistortion() != null) {
                        double[] distortion = new double[localRoleParams.getDistortion().size()];
                        for (int j = 0; j < localRoleParams.getDistortion().size(); j++) {
                            distortion[j] = localRoleParams.getDistortion().get(j);
                        }
                        // The list must have at least as many entries as the group has slots (five
                        // here), or setEffectValues indexes past the array end.
                        setEffectValues(1, distortion);
                    }
                    if (localRoleParams.getDistortion2() != null) {
                        double[] distortion2 = new double[localRoleParams.getDistortion2().size()];
                        for (int k = 0; k < localRoleParams.getDistortion2().size(); k++) {
                            distortion2[k] = localRoleParams.getDistortion2().get(k);
                        }
                        setEffectValues(2, distortion2);
                    }

                    if (localRoleParams.getDistortion3() != null) {
                        double[] distortion3 = new double[localRoleParams.getDistortion3().size()];
                        for (int l = 0; l < localRoleParams.getDistortion3().size(); l++) {
                            distortion3[l] = localRoleParams.getDistortion3().get(l);
                        }
                        setEffectValues(3, distortion3);
                    }

                    if (localRoleParams.getDistortion4() != null) {
                        double[] distortion4 = new double[localRoleParams.getDistortion4().size()];
                        for (int m = 0; m < localRoleParams.getDistortion4().size(); m++) {
                            distortion4[m] = localRoleParams.getDistortion4().get(m);
                        }
                        setEffectValues(4, distortion4);
                    }

                    if (localRoleParams.getDistortion5() != null) {
                        double[] distortion5 = new double[localRoleParams.getDistortion5().size()];
                        for (int n = 0; n < localRoleParams.getDistortion5().size(); n++) {
                            distortion5[n] = localRoleParams.getDistortion5().get(n);
                        }
                        setEffectValues(5, distortion5);
                    }

                    if (localRoleParams.getDistortion7() != null) {
                        double[] distortion7 = new double[localRoleParams.getDistortion7().size()];
                        for (int n = 0; n < localRoleParams.getDistortion7().size(); n++) {
                            distortion7[n] = localRoleParams.getDistortion7().get(n);
                        }
                        setEffectValues(7, distortion7);
                    }


                    if (localRoleParams.getDistortion8() != null) {
                        double[] distortion8 = new double[localRoleParams.getDistortion8().size()];
                        for (int n = 0; n < localRoleParams.getDistortion8().size(); n++) {
                            distortion8[n] = localRoleParams.getDistortion8().get(n);
                        }
                        setEffectValues(8, distortion8);
                    }


                    if (localRoleParams.getDistortion9() != null) {
                        double[] distortion9 = new double[localRoleParams.getDistortion9().size()];
                        for (int n = 0; n < localRoleParams.getDistortion9().size(); n++) {
                            distortion9[n] = localRoleParams.getDistortion9().get(n);
                        }
                        setEffectValues(9, distortion9);
                    }


                    if (localRoleParams.getDistortion10() != null) {
                        double[] distortion10 = new double[localRoleParams.getDistortion10().size()];
                        for (int n = 0; n < localRoleParams.getDistortion10().size(); n++) {
                            distortion10[n] = localRoleParams.getDistortion10().get(n);
                        }
                        setEffectValues(10, distortion10);
                    }


                    if (localRoleParams.getDistortion12() != null) {
                        double[] distortion12 = new double[localRoleParams.getDistortion12().size()];
                        for (int n = 0; n < localRoleParams.getDistortion12().size(); n++) {
                            distortion12[n] = localRoleParams.getDistortion12().get(n);
                        }
                        setEffectValues(12, distortion12);
                    }


                    // Runs on this worker thread with the role's pitch and rate after every
                    // present group has been stored.
                    applyEffects(pitch, tempo);

                }
            }
        }).start();
        // Converts the stream length from bytes to milliseconds; for example 3.2 seconds gives
        // durationMillis 3200, which becomes the seek bar maximum in startPlayback.
        long l = BASS.BASS_ChannelGetLength(channelHandle, 0);
        double seconds = BASS.BASS_ChannelBytes2Seconds(channelHandle, l);
        durationMillis = (int) (seconds * 1000.0);
        // Playback begins immediately with no effects, which are applied once the worker thread
        // reaches applyEffects.
        startPlayback();
        ImageLoader.with(this).load(R.drawable.acoustic_playing).into(mGifAcoustic);

        mSbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are acted on, since the progress runnable's own setProgress
                // calls also arrive here; a drag to 2500 seeks to 2.5 seconds, converted to a byte
                // offset for BASS, and becomes the new progressMillis.
                if (fromUser) {
                    double seconds = (progress / 1000.0);
                    long pos = BASS.BASS_ChannelSeconds2Bytes(channelHandle, seconds);
                    BASS.BASS_ChannelSetPosition(channelHandle, pos, 0);
                    progressMillis = progress;
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSbAudio.removeCallbacks(mProgressRunnable);
        // Frees the tempo stream and then the source stream, the same order SaveReceiver uses for
        // its own pair.
        BASS.BASS_StreamFree(channelHandle);
        BASS.BASS_StreamFree(tempoSourceHandle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a broadcast sent while paused is not received.
        unregisterReceiver(saveReceiver);
        ImageLoader.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(saveReceiver, mSaveConfirmFilter);
        ImageLoader.with(this).resumeRequests();
    }


    /**
     * right_icon is bound to a click but does nothing in the switch below.
     */
    @OnClick({com.boxofsimulationgames.newfakechatsimulator.R.id.back, com.boxofsimulationgames.newfakechatsimulator.R.id.tv_save, com.boxofsimulationgames.newfakechatsimulator.R.id.banner_save, com.boxofsimulationgames.newfakechatsimulator.R.id.iv_play, android.support.v4.R.id.right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.boxofsimulationgames.newfakechatsimulator.R.id.back:
                onBackPressed();
                break;
            case com.boxofsimulationgames.newfakechatsimulator.R.id.tv_save: // fall through
            case com.boxofsimulationgames.newfakechatsimulator.R.id.banner_save:
                // Playback is paused before the dialog appears, and saveName is cleared so the
                // name from an earlier save cannot carry over.
                pausePlayback();
                saveName = null;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Any existing dialog with the same tag is removed in the same transaction that
                // shows the new one, so only one save dialog is open at a time.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialogFragment");
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                SaveDialogFragment dialogFragment = new SaveDialogFragment();
                Bundle bundle = new Bundle();
                // Passes the role index so the dialog can refer to the same role as this screen.
                bundle.putInt("record_num", recordNum);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(transaction, "dialogFragment");
                break;
            case com.boxofsimulationgames.newfakechatsimulator.R.id.iv_play:
                // The activated state of the play button marks whether playback is running; it is
                // set in startPlayback and cleared on pause or when the end is reached.
                if (mIvPlay.isActivated()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case android.support.v4.R.id.right_icon:
                break;
        }
    }

    private void startPlayback() {
        // Passing false resumes from the current channel position instead of restarting the
        // stream.
        BASS.BASS_ChannelPlay(channelHandle, false);
        float volume = 1;
        // Sets the global BASS output volume to full for every channel, not only this one.
        BASS.BASS_SetVolume(volume);
        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick advances by one hundredth of the duration; for a 5000 ms file, n is
                // 50, so the bar moves 50 ms every 50 ms and reaches the end after about 100
                // ticks.
                int n = durationMillis / 100; //计算没次刷新进度条的间隔
                progressMillis = progressMillis + n;
                mSbAudio.setProgress(progressMillis);
                // Reposts itself before the end check, so the chain only stops when the handler's
                // message 0 or a pause removes the callback.
                mSbAudio.postDelayed(this, n);
                long position = progressMillis;
                double lengthSeconds = BASS.BASS_ChannelBytes2Seconds(channelHandle, BASS.BASS_ChannelGetLength(channelHandle, 0));
                // An unknown or zero length gives -1, which any position meets, so the end message
                // is sent on the first tick.
                long lengthMillis = (long) ((lengthSeconds > 0) ? (lengthSeconds * 1000.0) : -1);
                if (position >= lengthMillis) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        };
        ImageLoader.with(this).load(R.drawable.acoustic_playing).into(mGifAcoustic);
        // Sets the maximum to durationMillis, the same millisecond units that progressMillis and
        // seeking use.
        mSbAudio.setMax(durationMillis * 100 / 100);
        mSbAudio.setProgress(progressMillis);
        // First tick after one interval; later ticks are scheduled by the runnable itself.
        mSbAudio.postDelayed(mProgressRunnable, durationMillis / 100);
        mIvPlay.setImageResource(R.drawable.btn_pause);
        mIvPlay.setActivated(true);
    }

    /**
     * Pitch and tempo are set as channel attributes, and then each effect group is applied in
     * turn. Each group reads the current parameter block from channelHandle, overwrites fields
     * from its effectValues slots plus any fixed values, and writes the block back. Most slots are
     * cast to int, which truncates toward zero (2.7 becomes 2, -1.5 becomes -1); group five goes
     * through as float. Everything acts on whatever channelHandle holds at call time, which is why
     * SaveReceiver points it at its render stream before calling.
     */
    public final void applyEffects(int pitch, int tempo) {
        // pitch and tempo first, then every effect parameter block is filled from effectValues
        BASS.BASS_ChannelSetAttribute(channelHandle, 65537, pitch);
        BASS.BASS_ChannelSetAttribute(channelHandle, 65536, tempo);

        // Group 1 reads slots 0-4.
        int[] distortion = new int[]{(int) effectValues[0], (int) effectValues[1], (int) effectValues[2], (int) effectValues[3], (int) effectValues[4]};
        BASS.u2c7u2c7 p = new BASS.u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, p);
        p.ˇˇ = distortion[0];
        p.ˇ = distortion[1];
        p.ˇˇˇˇ = distortion[2];
        p.ˇˇˇ = distortion[3];
        p.ˉ = distortion[4];
        BASS.BASS_FXSetParameters(channelHandle, p);

        // Group 2 reads slots 5-8; the fifth field is always set to 1 instead of coming from a
        // slot.
        int[] distortion2 = new int[]{(int) effectValues[5], (int) effectValues[6], (int) effectValues[7], (int) effectValues[8]};
        distortion = distortion2;
        BASS_FX.u2c7u2c7u2c7 p2 = new BASS_FX.u2c7u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, p2);
        p2.ˇˇˇˇ = distortion[0];
        p2.ˇ = distortion[1];
        p2.ˇˇ = distortion[2];
        p2.ˇˇˇ = distortion[3];
        p2.ˉ = 1;
        BASS.BASS_FXSetParameters(channelHandle, p2);

        // Group 3 reads slots 9-13, and BASS_ChannelSetFX is called on the channel before its
        // parameters are read.
        int[] distortion3 = new int[]{(int) effectValues[9], (int) effectValues[10], (int) effectValues[11], (int) effectValues[12], (int) effectValues[13]};
        distortion = distortion3;
        BASS.BASS_ChannelSetFX(channelHandle, 0, 0);
        BASS.u2c7 d = new BASS.u2c7();
        BASS.BASS_FXGetParameters(channelHandle, d);
        d.ˉˉ = distortion[0];
        d.ˇˇ = distortion[1];
        d.ˇˇˇ = distortion[2];
        d.ˇˇˇˇ = distortion[3];
        d.ˇ = distortion[4];
        d.ˉ = 1;
        d.ˉˉˉ = 4;
        BASS.BASS_FXSetParameters(channelHandle, d);

        // Group 4 reads slots 14-18, and BASS_ChannelSetFX is called first as in group 3.
        int[] distortion4 = new int[]{(int) effectValues[14], (int) effectValues[15], (int) effectValues[16], (int) effectValues[17], (int) effectValues[18]};
        distortion = distortion4;
        BASS.BASS_ChannelSetFX(channelHandle, 4, 0);
        BASS.u2c7u2c7u2c7 dd = new BASS.u2c7u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, dd);
        dd.ˉ = distortion[0];
        dd.ˇˇ = distortion[1];
        dd.ˇˇˇ = distortion[2];
        dd.ˇˇˇˇ = distortion[3];
        dd.ˇ = distortion[4];
        dd.ˉˉ = 4;
        BASS.BASS_FXSetParameters(channelHandle, dd);

        // Group 5 reads slots 19-21 and keeps them as floats, so fractional values survive.
        double[] distortion5 = new double[]{effectValues[19], effectValues[20], effectValues[21]};
        BASS.u2c9 eq2 = new BASS.u2c9();
        BASS.BASS_FXGetParameters(channelHandle, eq2);
        eq2.ˇˇˇ = (float) distortion5[0];
        eq2.ˇ = (float) distortion5[1];
        eq2.ˇˇ = (float) distortion5[2];
        BASS.BASS_FXSetParameters(channelHandle, eq2);

        // Group 6 reads slots 22-26; onCreate never fills these, so they are 0 unless
        // setEffectValues(6, ...) is called elsewhere.
        int[] distortion6 = new int[]{(int) effectValues[22], (int) effectValues[23], (int) effectValues[24], (int) effectValues[25], (int) effectValues[26]};
        distortion = distortion6;
        BASS_FX.u2c7u2c7 a7g = new BASS_FX.u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, a7g);
        a7g.ˇˇˇˇ = distortion[0];
        a7g.ˇˇ = distortion[1];
        a7g.ˇˇˇ = distortion[2];
        a7g.ˉ = distortion[3];
        a7g.ˉˉ = distortion[4];
        a7g.ˇ = 1;
        a7g.ˉˉˉ = -1;
        BASS.BASS_FXSetParameters(channelHandle, a7g);

        // Group 7 reads slots 27-29, with BASS_ChannelSetFX called first.
        int[] distortion7 = new int[]{(int) effectValues[27], (int) effectValues[28], (int) effectValues[29]};
        BASS.BASS_ChannelSetFX(channelHandle, 7, 0);
        BASS.u2c7u2c7u2c7u2c7 a7choris = new BASS.u2c7u2c7u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, a7choris);
        a7choris.ˇˇ = distortion7[0];
        a7choris.ˇ = distortion7[1];
        a7choris.ˇˇˇ = distortion7[2];
        BASS.BASS_FXSetParameters(channelHandle, a7choris);

        // Group 8 reads six slots, 30-35.
        int[] distortion8 = new int[]{(int) effectValues[30], (int) effectValues[31], (int) effectValues[32], (int) effectValues[33], (int) effectValues[34], (int) effectValues[35]};
        BASS_FX.u2c7 a7eco = new BASS_FX.u2c7();
        BASS.BASS_FXGetParameters(channelHandle, a7eco);
        a7eco.ˇ = distortion8[0];
        a7eco.ˇˇˇ = distortion8[1];
        a7eco.ˉˉ = distortion8[2];
        a7eco.ˉ = distortion8[3];
        a7eco.ˇˇˇˇ = distortion8[4];
        a7eco.ˇˇ = distortion8[5];
        a7eco.ˉˉˉ = -1;
        BASS.BASS_FXSetParameters(channelHandle, a7eco);

        // this value is always fixed to 50
        effectValues[36] = 50.0;
        // Slot 36 is set just above, so any value stored for group 9 is replaced by 50 before use.
        int[] a7crush = new int[]{(int) effectValues[36]};
        BASS_FX.u2c9 p9 = new BASS_FX.u2c9();
        BASS.BASS_FXGetParameters(channelHandle, p9);
        p9.ˇˇ = a7crush[0];
        p9.ˇ = -1;
        BASS.BASS_FXSetParameters(channelHandle, p9);

        // Group 10 reads slots 37-41 into the same block type as group 6, with different fixed
        // values in the last two fields.
        int[] a7harmony = new int[]{(int) effectValues[37], (int) effectValues[38], (int) effectValues[39], (int) effectValues[40], (int) effectValues[41]};
        BASS_FX.u2c7u2c7 p10 = new BASS_FX.u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, p10);
        p10.ˇˇˇˇ = a7harmony[0];
        p10.ˇˇ = a7harmony[1];
        p10.ˇˇˇ = a7harmony[2];
        p10.ˉ = a7harmony[3];
        p10.ˉˉ = a7harmony[4];
        p10.ˇ = 6;
        p10.ˉˉˉ = -1;
        BASS.BASS_FXSetParameters(channelHandle, p10);

        // Group 11 reads slots 42-46; like group 6, onCreate does not fill them.
        int[] a7electronic = new int[]{(int) effectValues[42], (int) effectValues[43], (int) effectValues[44], (int) effectValues[45], (int) effectValues[46]};
        BASS_FX.u2c7u2c7 p11 = new BASS_FX.u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, p11);
        p11.ˇˇˇˇ = a7electronic[0];
        p11.ˇˇ = a7electronic[1];
        p11.ˇˇˇ = a7electronic[2];
        p11.ˉ = a7electronic[3];
        p11.ˉˉ = a7electronic[4];
        p11.ˇ = 2;
        p11.ˉˉˉ = -1;
        BASS.BASS_FXSetParameters(channelHandle, p11);

        // Group 12 reads slots 47-50.
        int[] a7underwater = new int[]{(int) effectValues[47], (int) effectValues[48], (int) effectValues[49], (int) effectValues[50]};
        BASS_FX.u2c7u2c7u2c7u2c7 p12 = new BASS_FX.u2c7u2c7u2c7u2c7();
        BASS.BASS_FXGetParameters(channelHandle, p12);
        p12.ˇˇ = a7underwater[0];
        p12.ˇˇˇˇ = a7underwater[1];
        p12.ˉ = a7underwater[2];
        p12.ˇˇˇ = a7underwater[3];
        p12.ˇ = 10;
        p12.ˉˉ = -1;
        BASS.BASS_FXSetParameters(channelHandle, p12);
    }

    /**
     * Copies a parameter list into the fixed effectValues slots of one group; unknown group
     * numbers leave the array unchanged. The loop repeats the same assignments param.length times,
     * so the result is that of one pass, and an empty list leaves the slots unchanged. Entries
     * beyond the group's size are ignored, while a shorter list throws
     * ArrayIndexOutOfBoundsException; for example, group 1 with three values fails at param[3].
     */
    public final void setEffectValues(int what, double... param) {
        switch (what) {
            case 1:
                for (int i = 0; i < param.length; i++) {
                    effectValues[0] = param[0];
                    effectValues[1] = param[1];
                    effectValues[2] = param[2];
                    effectValues[3] = param[3];
                    effectValues[4] = param[4];
                }
                break;

            case 2:
                for (int i = 0; i < param.length; i++) {
                    effectValues[5] = param[0];
                    effectValues[6] = param[1];
                    effectValues[7] = param[2];
                    effectValues[8] = param[3];
                }
                break;

            case 3:
                for (int i = 0; i < param.length; i++) {
                    effectValues[9] = param[0];
                    effectValues[10] = param[1];
                    effectValues[11] = param[2];
                    effectValues[12] = param[3];
                    effectValues[13] = param[4];
                }
                break;

            case 4:
                for (int i = 0; i < param.length; i++) {
                    effectValues[14] = param[0];
                    effectValues[15] = param[1];
                    effectValues[16] = param[2];
                    effectValues[17] = param[3];
                    effectValues[18] = param[4];
                }
                break;

            case 5:
                for (int i = 0; i < param.length; i++) {
                    effectValues[19] = param[0];
                    effectValues[20] = param[1];
                    effectValues[21] = param[2];
                }
                break;

            case 6:
                for (int i = 0; i < param.length; i++) {
                    effectValues[22] = param[0];
                    effectValues[23] = param[1];
                    effectValues[24] = param[2];
                    effectValues[25] = param[3];
                    effectValues[26] = param[4];
                }
                break;

            case 7:
                for (int i = 0; i < param.length; i++) {
                    effectValues[27] = param[0];
                    effectValues[28] = param[1];
                    effectValues[29] = param[2];
                }
                break;

            case 8:
                for (int i = 0; i < param.length; i++) {
                    effectValues[30] = param[0];
                    effectValues[31] = param[1];
                    effectValues[32] = param[2];
                    effectValues[33] = param[3];
                    effectValues[34] = param[4];
                    effectValues[35] = param[5];
                }
                break;

            // Group 9 has a single slot, 36, which applyEffects replaces with 50 before use.
            case 9:
                for (int i = 0; i < param.length; i++) {
                    effectValues[36] = param[0];
                }
                break;

            case 10:
                for (int i = 0; i < param.length; i++) {
                    effectValues[37] = param[0];
                    effectValues[38] = param[1];
                    effectValues[39] = param[2];
                    effectValues[40] = param[3];
                    effectValues[41] = param[4];
                }
                break;

            case 11:
                for (int i = 0; i < param.length; i++) {
                    effectValues[42] = param[0];
                    effectValues[43] = param[1];
                    effectValues[44] = param[2];
                    effectValues[45] = param[3];
                    effectValues[46] = param[4];
                }
                break;

            case 12:
                for (int i = 0; i < param.length; i++) {
                    effectValues[47] = param[0];
                    effectValues[48] = param[1];
                    effectValues[49] = param[2];
                    effectValues[50] = param[3];
                }
                break;
        }
    }

    /**
     * Runs on the main thread when a matching broadcast arrives. It starts the render thread and
     * then writes the save record straight away, so the list entry exists before the WAV file has
     * finished being written.
     */
    final class SaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The name comes from the broadcast extra; a value with a path separator or NUL is
            // dropped with no save, while a null name is let through.
            saveName = intent.getStringExtra("save_name");
            if (saveName != null && !isPlainFileName(saveName)) {
                return;
            }
            final VoiceHandleActivity activity = VoiceHandleActivity.this;
            final String normalPath = getNormalFilePath();
            // The output is saveName plus ".wav" in the app directory, next to the source
            // recording.
            final String outputPath = StorageUtils.getAppDirectory(VoiceHandleActivity.this)
                    + "/" + saveName + ".wav";
            new Thread(new Runnable() {

                public void run() {
                    // reopen the recording as a decoding tempo stream and encode it with the effects applied
                    // (the screen's own handle is put back once that stream and its source are freed)
                    int playing = activity.channelHandle;
                    // playing holds the screen's tempo handle so it can be restored; channelHandle
                    // is pointed at a fresh decoding stream because applyEffects works on that
                    // field.
                    activity.channelHandle = BASS.BASS_StreamCreateFile(normalPath, 0, 0, BASS.BASS_STREAM_DECODE);
                    int source = activity.channelHandle;
                    // The render stream is a decoding tempo stream, so it produces data only when
                    // pulled by BASS_ChannelGetData below, not through the speaker.
                    if (activity.channelHandle != 0) {
                        activity.channelHandle = BASS_FX.BASS_FX_TempoCreate(activity.channelHandle, BASS.BASS_STREAM_DECODE);
                    } else {
                        BASS.BASS_StreamFree(activity.channelHandle);
                    }
                    // Uses the pitch and tempo loaded in onCreate, so the file gets the same
                    // effects as playback, provided the loader thread has finished.
                    if (activity.channelHandle != 0) {
                        activity.applyEffects(activity.pitch, activity.tempo);
                    }
                    long l = BASS.BASS_ChannelGetLength(activity.channelHandle, 0); // length in bytes
                    BASS.BASS_ChannelBytes2Seconds(activity.channelHandle, l);
                    File outputFile;
                    outputFile = new File(outputPath);
                    // Any earlier file with the same name is deleted first, so a repeated name
                    // replaces the old recording.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    String filePath = outputFile.getAbsolutePath();
                    if (!isNullOrEmpty(filePath)) {
                        // Encoding is skipped when no render stream could be opened; the handles
                        // are still freed and channelHandle restored below.
                        if (activity.channelHandle != 0) {
                            int encodeFlags = 262208;
                            // The encoder attaches to the render stream and writes the output file
                            // as data is pulled through that stream.
                            int encoder = BASSenc.BASS_Encode_Start(activity.channelHandle, filePath, encodeFlags, null, 0);
                            if (encoder != 0) {
                                try {
                                    ByteBuffer buffer = ByteBuffer.allocateDirect(20000);
                                    int read;
                                    // Pulls up to 20000 bytes at a time through the effect chain
                                    // until BASS_ChannelGetData returns -1, at the end of the
                                    // stream or on an error; the data only passes through this
                                    // buffer, and the encoder receives it.
                                    do {
                                        read = buffer.capacity();
                                        read = BASS.BASS_ChannelGetData(activity.channelHandle, buffer, read);
                                    }
                                    while (read != -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Frees the tempo stream and then its source before putting the playback
                    // handle back into channelHandle.
                    BASS.BASS_StreamFree(activity.channelHandle);
                    BASS.BASS_StreamFree(source);
                    activity.channelHandle = playing;
                }
            }).start();
            // Loads the stored list of save records, adds one JSON string for this save and writes
            // the whole list back under the same three keys.
            mSaveFileList = PrefsUtils.loadStringList(VoiceHandleActivity.this.context, "save_file_list",
                    "save_file_list_size", "save_file_item");
            Gson gson = new Gson();
            // The record holds the role name, the chosen file name, the role key, the current time
            // in milliseconds and the playback duration.
            final SaveFileItem item = new SaveFileItem(DefaultNames.ROLE_NAMES[recordNum],
                    saveName, DefaultNames.ROLE_KEYS[recordNum], System.currentTimeMillis(), durationMillis);
            Class itemClass = item.getClass();
            StringWriter stringWriter = new StringWriter();
            try {
                Writer writer = stringWriter;
                // Adds Gson's ")]}'" prefix only when non-executable output is enabled on this
                // Gson instance.
                if (gson.generateNonExecutableJson) {
                    writer.write(")]}'\n");
                }
                JsonWriter jsonWriter = new JsonWriter(writer);
                if (gson.prettyPrinting) {
                    String separator;
                    // The literal has length two, so the else branch always runs, giving a
                    // two-space indent and a ": " separator when pretty printing is on.
                    if ("  ".length() == 0) {
                        jsonWriter.indent = null;
                        separator = ":";
                    } else {
                        jsonWriter.indent = "  ";
                        separator = ": ";
                    }
                    jsonWriter.separator = separator;
                }
                jsonWriter.serializeNulls = gson.serializeNulls;
                TypeAdapter adapter = gson.getAdapter(TypeToken.get(itemClass));
                // Leniency, HTML escaping and null handling are switched to Gson's settings for
                // this write only and restored in the finally block, even if the adapter throws.
                boolean oldLenient = jsonWriter.lenient;
                jsonWriter.lenient = true;
                boolean oldHtmlSafe = jsonWriter.htmlSafe;
                jsonWriter.htmlSafe = gson.htmlSafe;
                boolean oldSerializeNulls = jsonWriter.serializeNulls;
                jsonWriter.serializeNulls = gson.serializeNulls;
                try {
                    adapter.write(jsonWriter, item);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                } finally {
                    jsonWriter.lenient = oldLenient;
                    jsonWriter.htmlSafe = oldHtmlSafe;
                    jsonWriter.serializeNulls = oldSerializeNulls;
                }
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            // The serialized record is appended to the loaded list, which keeps earlier entries,
            // including any with the same name.
            String json = stringWriter.toString();
            mSaveFileList.add(json);
            PrefsUtils.saveStringList(VoiceHandleActivity.this.context, "save_file_list", "save_file_list_size",
                    "save_file_item", mSaveFileList);
        }
    }
}
