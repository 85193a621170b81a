/*
 * Drives an audio-recording panel in which the button, or a tap on the panel, toggles recording by
 * binding to and unbinding from RecorderService, which records into audioFilePath. The bind flag
 * stands for "recording" and is shared by the click handler, the service connection and the timer.
 * While bound, service code 1 starts a one-second Handler tick that counts recordDuration down
 * from the limit (or up when there is no limit) and stops recording at zero, and decibel callbacks
 * drive the progress bar. bindTime and unBindTime enforce a 3 s minimum recording and a 2 s gap
 * before restarting. Results go to the listener as onStopRecord (file path, or empty on service
 * error) and onRecordAudioClose.
 */
package com.cyrevel.wisdom.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.RecorderService;
import com.cyrevel.wisdom.cloud.audiorecord.RecordingAudioFragment;

public class RecordAudioPresenter extends BasePresenter implements Handler.Callback {
    @BindView(R.id.record_audio_time)
    TextView audioRecordTime;
    @BindView(R.id.control_button)
    TextView recordButton;
    @BindView(R.id.record_cancel)
    ImageView recordCancel;
    @BindView(R.id.audio_progress)
    ProgressBar audioProgress;
    @BindView(R.id.record_audio_view)
    AutoRelativeLayout audioView;

    /**
     * Set to true as soon as binding is requested, before the service has connected.
     */
    private boolean bind = false;
    /**
     * Milliseconds left when a limit is set, or milliseconds elapsed when there is none.
     */
    private int recordDuration = -1;
    private Handler mUpdateHandler = new Handler(this);
    private String audioFilePath = "";
    private RecordingAudioFragment.OnRecordAudioListener listener;
    //单位毫秒，<=0表示无时长限制
    private int recordMaxTime = 600000;

    public RecordAudioPresenter(BaseActivity activity, View rootView, RecordingAudioFragment.OnRecordAudioListener listener) {
        super(activity);
        this.listener = listener;
        ButterKnife.bind(this, rootView);
        initViews();
    }

    public void showAudioPresenter(String audioFilePath) {
        this.audioFilePath = audioFilePath;
        // Sets the same value as the default recordMaxTime, so the countdown restarts from the
        // full limit.
        recordDuration = 600000;
        audioRecordTime.setText("00:00");
        audioProgress.setProgress(0);
    }

    private void initViews() {
        recordButton.setText("点击开始录音");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordAudio();
            }
        });
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordAudio();
            }
        });
        recordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordAudioClose();
                }
            }
        });
        // With the default 600000 the display counts down from the limit; with no limit it counts
        // up from 0.
        if (recordMaxTime > 0) {
            recordDuration = recordMaxTime;
        } else {
            recordDuration = 0;
        }
    }

    private long bindTime = 0;
    private long unBindTime = 0;

    private void recordAudio() {
        if (bind) {
            // For example, tapping stop 2500 ms after bindTime only shows the toast and recording
            // continues.
            if (System.currentTimeMillis() - bindTime < 3000) {
                CommonUtils.showShortToast(activity, "音频时长最少3秒");
            } else {
                unBindTime = System.currentTimeMillis();
                unBindRecorderService();
                mUpdateHandler.removeMessages(0);
                if (listener != null) {
                    listener.onStopRecord(audioFilePath);
                }
            }
        } else {
            // A start within 2000 ms of the last stop is refused, which throttles rapid toggling.
            if (System.currentTimeMillis() - unBindTime < 2000) {
                CommonUtils.showShortToast(activity, "少侠，你手速太快了，请温柔点...");
            } else {
                bindTime = System.currentTimeMillis();
                bindRecorderService();
            }
        }
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Resets to the idle state when the service connection is lost.
            bind = false;
            recordButton.setText("点击开始录音");
            mUpdateHandler.removeMessages(0);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecorderService mRecorderService = ((RecorderService.RecorderServiceBinder) service).getService();
            bind = true;
            recordButton.setText("点击完成录音");
            mRecorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void Message(int code, String message) {
                    // Code 1 sends an immediate tick that then reschedules itself each second. A
                    // negative code is an error: its message is shown and the listener gets an
                    // empty path.
                    if (code == 1) {
                        mUpdateHandler.sendEmptyMessage(0);
                    } else if (code < 0) {
                        CommonUtils.showShortToast(activity, message);
                        if (listener != null) {
                            listener.onStopRecord("");
                        }
                    }
                }

                @Override
                public void OnDecibel(double decibel) {
                    // The decibel value is truncated and then doubled, so 42.7 gives a progress of
                    // 84.
                    audioProgress.setProgress(((int) decibel) * 2);
                }
            }, audioFilePath);
        }
    };

    private void bindRecorderService() {
        Intent mIntent = new Intent();
        // Before binding, starts the service with this action inside this package, then binds with
        // the file path as an extra.
        mIntent.setAction("com.cyrevel.audiorecord.action.PAUSE");
        mIntent.setPackage(activity.getPackageName());
        activity.startService(mIntent);

        bind = true;
        recordButton.setText("点击完成录音");
        Intent it = new Intent(activity, RecorderService.class);
        it.putExtra("filePath", audioFilePath);
        activity.bindService(it, conn, Context.BIND_AUTO_CREATE);
    }


    public void unBindRecorderService() {
        // The guard keeps unbindService from running twice for one binding.
        if (bind) {
            bind = false;
            recordButton.setText("点击开始录音");
            activity.unbindService(conn);
            mUpdateHandler.removeMessages(0);
        }
    }

    /**
     * With the limit, each tick subtracts 1000, so 600000 reaches exactly 0 after 600 ticks; that
     * stops recording and reports the file path. The equality test relies on the start being a
     * multiple of 1000. Without a limit the value only grows, so this branch never stops it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (recordMaxTime > 0) {
            recordDuration -= 1000;
        } else {
            recordDuration += 1000;
        }
        audioRecordTime.setText(CommonUtils.stringFormatterTime(recordDuration));

        if (recordDuration == 0) {
            mUpdateHandler.removeMessages(0);
            if (bind) {
                unBindTime = System.currentTimeMillis();
                unBindRecorderService();
                if (listener != null) {
                    listener.onStopRecord(audioFilePath);
                }
            }
        } else {
            mUpdateHandler.sendEmptyMessageDelayed(0, 1000);
        }
        return false;
    }

    /**
     * Returns true from the moment binding is requested, not only once the service is connected.
     */
    public boolean isRecording() {
        return bind;
    }
}
