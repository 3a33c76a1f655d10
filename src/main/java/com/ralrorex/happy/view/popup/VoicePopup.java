/*
 * One record button toggles between start and stop, and whether recorder is null tells which of
 * the two a tap means. start prepares a MediaRecorder that writes AAC into a new cache file and
 * schedules tick every second on the main looper. tick counts the seconds, updates the time label
 * and calls stop itself at MAX_SECONDS. stop cancels tick, releases the recorder, and then either
 * deletes a clip that is too short or hands it to the activity and closes. onDismiss releases a
 * recorder that is still running.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.order.AuthServerActivity;
import com.lxj.xpopup.core.BottomPopupView;
import com.module.tools.util.TimeUtils;
import com.module.tools.util.ToastUtil;

import java.io.File;

/**
 * Records the voice clip of a skill certification: a tap on the record button starts, a second
 * tap stops (at most MAX_SECONDS). A clip of at least MIN_SECONDS goes to AuthServerActivity's
 * refreshRecorder with its length and file, and the popup closes.
 */
public class VoicePopup extends BottomPopupView implements View.OnClickListener {
    static final int MIN_SECONDS = 3;
    static final int MAX_SECONDS = 60;

    private final String tip;
    /**
     * The handler is bound to the main looper, so tick updates the label on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    /**
     * Whole seconds recorded, counted by tick rather than measured from the file.
     */
    private int seconds;
    private TextView tvTime;
    private TextView tvRecord;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first tick fires one second after start, so seconds is 1 at that point; a stop
            // before it leaves seconds at 0.
            seconds++;
            tvTime.setText(TimeUtils.ChangeMinuteToTime(seconds));
            if (seconds >= MAX_SECONDS) {
                stop();
            } else {
                // The tick reposts itself; stop and onDismiss remove it.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VoicePopup(Context context, String tip) {
        super(context);
        this.tip = tip;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_voice;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_tip)).setText(tip);
        tvTime = findViewById(R.id.tv_record_time);
        tvRecord = findViewById(R.id.tv_record);
        tvTime.setText(TimeUtils.ChangeMinuteToTime(0));
        tvRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (recorder == null) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        // The current time in the name gives each take a new file, so an earlier take is not
        // overwritten.
        file = new File(getContext().getCacheDir(), "voice_auth_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            file.createNewFile();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            ToastUtil.show(getContext().getString(R.string.voice_record_fail));
            return;
        }
        seconds = 0;
        tvRecord.setText(R.string.voice_record_stop);
        handler.postDelayed(tick, 1000);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
            // catching it lets the release below still run.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        tvRecord.setText(R.string.voice_record_start);
        // With MIN_SECONDS at 3, a take stopped after two ticks (seconds 2) is deleted and
        // reported as too short, and the popup stays open for another try.
        if (seconds < MIN_SECONDS) {
            file.delete();
            ToastUtil.show(getContext().getString(R.string.voice_record_short));
            return;
        }
        // The clip is passed on only when the popup sits in AuthServerActivity; in any other
        // context the popup just closes.
        if (getContext() instanceof AuthServerActivity) {
            ((AuthServerActivity) getContext()).refreshRecorder(seconds, file.getPath());
        }
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // A recorder that is still set means the popup is dismissed in the middle of a take; it is
        // released without stop, and the file is not reported.
        if (recorder != null) {
            handler.removeCallbacks(tick);
            recorder.release();
            recorder = null;
        }
    }
}
