/*
 * Plays one video file in a VideoView with its own controller bar: a play/pause button, a seek bar
 * on a 0–1000 scale, elapsed and total time labels, and full-screen, back and collect buttons. It
 * also reports user actions and watch time to a host through PlayMicroVideoListener and public
 * getters. setFilePath or startVideo hands the path to the VideoView and enters the preparing
 * state. The prepared callback then calls doPauseResume, which starts playback, seeks to any saved
 * progress and starts a one-second UPDATE_PROGRESS loop on the Handler. mCurrentState decides
 * which branch doPauseResume takes and whether the loop keeps running, while playTime, pauseTime,
 * secondMills and actionList hold the statistics until resetState clears them.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.cyrevel.wisdom.preferences.MicroVideoProgressPreferences;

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

public class PlayVideoFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Handler message codes: UPDATE_PROGRESS refreshes the seek bar and time labels and
     * reschedules itself, and DISMISS_BAR hides the controller, back button and collect icon.
     */
    private static final int UPDATE_PROGRESS = 0;
    private static final int DISMISS_BAR = 1;
    /**
     * Values for mCurrentState; doPauseResume resumes directly only from PREPARED, PAUSED or
     * PLAY_FINISH, and the progress loop continues only in PLAYING.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_INIT = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAY_FINISH = 5;

    /**
     * Filled by PlayVideoFragment_ViewBinding during onCreateView, so these fields are null before
     * the view exists and after unbind.
     */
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

    private Bitmap videoThumbnail;//视频缩略图
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private boolean mDragging = false;
    private int mCurrentState = STATE_INIT;

    /**
     * Built with this fragment as the callback, so every message sent here is handled in
     * handleMessage on the looper of the thread that created the fragment.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Written by checkVideoCanPlay; it gates the play button and the fallback call to startVideo
     * in doPauseResume.
     */
    private Boolean canPlayVideo = false;
    private boolean isFullScreen = false;//记录当前是不是全屏
    private PlayMicroVideoListener listener;
    private boolean isFirstCreate = true;//记录是否是第一次onResume
    private SeekBarProgressChangeEvent mSeekBarProgressChangeEvent;
    private boolean isFirstCheckNetWork = true;
    private String filePath = "";
    /**
     * When true, taps on the fragment's root view show or hide the controller bar; when false,
     * those taps do nothing.
     */
    private boolean listClickPlay = false;

    /**
     * Set to true by the play branch of doPauseResume only when a listener exists, so a second
     * resume without a pause in between reports no second play action.
     */
    private boolean isPlaying = false;//记录对视频本身是否点击了播放或暂停

    /**
     * Sum of closed play intervals, for example a play stamped at 10 000 ms and paused at 25 500
     * ms adds 15 500.
     */
    private long secondMills = 0;//记录本次播放视频持续的毫秒数
    /**
     * A value of -1 means no play interval is open, so the pause and completion accounting skip
     * it.
     */
    private long playTime = -1;//记录最后一次播放的时间
    private long pauseTime=-1;//记录暂停的时间
    private long startVideoTime=-1;//记录首次播放时间
    /**
     * Read in order by getUserActionContent and emptied by resetState.
     */
    private List<UserMircoVideoActionBean> actionList=new ArrayList<>();//记录用户对播放的操作


    /**
     * Arguments stay empty; all configuration arrives later through the setters.
     */
    public static PlayVideoFragment newInstance() {
        PlayVideoFragment fragment = new PlayVideoFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    public void setListener(PlayMicroVideoListener listener) {
        this.listener = listener;
    }

    public void setListClickPlay(boolean listClickPlay) {
        this.listClickPlay = listClickPlay;
    }

    /**
     * Uses collectImage directly, so it may only be called once onCreateView has bound the views.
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
    }

    private boolean onCreateViewDone=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_play_video_layout, container, false);
        ButterKnife.bind(this, view);
        onCreateViewDone=true;
        initView(view);
        // mFormatter writes into mFormatBuilder, which stringForTime empties before each format
        // call.
        mDragging = false;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        initVideoViewListener();
        // Root-view tap while the bar is hidden: show it, update the progress at once and schedule
        // the next tick after one second. Tap while it is visible: stop the loop and hide the bar
        // after 500 ms through DISMISS_BAR.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listClickPlay) {
                    if (videoController.getVisibility() == View.GONE) {
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                        videoController.setVisibility(View.VISIBLE);
                        titleBack.setVisibility(View.VISIBLE);
                        collectImage.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                    } else if (videoController.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mHandler.sendEmptyMessageDelayed(DISMISS_BAR, 500);
                    }
                }
            }
        });
        return view;
    }

    private void initView(View view) {
        titleBack.setOnClickListener(this);
        // The fixed 0–1000 scale does not depend on video length; setProgress and the seek
        // listener convert between it and milliseconds. The bar stays disabled until onPrepared.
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
     * Sets canPlayVideo to true only for a non-empty path ending in ".mp4"; callers read
     * canPlayVideo rather than the return value.
     */
    private boolean checkVideoCanPlay() {
        if (TextUtils.isEmpty(filePath)) {
            canPlayVideo = false;
        } else if (TextUtils.isEmpty(filePath)) {
            canPlayVideo = false;
        } else if (!filePath.endsWith(".mp4")) {
            canPlayVideo = false;
        } else {
            canPlayVideo = true;
        }
        return false;
    }


    /**
     * An empty path is ignored and the earlier path kept. A valid path with needPlay false is only
     * stored, so a later play tap finds state INIT and reaches startVideo through doPauseResume.
     */
    public void setFilePath(String filePath, boolean needPlay) {
        if (!TextUtils.isEmpty(filePath)) {
            this.filePath = filePath;
            checkVideoCanPlay();
            if (canPlayVideo && needPlay) {
                onCreateViewDone=true;
                startVideo(filePath);
            }
        }
    }


    /**
     * Preparation is asynchronous: this shows the loading view and sets the path, and playback
     * itself begins in the onPrepared listener.
     */
    public void startVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {//播放本地视频必须从mVideoView.setVideoPath开始
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
            mVideoView.setVideoPath(videoPath);
            mVideoView.requestFocus();
            mCurrentState = STATE_PREPARING;
            //统计相关变量赋值位置
            startVideoTime= System.currentTimeMillis();
            // When a listener is set, doPauseResume stamps playTime again once the prepared video
            // actually starts.
            playTime= System.currentTimeMillis();

        }
    }

    /**
     * Turns milliseconds into mm:ss, or h:mm:ss from one hour up: 65 000 ms gives "01:05", and 3
     * 725 000 ms is 3725 s, which gives "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void initVideoViewListener() {
        // Hides the loading view, enables seeking and calls doPauseResume, which sees
        // STATE_PREPARED and starts playback.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                emptyView.setVisibility(View.GONE);
                mCurrentState = STATE_PREPARED;
                videoSeekbar.setEnabled(true);
                doPauseResume();
            }
        });
        // Closes the open play interval and clears isPlaying, so the next play is counted as a new
        // play action.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCurrentState = STATE_PLAY_FINISH;
                caculatePlayDuration();
                isPlaying = false;
                updatePausePlayButton();
                if (listener != null) {
                    listener.onPlayFinish();
                }

            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                updatePausePlayButton();
                emptyView.setVisibility(View.GONE);
                mCurrentState = STATE_ERROR;

                // Returning false reports the error to VideoView as not handled here.
                return false;
            }
        });
    }

    /**
     * Maps the position onto the 0–1000 bar. For example, 30 000 of 120 000 ms gives
     * 1000*30000/120000 = 250, and the 1000L keeps the product in long range. Buffer percent times
     * 10 maps 0–100 onto the same scale. The method does nothing while the user is dragging, so
     * the thumb is not pulled from under the finger. At the end (position == duration) it pins
     * both bars at 1000, shows the full duration and stops the loop.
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
            int percent = mVideoView.getBufferPercentage();
            if (position != duration) {
                videoSeekbar.setSecondaryProgress(percent * 10);
            } else {
                videoSeekbar.setSecondaryProgress(1000);
            }
        }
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
     * The icon follows the VideoView's actual playing state, not mCurrentState.
     */
    private void updatePausePlayButton() {
        if (mVideoView.isPlaying()) {
            videoPlay.setImageResource(R.drawable.product_pause);
        } else {
            videoPlay.setImageResource(R.drawable.product_play);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_PROGRESS:
                // The message reschedules itself only in PLAYING, so a pause or finish ends the
                // loop at the next tick.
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
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // In full screen, back only leaves full screen through the listener; otherwise it
                // records "over", notifies the host and finishes the activity.
                if (isFullScreen) {
                    isFullScreen = false;
                    videoFullScreen.setImageResource(R.drawable.product_full_screen);
                    if (listener != null) {
                        listener.onFullScreen();
                    }
                } else {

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
            case R.id.video_full_screen:
                // This only flips the flag and the icon; the listener's onFullScreen performs the
                // layout change.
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
     * Nulling mVideoView after stopping turns later doPauseResume, onResume and onPause calls into
     * no-ops.
     */
    private void StopVideoView() {
        if (null != mVideoView) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Toggles playback. Pausing closes the open play interval into secondMills: playTime 5 000 and
     * a pause at 12 400 add 7 400 ms, the same accounting as caculatePlayDuration, and a "pause"
     * action is logged. Resuming branches on mCurrentState. If the video is not prepared yet, it
     * goes through startVideo and playback waits for onPrepared.
     */
    private void doPauseResume() {
        if (mVideoView == null || TextUtils.isEmpty(filePath)) {//点击了不存在视频
        } else {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mCurrentState = STATE_PAUSED;
                mHandler.removeMessages(UPDATE_PROGRESS);
                isPlaying = false;
                if (listener != null) {
                    listener.onAudioPlay(false);
                }
                //统计相关变量赋值位置  暂停视频的时候去计算本次播放的时长
                if (playTime != -1) {
                    pauseTime = System.currentTimeMillis();
                    Log.v("test", "pauseTime:" + pauseTime);
                    if (pauseTime > playTime) {
                        int Second = (int) ((pauseTime - playTime) / 1000);
                        Log.v("test", "本次播放时间:" + Second + "秒");
                        secondMills += pauseTime - playTime;
                        Log.v("test", "secondMills总时间:" + (int) (secondMills / 1000) + "秒");
                    }
                    //重置时间值
                    playTime = -1;
                    pauseTime = -1;
                }
                actionList.add(new UserMircoVideoActionBean("pause"));
                Log.v("test", "停止播放");

            } else {
                if (mCurrentState == STATE_PREPARED) {
                    mVideoView.start();
                    setProgress();
                    mCurrentState = STATE_PLAYING;
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);

                    // Saved progress uses the 0–1000 bar scale and is keyed by user id and file
                    // path; 0 means nothing saved, so playback starts from the beginning.
                    int progress = MicroVideoProgressPreferences.getVideoProgress(getActivity(), "" + getUserModule().getUserId(), filePath);
                    if (progress != 0) {
                        long duration = mVideoView.getDuration();
                        // For example, a saved 400 on a 90 000 ms video seeks to 400*90000/1000 =
                        // 36 000 ms.
                        long newposition = (progress * duration) / 1000L;
                        mVideoView.seekTo((int) newposition);
                    }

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
                } else if (canPlayVideo) {
                    startVideo(filePath);
                }
                // Reports and logs a play only once per pause/play cycle, and only when a listener
                // exists.
                if (!isPlaying) {
                    if (listener != null) {
                        listener.onAudioPlay(true);
                        isPlaying = true;
                        //统计相关变量赋值位置
                        playTime= System.currentTimeMillis();

                        actionList.add(new UserMircoVideoActionBean("play"));
                        Log.v("test", "开始播放");

                    }
                }
            }

            updatePausePlayButton();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.v(getClass().getSimpleName() + " onDestroy() invoked!!");
        StopVideoView();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume that sees a path only clears isFirstCreate; later resumes restart a
        // stopped video through doPauseResume.
        if (mVideoView == null || TextUtils.isEmpty(filePath)) {
        } else {
            if (!isFirstCreate) {
                if (!mVideoView.isPlaying()) {
                    doPauseResume();
                }
            }
            isFirstCreate = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView == null) {
        } else {
            // Pausing through doPauseResume records the play interval and the "pause" action, the
            // same as a user tap.
            if (mVideoView.isPlaying()) {
                doPauseResume();
            }
        }
    }

    /**
     * Seeks live while the user drags, then records one forward or back action per drag.
     */
    class SeekBarProgressChangeEvent implements SeekBar.OnSeekBarChangeListener {


        int progress = -1;//记录拖拽之前视频进度，以便来判定是前进还是后退
        int progressState = -1;//前进还是后退的标志位，0-前进，1-后退。记录最后播放时的拖拽状态。


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {//判定当前拖动是由用户滑动造成的
                // The first user-driven value of a drag becomes the baseline, and later values are
                // compared against it; for example, a baseline of 300 followed by 450 marks
                // forward.
                if (this.progress == -1) {
                    this.progress = progress;
                    Log.v("test", "当前进度progress:" + progress);
                }
                if (progress > this.progress) {
                    progressState = 0;
                } else if (progress < this.progress) {
                    progressState = 1;
                }

                long duration = mVideoView.getDuration();
                // Converts the bar value to milliseconds, for example 250 on a 200 000 ms video
                // seeks to 50 000 ms.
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
            setProgress();
            // If the drag never moved away from the baseline, nothing is logged and the baseline
            // carries over to the next drag.
            if (progressState != -1) {
                if (progressState == 0) {
                    actionList.add(new UserMircoVideoActionBean("forward"));
                    Log.v("test", "快进");

                } else if (progressState == 1) {
                    actionList.add(new UserMircoVideoActionBean("back"));
                    Log.v("test", "后退:");

                }
                progressState = -1;
                this.progress = -1;
            }
            updatePausePlayButton();
        }
    }

    /**
     * Callbacks to the host: full-screen toggle, close, collect, play state changes and end of
     * playback.
     */
    public interface PlayMicroVideoListener {
        void onFullScreen();

        void onCloseVideo();

        void onCollectResourceSub();

        void onAudioPlay(boolean isPlay);

        void onPlayFinish();
    }


    /**
     * 弹出提示框
     */


    public void showPermissionDialog(Context context, String message) {
        // Confirm repeats startVideo's preparing steps without stamping the statistics times, and
        // cancel closes the activity.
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

    //统计相关接口

    /**
     * 获取视频播放时长
     */
    public int getVideoPlayDuration() {
        // Whole seconds, truncated, of closed intervals only: 15 500 ms gives 15, and a play still
        // running is not counted until it is paused or completes.
        return (int) (secondMills / 1000);
    }

    /**
     * 获取视频开始播放时间
     */
    public String getVideoPlayStartTime() {

        // Formats in the default time zone; after resetState or before any start, startVideoTime
        // is -1.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(startVideoTime));
    }


    /**
     * 获取用户进行操作的内容
     * 播放，暂停，快进，后退，关闭
     */
    public String getUserActionContent() {

        // Yields an array of {"action": ...} objects in recorded order, or "" instead of "[]" when
        // nothing was recorded.
        JSONArray jsonArray = new JSONArray();
        JSONObject object;
        try {
            for (UserMircoVideoActionBean action : actionList) {
                object = new JSONObject();
                object.put("action", action.getAction());
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.length()==0?"":jsonArray.toString();

    }
    /**
     * 数据重置
     */
    public void resetState () {

        // Clears only the statistics; the player, mCurrentState and isPlaying are left as they
        // are.
        secondMills = 0;//记录本次播放视频持续的毫秒数
        playTime = -1;//记录最后一次播放的时间
        pauseTime=-1;//记录暂停的时间
        startVideoTime=-1;//记录首次播放时间
        actionList.clear();
    }

    /**
     * @return 获取视频进度
     */
    public int  getVideoCurrentProgress() {
        // Returns a value on the 0–1000 bar scale, not milliseconds, the same scale doPauseResume
        // expects from MicroVideoProgressPreferences.
        return videoSeekbar.getProgress();
    }


    /**
     * 暂停的时候计算一次播放时长
     */
    public void caculatePlayDuration () {
        //统计相关变量赋值位置
        if (playTime != -1) {
            pauseTime = System.currentTimeMillis();
            Log.v("test", "pauseTime:" + pauseTime);
            if (pauseTime > playTime) {
                int Second= (int) ((pauseTime - playTime) / 1000);
                Log.v("test", "本次播放时间:" +Second +"秒");
                secondMills += pauseTime - playTime;
                Log.v("test", "secondMills总时间:" + (int) (secondMills / 1000) + "秒");
            }
            //重置时间值
            playTime = -1;
            pauseTime = -1;
        }
    }

}
