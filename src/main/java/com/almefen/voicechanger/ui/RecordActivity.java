/*
 * Screen where the user records a voice clip for a chosen role, plays it back and moves on to the
 * processing screen. onCreate fills in the role picture, name and quote from the intent's index,
 * then initialises the BASS audio library. A record click passes a permission check, then onRecord
 * alternates between two actions. One starts a WaveRecorder that writes normal.pcm and normal.wav
 * in the app directory while feeding the wave surface; the other stops it, and a stop after at
 * least one second slides the play and ok buttons apart and starts playback. startPlayback opens
 * the wav once per recording as a tempo stream and schedules playbackHandler to reset the play
 * button when the clip should end, while elapsedMillis gates both post-stop playback and the ok
 * button.
 */
package com.almefen.voicechanger.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.boxofsimulationgames.newfakechatsimulator.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.m2c.studio.game.AssetCipher;
import com.m2c.studio.game.BaseActivity;
import com.m2c.studio.game.DefaultNames;
import com.m2c.studio.game.Gson;
import com.m2c.studio.game.MessageDialog;
import com.m2c.studio.game.Permission;
import com.m2c.studio.game.RoleParams;
import com.m2c.studio.game.RxPermissions;
import com.m2c.studio.game.StorageUtils;
import com.m2c.studio.game.WaveRecorder;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.Locale;

/**
 * Click handling reaches this class through the generated binding, which routes six views to
 * onViewClicked.
 */
public class RecordActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(android.support.v4.R.id.title)
    TextView mTitle;
    @BindView(android.support.v4.R.id.right_icon)
    ImageView mRightIcon;

    /**
     * Created anew for each recording in onRecord and handed to the WaveRecorder together with
     * bufferSize.
     */
    private AudioRecord audioRecord;
    private int bufferSize;
    @BindView(R.id.iv_role)
    ImageView mIvRole;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Ticks the on-screen timer; posted on mTvTime when recording starts and removed when it stops
     * and in onDestroy.
     */
    private Runnable timeUpdater;
    int updateInterval = 100;//更新时间的间隔
    long elapsedMillis = 0;//已经走过的时间（毫秒）
    /**
     * Extra flags ORed into the BASS_MusicLoad fallback in startPlayback; onCreate may drop it to
     * 0.
     */
    int musicFlags = 256;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_ok)
    ImageView mIvOk;
    /**
     * Tempo stream used for play, pause and position; 0 means no clip is open, which is how
     * startPlayback decides to open the file again.
     */
    int channelHandle;
    /**
     * Decoding source behind the tempo stream, freed alongside channelHandle.
     */
    private int tempoSourceHandle;
    /**
     * Message 0 is sent by startPlayback, delayed by the time left in the clip. It resets the play
     * button and rewinds the channel so the next play starts from the beginning.
     */
    Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mIvPlay.setActivated(false);
                    mIvPlay.setImageResource(R.drawable.btn_play);
                    BASS.BASS_ChannelSetPosition(channelHandle, BASS.BASS_ChannelSeconds2Bytes(channelHandle, 0), 0); // rewind to start

                    break;
            }
        }
    };
    private WaveSurfaceView waveSurface;
    /**
     * Non-null only while recording; the stop branch of onRecord and onDestroy stop it and clear
     * it.
     */
    private WaveRecorder recorder;
    private RxPermissions permissionHelper;
    /**
     * Same index is passed on to VoiceHandleActivity under "record_num" when ok is pressed.
     */
    private int roleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        waveSurface = findViewById(R.id.surface_wave);
        // With no extra the first role is used; the index must be in range for ROLE_IMAGES,
        // ROLE_NAMES and the parsed role array alike.
        roleIndex = getIntent().getIntExtra("record_num",0);
        mIvRole.setImageResource(DefaultNames.ROLE_IMAGES[roleIndex]);
        mTvName.setText(DefaultNames.ROLE_NAMES[roleIndex]);

        // The role_params asset is decrypted to JSON and parsed as a RoleParams array, indexed
        // with the same roleIndex, so it needs at least roleIndex + 1 entries.
        String json = AssetCipher.readDecryptedAsset(this, "role_params");
        RoleParams[] roles = new Gson().fromJson(json, RoleParams[].class);
        mTvDescribe.setText(roles[roleIndex].getQuote());
        // elapsedMillis is still 0 here, so the label starts at "00:00".
        mTvTime.setText(formatTime((int) elapsedMillis / 1000));

        mIvRecord.setActivated(false);
        mTvTime.setVisibility(View.INVISIBLE);

        timeUpdater = new Runnable() {
            @Override
            public void run() {
                //这里需要注意的是+= 更新时要累计当前的时间点
                elapsedMillis += updateInterval;
                mTvTime.setText(formatTime((int) (elapsedMillis / 1000)));

                // Reposts itself, so ticking goes on until removeCallbacks; each tick adds a fixed
                // 100 ms, so the count follows ticks run, not measured clock time.
                mTvTime.postDelayed(this, updateInterval);
            }
        };
        permissionHelper = new RxPermissions(this);
        // If initialisation fails, onCreate stops here and the config step below is skipped.
        if (!BASS.BASS_Init(-1, 44100, 0)) {
            return;
        }

        // When config option 54 reads 0, musicFlags falls from 256 to 0 and config option 9 is set
        // to 1.
        if (BASS.BASS_GetConfig(54) == 0) {
            musicFlags = 0;
            BASS.BASS_SetConfig(9, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a recording still running when the screen is destroyed.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        if (mTvTime != null)
            mTvTime.removeCallbacks(timeUpdater);
        // Handles can still be 0 here if nothing was ever played.
        BASS.BASS_StreamFree(channelHandle);
        BASS.BASS_StreamFree(tempoSourceHandle);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only playback is paused; a running recording and its timer keep going.
        pausePlayback();

        super.onPause();
    }

    /**
     * Toggles on the record view's activated state: activated means a recording is running and
     * this click stops it, otherwise a new one starts.
     */
    public void onRecord(final View v) {
        if (v.isActivated()) {
            mTvTime.removeCallbacks(timeUpdater);
            recorder.stop();
            recorder = null;
            v.setActivated(false);
            // Under one second means fewer than ten 100 ms ticks; the timer is hidden, play and ok
            // stay where they are, and nothing is played.
            if (elapsedMillis < 1000) {
                ((ImageView) v).setImageResource(com.boxofsimulationgames.newfakechatsimulator.R.drawable.btn_record_mid_record);
                mTvTime.setVisibility(View.GONE);
                return;
            }
            ((ImageView) v).setImageResource(R.drawable.btn_record_mid_record);

            // Buttons slide to 50 dp from the screen edges. Example: density 3.0 and width 1080 px
            // give 540 - 150 = 390 px.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float density = dm.density * 50;
            int moveW = (int) (dm.widthPixels / 2 - density);

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvPlay, "translationX", 0, -moveW);
            // Play animates from 0 and ok from its current offset, ending at -moveW and +moveW.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvOk, "translationX", mIvOk.getTranslationX(), moveW);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator1).with(objectAnimator2);
            animatorSet.start();
            mIvPlay.setImageResource(R.drawable.btn_pause);
            mIvPlay.setActivated(true);
            // channelHandle was reset to 0 when this recording began, so startPlayback opens the
            // fresh normal.wav.
            startPlayback();

        } else {
            // Clears the count left by a previous recording so the new timer starts from zero.
            if (elapsedMillis != 0) {
                v.setActivated(true);
                elapsedMillis = 0;
            }

            // Get the minimum buffer size required for the successful creation of
            // an AudioRecord object, in byte units.
            bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // Create a new AudioRecord instance to record from the mic at 44100 Hz.
            // mono,
            // audio encoding scheme with a bit resolution of 16 bits
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

            // The recorder's flags, paths and paints are all set before the writer thread starts
            // below.
            recorder = new WaveRecorder();
            recorder.centerY = waveSurface.getHeight() / 2;
            String dir = StorageUtils.getAppDirectory(this);
            recorder.audioRecord = audioRecord;
            recorder.isRecording = true;
            recorder.isWriting = true;
            recorder.bufferSize = bufferSize;
            recorder.pcmPath = dir + "/normal.pcm";
            recorder.wavPath = dir + "/normal.wav";
            recorder.strokePaint = new Paint();
            recorder.strokePaint.setColor(Color.parseColor("#08D3F6"));
            recorder.strokePaint.setStrokeWidth(2.0F);
            recorder.faintPaint = new Paint();
            recorder.faintPaint.setColor(Color.parseColor("#80FFFFFF"));
            recorder.faintPaint.setStrokeWidth(1.0F);
            recorder.faintPaint.setAntiAlias(true);
            recorder.drawPaint = new Paint();
            recorder.drawPaint.setColor(Color.parseColor("#0CD5F0"));
            recorder.drawPaint.setStrokeWidth(1.0F);
            recorder.drawPaint.setAntiAlias(true);
            // Two workers run at once: WriteRunnable on its own thread and RecordTask, which
            // receives audioRecord, the wave surface and drawPaint.
            new Thread(recorder.new WriteRunnable()).start();
            recorder.new RecordTask(audioRecord, bufferSize, waveSurface, recorder.drawPaint).execute();
            v.setActivated(true);
            mTvTime.postDelayed(timeUpdater, updateInterval);
            ((ImageView) v).setImageResource(R.drawable.btn_record_mid_pause);
            mTvTime.setVisibility(View.VISIBLE);
            // Starting a new recording pauses any playback, frees the old clip's channel so the
            // next play opens the new one, and moves play and ok back to their resting positions.
            if (mTvTime.getVisibility() == View.VISIBLE) {
                pausePlayback();
                BASS.BASS_StreamFree(channelHandle);
                BASS.BASS_StreamFree(tempoSourceHandle);
                channelHandle = 0;
                mIvPlay.setTranslationX(0);
                mIvOk.setTranslationX(0);
            }

        }
    }

    public void onBtnBackClick(View v) {
        finish();
    }

    /**
     * Single handler for the six bound views; right_icon and iv_role are bound but do nothing.
     */
    @OnClick({R.id.back, android.support.v4.R.id.right_icon, R.id.iv_role, R.id.iv_record, R.id.iv_play, R.id.iv_ok})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case android.support.v4.R.id.right_icon:
                break;
            case R.id.iv_role:
                break;
            case R.id.iv_record:
                // Recording starts directly only when both read storage and record audio are
                // already granted.
                boolean isGatedRead = false;
                boolean isGatedRecord = false;
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    isGatedRead = true;
                }
                if (isGatedRead && permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    isGatedRecord = true;
                }
                if (isGatedRead && isGatedRecord) {
                    onRecord(view);
                }else {
                    // For each Permission the subscription delivers, a granted one starts
                    // recording; a denied one whose rationale need not be shown opens a dialog
                    // pointing to the app settings.
                    permissionHelper.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public final void accept(Permission permission) {
                                    if (permission.granted) {
                                        onRecord(view);
                                        return;
                                    }
                                    if (!permission.shouldShowRationale) {
                                        new MessageDialog.Builder(mContext)
                                                .message(R.string.permission_setting)
                                                .positiveText(R.string.enable)
                                                .negativeButton()
                                                .onPositive(new MessageDialog.ButtonCallback() {
                                                    @Override
                                                    public final void onClick(MessageDialog dialog) {
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                        // Opens this app's system details page, started for
                                                        // result with request code 1404.
                                                        startActivityForResult(intent, 1404);
                                                    }
                                                })
                                                .onNegative(new MessageDialog.ButtonCallback() {
                                                    @Override
                                                    public final void onClick(MessageDialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .build().show();
                                    }
                                }
                            });
                }

                break;
            case R.id.iv_play:
                // Activated means playing. Pausing drops the pending end-of-clip message so it
                // cannot reset the button mid-pause; resuming lets startPlayback reschedule it
                // from the current position.
                if (mIvPlay.isActivated()) {
                    mIvPlay.setActivated(false);
                    mIvPlay.setImageResource(R.drawable.btn_play);
                    playbackHandler.removeMessages(0);
                    pausePlayback();
                } else {
                    startPlayback();
                    mIvPlay.setActivated(true);
                    mIvPlay.setImageResource(R.drawable.btn_pause);
                }

                break;
            case R.id.iv_ok:
                // Clips shorter than one second cannot be sent on; otherwise this screen closes
                // and VoiceHandleActivity opens for the same role.
                if (elapsedMillis < 1000) {
                    break;
                }else {
                    finish();
                    Intent intent = new Intent(this,VoiceHandleActivity.class);
                    intent.putExtra("record_num",roleIndex);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 秒数转化成时间
     */
    static String formatTime(int totalSeconds) {
        // Example: 3725 gives 1 hour, 2 minutes, 5 seconds, so "1:02:05"; 65 gives "01:05" since
        // hours are shown only when above 0.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    // pause playback
    private void pausePlayback() {
        // Locks on the class object of mContext, so every caller sharing that class is serialised
        // around the pause.
        synchronized (mContext.getClass()) {
            BASS.BASS_ChannelPause(channelHandle);
        }
    }

    /**
     * Same file the recorder is told to write in onRecord.
     */
    private String getWavPath() {
        return StorageUtils.getAppDirectory(this) + "/normal.wav";
    }
    private void startPlayback() {

        // The channel is created once per recording and reused on later plays. It first tries the
        // file as a stream and then as music. If both fail, an error dialog shows the BASS error
        // code and channelHandle stays 0, so the next call tries again.
        if (channelHandle == 0) {
            // The decode flag makes this a decoding channel, which the tempo wrapper below needs
            // as its source.
            channelHandle = BASS.BASS_StreamCreateFile(getWavPath(), 0, 0, BASS.BASS_STREAM_DECODE);
            if (channelHandle == 0) // fall back to loading it as a music file
                channelHandle = BASS.BASS_MusicLoad(getWavPath(), 0, 0, musicFlags | 0x204, 1);
            if (channelHandle == 0) {
                String message = String.format("%s\n(error code: %d)", getString(com.boxofsimulationgames.newfakechatsimulator.R.string.cannot_play_the_file), BASS.BASS_ErrorGetCode());
                runOnUiThread(new MessageRunnable(message) {
                    public final void run() {
                        new AlertDialog.Builder(RecordActivity.this.mContext).setMessage((String) message).setPositiveButton(com.boxofsimulationgames.newfakechatsimulator.R.string.ok, null).show();
                    }
                });
                return;
            }
            // channelHandle is replaced by the tempo stream, and the original decoding handle is
            // kept through BASS_FX_TempoGetSource so both can be freed.
            channelHandle = BASS_FX.BASS_FX_TempoCreate(channelHandle, 2);
            tempoSourceHandle =  BASS_FX.BASS_FX_TempoGetSource( channelHandle );
        }
        BASS.BASS_ChannelPlay(channelHandle, false);
        BASS.BASS_SetVolume(1);
        // Time left is length minus current position. Example: a 5.0 s clip paused at 2.0 s
        // schedules the reset message in 3000 ms.
        long playbackLength = BASS.BASS_ChannelGetLength(channelHandle, 0); // get the length in bytes
        double time = BASS.BASS_ChannelBytes2Seconds(channelHandle, playbackLength - BASS.BASS_ChannelGetPosition(channelHandle, 0)); // convert the length left to seconds

        // Only one end-of-clip message may be pending, so an earlier one is dropped before the new
        // delay is set.
        playbackHandler.removeMessages(0);
        playbackHandler.sendEmptyMessageDelayed(0, (long) (time * 1000));

    }

    /**
     * Carries a message object for an anonymous subclass to read in its own run; the base run does
     * nothing.
     */
    class MessageRunnable implements Runnable {

        Object message;

        public void run() {
        }

        MessageRunnable(Object obj) {
            message = obj;
        }
    }

}
