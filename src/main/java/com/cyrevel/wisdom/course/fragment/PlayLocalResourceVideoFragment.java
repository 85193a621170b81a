/*
 * Plays one local video file passed in through the fragment arguments and records how the user
 * watches it. onCreate reads the path, and onCreateView binds the views and wires the VideoView
 * callbacks; it starts preparing the file only when the path ends with ".mp4". When preparation
 * finishes, onPrepared calls doPauseResume. That method is the shared play/pause toggle, also used
 * by the play button, onPause and onResume. A Handler bound to this fragment refreshes the seek
 * bar once per second while playing and hides the controls. Play intervals add up in secondMills
 * and user actions go into actionList, which the host reads through the public getters.
 */
package com.cyrevel.wisdom.course.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserMircoVideoActionBean;
import com.cyrevel.wisdom.cloud.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//加载本地资源播放fragment
public class PlayLocalResourceVideoFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {
    //播放进度更新
    private static final int UPDATE_PROGRESS = 0;
    //调节界面消失
    private static final int DISMISS_BAR = 1;
    //播放错误
    private static final int STATE_ERROR = -1;
    //初始态
    private static final int STATE_INIT = 0;
    //准备中
    private static final int STATE_PREPARING = 1;
    //准备好
    private static final int STATE_PREPARED = 2;
    //播放中
    private static final int STATE_PLAYING = 3;
    //停止
    private static final int STATE_PAUSED = 4;
    //播放结束
    private static final int STATE_PLAY_FINISH = 5;
    /**
     * True while the user holds the seek bar thumb; setProgress returns early then, so the
     * periodic refresh does not move the thumb under the finger.
     */
    private boolean mDragging = false;
    /**
     * One of the STATE_ constants; doPauseResume uses it to choose between starting playback and
     * preparing the file again, and handleMessage keeps refreshing only in STATE_PLAYING.
     */
    private int mCurrentState = STATE_INIT;
    /**
     * Built with this fragment as its Callback, so UPDATE_PROGRESS and DISMISS_BAR messages arrive
     * in handleMessage on the looper of the thread that created the fragment.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Shared target of mFormatter; stringForTime empties it before each use because Formatter
     * appends to it.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Set only by checkVideoCanPlay; gates the first start, the play button and the restart branch
     * in doPauseResume.
     */
    private Boolean canPlayVideo = false;
    private boolean isFullScreen = false;
    private SeekBarProgressChangeEvent mSeekBarProgressChangeEvent;
    /**
     * Makes the first onResume skip doPauseResume, because onPrepared already starts playback on
     * its own.
     */
    private boolean isFirstCreate = true;
    private PlayMicroVideoListener listener;
    @BindView(R.id.video)
    VideoView mVideoView;

    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.video_seekbar)
    SeekBar videoSeekbar;

    @BindView(R.id.video_current_time)
    TextView currentTime;
    @BindView(R.id.video_total_time)
    TextView totalTime;

    @BindView(R.id.video_full_screen)
    ImageView videoFullScreen;
    @BindView(R.id.video_control)
    RelativeLayout videoController;

    @BindView(R.id.resource_sub_collect_image)
    ImageView collectImage;

    /**
     * Stays "" when the arguments carry no path, which blocks startVideo, doPauseResume and
     * onResume.
     */
    private String filePath = "";
    private boolean isPlaying = false;
    /**
     * Total watched milliseconds across intervals; playTime is the wall-clock start of the open
     * interval, and -1 means no interval is open.
     */
    private long secondMills = 0;
    private long playTime = -1;
    private long pauseTime = -1;
    private long startVideoTime = -1;

    /**
     * Actions in the order they happened ("play", "pause", "forward", "back", "over"), serialised
     * by getUserActionContent.
     */
    private List<UserMircoVideoActionBean> actionList = new ArrayList<>();

    /**
     * Stores the path under the "filePath" key that onCreate reads back.
     */
    public static PlayLocalResourceVideoFragment newInstance(String filePath) {
        PlayLocalResourceVideoFragment fragment = new PlayLocalResourceVideoFragment();
        Bundle b = new Bundle();
        b.putString("filePath", filePath);
        fragment.setArguments(b);
        return fragment;
    }

    public void setListener(PlayMicroVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Touches collectImage directly, so it can only be called after onCreateView has bound the
     * views.
     */
    public void setCollectState(boolean collectState) {
        if (collectState) {
            collectImage.setImageResource(R.drawable.resource_sub_collect_full_image);
        } else {
            collectImage.setImageResource(R.drawable.resource_sub_collect_empty_image);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("filePath")) {
                filePath = bundle.getString("filePath");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initView and initVideoViewListener, which both use the bound
        // fields.
        View view = inflater.inflate(R.layout.fragment_teacher_play_video_layout, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        mDragging = false;

        // Created before preparation starts, because onPrepared leads to setProgress and
        // stringForTime.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        initVideoViewListener();
        // A tap on the root toggles the controls: when they are hidden it shows them and refreshes
        // progress; when they are shown it stops the refresh and hides them 500 ms later through
        // DISMISS_BAR.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoController.getVisibility() == View.GONE) {
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    videoController.setVisibility(View.VISIBLE);
                    titleBack.setVisibility(View.VISIBLE);
                    collectImage.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000L);
                } else if (videoController.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(DISMISS_BAR, 500L);
                }
            }
        });
        // The result comes through canPlayVideo, which is set as a side effect and read on the
        // next line.
        checkVideoCanPlay();
        if (canPlayVideo) {
            startVideo(filePath);
        }

        return view;
    }

    private void initView(View view) {
        videoFullScreen.setVisibility(View.INVISIBLE);
        titleBack.setOnClickListener(this);
        // The bar works on a 0–1000 scale, and setProgress and onProgressChanged convert between
        // it and milliseconds; it stays disabled until onPrepared enables it.
        videoSeekbar.setMax(1000);
        mSeekBarProgressChangeEvent = new SeekBarProgressChangeEvent();
        videoSeekbar.setOnSeekBarChangeListener(mSeekBarProgressChangeEvent);
        videoSeekbar.setEnabled(false);
        videoPlay = (ImageView) view.findViewById(R.id.video_play);
        videoPlay.setOnClickListener(this);

        videoFullScreen.setOnClickListener(this);
        collectImage.setOnClickListener(this);
    }

    /**
     * canPlayVideo becomes true only for a non-empty path ending exactly in ".mp4"; the check is
     * case-sensitive, so "clip.MP4" is refused.
     */
    private boolean checkVideoCanPlay() {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(filePath)) {
            canPlayVideo = false;
        } else if (filePath.endsWith(".mp4")) {
            canPlayVideo = true;
        } else {
            canPlayVideo = false;
        }
        return false;
    }

    /**
     * Preparation is asynchronous: the loading view stays up until onPrepared or onError hides it.
     * startVideoTime and playTime are both set to now, so the first play interval counts from
     * here. An empty path does nothing.
     */
    public void startVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
            mVideoView.setVideoPath(videoPath);
            mVideoView.requestFocus();
            mCurrentState = STATE_PREPARING;

            startVideoTime = System.currentTimeMillis();
            playTime = System.currentTimeMillis();
        }
    }

    /**
     * Turns milliseconds into a clock string, for example 3725000 → totalSec 3725 → "1:02:05" and
     * 65000 → "01:05"; hours appear only when non-zero.
     */
    private String stringForTime(int timeMs) {
        int totalSec = timeMs / 1000;
        int second = totalSec % 60;
        int minute = (totalSec / 60) % 60;
        int hour = totalSec / 3600;
        mFormatBuilder.setLength(0);
        return hour > 0 ? mFormatter.format("%d:%02d:%02d", hour, minute, second).toString()
                : mFormatter.format("%02d:%02d", minute, second).toString();
    }

    private void initVideoViewListener() {
        // When preparation finishes, doPauseResume sees a stopped player in STATE_PREPARED and
        // starts it, so the video plays by itself.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                emptyView.setVisibility(View.GONE);
                mCurrentState = STATE_PREPARED;
                videoSeekbar.setEnabled(true);
                doPauseResume();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Closes the open timing interval and clears isPlaying, so the next play press
                // logs "play" and starts a new interval.
                mCurrentState = STATE_PLAY_FINISH;
                caculatePlayDuration();
                isPlaying = false;
                updatePausePlayButton();
                if (listener != null) {
                    listener.onPlayFinish();
                }
            }
        });

        // Moving to STATE_ERROR sends the next play press into the restart branch of
        // doPauseResume; returning false lets VideoView's own error handling still run.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                updatePausePlayButton();
                emptyView.setVisibility(View.GONE);
                mCurrentState = STATE_ERROR;
                return false;
            }
        });
    }

    /**
     * Syncs the bar and labels with the player and returns the position in ms, or 0 while
     * dragging. For example, position 30000 of 120000 gives 1000L*30000/120000 = 250. The long
     * math avoids the int overflow that 1000*position would hit past about 35.8 minutes.
     */
    private int setProgress() {
        if (mVideoView == null || mDragging) {
            return 0;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        if (videoSeekbar != null) {
            if (duration > 0) {
                if (position != duration) {
                    long pos = 1000L * position / duration;
                    videoSeekbar.setProgress((int) pos);
                } else {
                    videoSeekbar.setProgress(1000);
                }
            }
            // Buffer percent is scaled to the 0–1000 range, so 45% gives a secondary progress of
            // 450.
            int percent = mVideoView.getBufferPercentage();

            if (position != duration) {
                videoSeekbar.setSecondaryProgress(percent * 10);
            } else {
                videoSeekbar.setSecondaryProgress(1000);
            }

        }

        // When position equals duration, playback is at its end: the refresh chain stops and both
        // labels show the full duration.
        if (position != duration) {
            if (currentTime != null) {
                currentTime.setText(stringForTime(position));
            }
            if (totalTime != null) {
                totalTime.setText(stringForTime(duration));
            }
        } else {
            mHandler.removeMessages(UPDATE_PROGRESS);
            if (currentTime != null) {
                currentTime.setText(stringForTime(duration));
            }
            if (totalTime != null) {
                totalTime.setText(stringForTime(duration));
            }
        }
        return position;
    }

    /**
     * The icon follows VideoView.isPlaying() rather than mCurrentState.
     */
    private void updatePausePlayButton() {
        if (mVideoView.isPlaying()) {
            videoPlay.setImageResource(R.drawable.product_pause);
        } else {
            videoPlay.setImageResource(R.drawable.product_play);
        }
    }

    /**
     * UPDATE_PROGRESS reschedules itself every 1000 ms only in STATE_PLAYING, so any other state
     * ends the chain. Returning false passes the message on to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_PROGRESS:
                if (mCurrentState == STATE_PLAYING) {
                    setProgress();
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                }
                break;
            case DISMISS_BAR:
                videoController.setVisibility(View.GONE);
                titleBack.setVisibility(View.GONE);
                collectImage.setVisibility(View.GONE);
                mHandler.removeMessages(DISMISS_BAR);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In fullscreen, back only leaves fullscreen and notifies the host; otherwise it
            // closes the player and finishes the activity.
            case R.id.title_back:
                if (isFullScreen) {
                    isFullScreen = false;
                    videoFullScreen.setImageResource(R.drawable.product_full_screen);
                    if (listener != null) {
                        listener.onFullScreen();
                    }
                } else {
                    // Added before onCloseVideo, so "over" is already in actionList when the
                    // listener runs.
                    actionList.add(new UserMircoVideoActionBean("over"));

                    if (listener != null) {
                        listener.onCloseVideo();
                    }
                    getActivity().finish();
                }
                break;
            case R.id.video_play:
                if (canPlayVideo) {
                    doPauseResume();
                }
                break;
            // Only the flag and icon change here; onFullScreen tells the host to change the
            // layout.
            case R.id.video_full_screen:
                if (isFullScreen) {
                    isFullScreen = false;
                    videoFullScreen.setImageResource(R.drawable.product_full_screen);
                } else {
                    isFullScreen = true;
                    videoFullScreen.setImageResource(R.drawable.product_cancel_full_screen);
                }
                if (listener != null) {
                    listener.onFullScreen();
                }
                break;
            case R.id.resource_sub_collect_image:
                if (listener != null) {
                    listener.onCollectResourceSub();
                }
                break;
        }
    }

    /**
     * After this, mVideoView is null, and the null checks in doPauseResume, onResume, onPause and
     * setProgress turn those calls into no-ops.
     */
    private void StopVideoView() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Pauses when the player is running and starts or re-prepares it otherwise. It keeps
     * mCurrentState, the refresh chain, the timing fields, actionList and the host's onAudioPlay
     * in step.
     */
    private void doPauseResume() {
        if (mVideoView != null && !TextUtils.isEmpty(filePath)) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mCurrentState = STATE_PAUSED;
                mHandler.removeMessages(UPDATE_PROGRESS);

                isPlaying = false;
                if (listener != null) {
                    listener.onAudioPlay(false);
                }
                // Adds the open interval to secondMills: playTime 10000 and pause at 25500 add
                // 15500 ms, logged as 15 s. Resetting both fields to -1 keeps the interval from
                // being counted twice.
                if (playTime != -1) {
                    pauseTime = System.currentTimeMillis();
                    Log.v("test", "pauseTime:" + pauseTime);
                    if (pauseTime > playTime) {
                        int Second = (int) (((pauseTime - playTime) / 1000));
                        Log.v("test", "本次播放时间:" + Second + "秒");
                        secondMills += (pauseTime - playTime);
                        Log.v("test", "secondMills总时间:" + (int) (secondMills / 1000) + "秒");
                    }
                    playTime = -1;
                    pauseTime = -1;
                }
                actionList.add(new UserMircoVideoActionBean("pause"));
                Log.v("test", "停止播放");
            } else {
                // PREPARED, PLAY_FINISH and PAUSED all resume the same way: start, refresh once,
                // then start the one-second refresh chain. INIT, PREPARING and ERROR fall through
                // to startVideo.
                if (mCurrentState == STATE_PREPARED) {
                    mVideoView.start();
                    setProgress();

                    mCurrentState = STATE_PLAYING;
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                } else if (mCurrentState == STATE_PLAY_FINISH) {
                    mVideoView.start();
                    setProgress();

                    mCurrentState = STATE_PLAYING;
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                } else if (mCurrentState == STATE_PAUSED) {
                    mVideoView.start();
                    setProgress();

                    mCurrentState = STATE_PLAYING;
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                } else if (canPlayVideo) {//重新播放
                    startVideo(filePath);
                }

                // isPlaying blocks a second "play" entry or interval restart while already
                // playing; timing and the "play" entry happen only when a listener is set.
                if (!isPlaying && listener != null) {
                    listener.onAudioPlay(true);
                    isPlaying = true;
                    playTime = System.currentTimeMillis();


                    actionList.add(new UserMircoVideoActionBean("play"));
                    Log.v("test", "开始播放");
                }

            }
            updatePausePlayButton();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.v(this.getClass().getSimpleName() + " onDestroy() invoked!!");
        // Pending messages are removed as well, so no queued refresh or DISMISS_BAR reaches views
        // after destroy.
        StopVideoView();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning from the background, a stopped video is resumed; the first resume is
        // skipped because onPrepared handles the start.
        if (mVideoView != null && !TextUtils.isEmpty(filePath)) {
            if (!isFirstCreate && !mVideoView.isPlaying()) {
                doPauseResume();
            }
            isFirstCreate = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only a running player closes the timing interval and logs "pause" when the
        // fragment leaves the foreground.
        if (mVideoView != null && mVideoView.isPlaying()) {
            doPauseResume();
        }
    }


    /**
     * Host callbacks: onAudioPlay(true/false) when playback starts or pauses, onFullScreen on
     * every fullscreen toggle, and onCloseVideo before the activity finishes.
     */
    public interface PlayMicroVideoListener {

        void onAudioPlay(boolean play);

        void onFullScreen();

        void onCollectResourceSub();

        void onCloseVideo();

        void onPlayFinish();
    }

    /**
     * Sorts a drag into forward or back. progress holds the value at the first user change of a
     * drag and progressState is 0 for forward, 1 for back and -1 for none; both reset on release.
     */
    class SeekBarProgressChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress = -1;
        int progressState = -1;

        public SeekBarProgressChangeEvent() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (this.progress == -1) {
                    this.progress = progress;
                    Log.v("test", "当前进度progress:" + progress);
                }
                // Each new value is compared with the drag's first value: starting at 300, moving
                // to 500 and then 200 ends with state 1 and logs "back".
                if (progress > this.progress) {
                    //快进
                    progressState = 0;
                } else if (progress < this.progress) {
                    progressState = 1;//后退
                }

                long duration = mVideoView.getDuration();
                // Seeks on every move: progress 250 with duration 120000 gives 30000 ms; duration
                // is a long, so the product does not overflow.
                long newposition = (progress * duration) / 1000L;
                mVideoView.seekTo((int) newposition);
                if (currentTime != null) {
                    currentTime.setText(stringForTime((int) newposition));
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            // Resyncs the bar and labels with where the player actually is after the seeks.
            setProgress();

            if (progressState != -1) {
                if (progressState == 0) {
                    actionList.add(new UserMircoVideoActionBean("forward"));
                    Log.v("test", "快进");
                } else if (progressState == 1) {
                    actionList.add(new UserMircoVideoActionBean("back"));
                    Log.v("test", "后退:");
                }
            }
            progressState = -1;
            progress = -1;
            updatePausePlayButton();
        }
    }

    /**
     * Confirm prepares the file the same way startVideo does but keeps startVideoTime and playTime
     * unchanged; cancel finishes the activity.
     */
    public void showPermissionDialog(Context context, String message) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
                mVideoView.setVideoPath(filePath);
                mVideoView.requestFocus();
                mCurrentState = STATE_PREPARING;
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                getActivity().finish();
            }
        });
        mMaterialDialog.show();
    }


    /**
     * Whole seconds, truncated: 15500 ms gives 15. A still-open interval is not included until a
     * pause or caculatePlayDuration closes it.
     */
    public int getVideoPlayDuration() {
        return (int) (secondMills / 1000);
    }

    public String getVideoPlayStartTime() {
        // Uses the default locale and time zone; after resetState the -1 value formats as 1 ms
        // before the epoch.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(startVideoTime));
    }

    /**
     * Produces, for example, [{"action":"play"},{"action":"pause"}], or "" when no action was
     * recorded.
     */
    public String getUserActionContent() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (UserMircoVideoActionBean action : actionList) {
                JSONObject object = new JSONObject();
                object.put("action", action.getAction());
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (jsonArray.length() == 0) {
            return "";
        } else {
            return jsonArray.toString();
        }
    }

    /**
     * Clears only the statistics; playback state and mCurrentState are untouched.
     */
    public void resetState() {
        secondMills = 0;
        playTime = -1;
        pauseTime = -1;
        startVideoTime = -1;
        actionList.clear();
    }

    public void caculatePlayDuration() {
        // Does nothing when no interval is open, so calling it again after a pause or completion
        // adds nothing.
        if (playTime != -1) {
            pauseTime = System.currentTimeMillis();
            Log.v("test", "pauseTime:" + pauseTime);
            if (pauseTime > playTime) {
                int Second = (int) (((pauseTime - playTime) / 1000));
                Log.v("test", "本次播放时间:" + Second + "秒");
                secondMills += (pauseTime - playTime);
                Log.v("test", "secondMills总时间:" + (int) (secondMills / 1000) + "秒");
            }
            playTime = -1;
            pauseTime = -1;
        }
    }
}
