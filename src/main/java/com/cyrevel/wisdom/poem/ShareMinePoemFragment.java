/*
 * Shows a poem recitation result as a shareable card: three parcelable beans from the arguments
 * fill the date, score, day count and description and supply the recorded voice to play. Player
 * callbacks and the play button start a handler message that reposts itself every 300 ms while the
 * player is in state 2, refreshing the seek bar and time. A share button checks that the target
 * app is installed, stores the target in shareState and saves the share on the server. Only a
 * success code in that callback starts the share and shows the success dialog. Destroying the view
 * drops the player, which ends the update loop.
 */
package com.cyrevel.wisdom.poem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PoemHomeConfirmDialog;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.bean.PoemShareBean;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.entry.SaveUserSharePoetryInfoEntry;
import com.cyrevel.wisdom.presenter.ThirdPlatformSharePresenter;

public class ShareMinePoemFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

    /**
     * Fixed title and description passed to the share presenter along with the bean's share URL.
     */
    private static final String share_description = "来来来，看看你还能背多少首古诗";
    private static final String share_title = "诗词古韵，传唱有好礼！";
    /**
     * Filled by the generated binding in onCreateView; these fields are package-private so that
     * class, in the same package, can assign them and later set them back to null.
     */
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.rehearse_day)
    TextView rehearseDay;
    @BindView(R.id.description_text)
    TextView descriptionText;
    @BindView(R.id.audio_play_button)
    ImageView audioPlayButton;
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.audio_seekbar)
    SeekBar audioSeekbar;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.share_to_wechat)
    ImageView shareToWechat;
    @BindView(R.id.share_to_wx_circle)
    ImageView shareToWxCircle;
    @BindView(R.id.share_to_qq)
    ImageView shareToQq;
    @BindView(R.id.share_to_qq_zone)
    ImageView shareToQqZone;
    @BindView(R.id.root_view)
    AutoLinearLayout rootView;
    private PoemShareBean poemShareBean;
    private PoemInfoBean poemInfoBean;
    private SpeechValuationBean speechValuationBean;
    /**
     * Callback-style handler bound to the looper of the thread that constructs the fragment; its
     * what-0 messages are handled by handleMessage below.
     */
    private Handler mUpdateHandler = new Handler(this);
    private PlayAudioManager mPlayRecord;
    private ThirdPlatformSharePresenter thirdSharePresenter;
    /**
     * Stays -1 until a share button passes its install check; it is set before the save request so
     * the save callback, which reads it later, shares to the last chosen target.
     */
    private int shareState = -1;//0-qq;1-qq空间；2-微信好友；3-微信朋友圈
    private SaveUserSharePoetryInfoEntry saveUserSharePoetryInfoEntry;

    /**
     * The arguments are the fragment's only input; all three beans must be non-null, because
     * initViews and initShareData call methods on each of them.
     */
    public static ShareMinePoemFragment newInstance(PoemShareBean poemShareBean, PoemInfoBean poemInfoBean, SpeechValuationBean speechValuationBean) {
        ShareMinePoemFragment fragment = new ShareMinePoemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PoemShareBean", poemShareBean);
        bundle.putParcelable("PoemInfoBean", poemInfoBean);
        bundle.putParcelable("SpeechValuationBean", speechValuationBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("PoemShareBean")) {
            poemShareBean = bundle.getParcelable("PoemShareBean");
        }
        if (bundle != null && bundle.containsKey("PoemInfoBean")) {
            poemInfoBean = bundle.getParcelable("PoemInfoBean");
        }
        if (bundle != null && bundle.containsKey("SpeechValuationBean")) {
            speechValuationBean = bundle.getParcelable("SpeechValuationBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_poem_share_layout, null, false);
        // Views must be bound before initViews and initClick, which use the annotated fields at
        // once.
        ButterKnife.bind(this, rootView);
        initViews();
        initClick();
        return rootView;
    }

    private void initViews() {
        initShareData();
        thirdSharePresenter = new ThirdPlatformSharePresenter(getActivity());
        // The share URL comes from poemShareBean, so that bean must be set before the view is
        // created.
        thirdSharePresenter.setShareParams(share_title, share_description,
                poemShareBean.getShareUrl(), R.drawable.poem_share_image);
        mPlayRecord = new PlayAudioManager(getActivity());
        // These callbacks swap the play button icon and update the labels; onPrepared and
        // onSeekComplete restart the progress loop, while errors and completion reset the bar and
        // time to zero.
        mPlayRecord.setAudioPlayListener(new PlayAudioManager.AudioPlayListener() {
            @Override
            public void onStartPrepared(String audioPath) {

            }

            @Override
            public void onPrepared(String audioPath, int preparedduration, int currentduration) {
                // Starts the progress loop at once; handleMessage keeps it going only if the
                // player is already in state 2.
                mUpdateHandler.sendEmptyMessage(0);
                currentTime.setText("00:00");
                totalTime.setText(CommonUtils.stringFormatterTime(mPlayRecord.getDuration()));
            }

            @Override
            public void onMediaPlay(String audioPath) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_pause_image);
            }

            @Override
            public void onMediaPause(String audioPath) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
            }

            @Override
            public void onError(String audioPath, String errorMsg) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                audioSeekbar.setProgress(0);
                currentTime.setText("00:00");
                CommonUtils.showShortToast(getActivity(), errorMsg);
            }

            @Override
            public void onCompletion(String audioPath) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                currentTime.setText("00:00");
                audioSeekbar.setProgress(0);
            }

            @Override
            public void onSeekComplete(String audioPath) {
                mUpdateHandler.sendEmptyMessageDelayed(0, 300);
            }
        });
        // The audio path must be set before the player is initialised.
        mPlayRecord.setAudioPath(speechValuationBean.getWebVoicePath());
        mPlayRecord.initPlay(false);
    }

    private void initShareData() {
        createTime.setText(CommonUtils.dateFormat(poemShareBean.getCreateTime(), "yyyy-MM-dd"));
        // The score is truncated to an int, so 87.9 shows as 87分.
        score.setText(getScoreBuilder((int) speechValuationBean.getSpeechEvaluationScore(), "分"));
        rehearseDay.setText(getScoreBuilder(poemShareBean.getDayNum(), "天"));
        descriptionText.setText("熟读唐诗三百首，不会作诗也会吟。\n" + getUserModule().getUserName() + "在【学多多】上完成了《" + poemInfoBean.getPoetryTitle() + "》背诵。");
    }

    /**
     * Builds score followed by unit and styles only the digits. For score 95 and unit 分 the text
     * is 95分, and the first two characters (the length of "95") get the colour and double size,
     * while the unit keeps the default style.
     */
    public SpannableStringBuilder getScoreBuilder(int score, String unit) {
        SpannableStringBuilder builder = new SpannableStringBuilder(score + unit);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ddbb02")), 0, (score + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(2), 0, (score + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    public void initClick() {
        audioPlayButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareToWechat.setOnClickListener(this);
        shareToWxCircle.setOnClickListener(this);
        shareToQq.setOnClickListener(this);
        shareToQqZone.setOnClickListener(this);
        // Consumes every touch that reaches the root layout, so taps on the card's empty areas
        // stop here instead of reaching views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                getActivity().onBackPressed();
                break;
            case R.id.audio_play_button:
                playRecord();
                break;
            case R.id.share_to_qq:
                if (!thirdSharePresenter.isQQAppInstalled()) {
                    CommonUtils.showShortToast(getActivity(), "您还未安装QQ");
                    return;
                }
                shareState = 0;
                saveUserSharePoetryInfo();
                break;
            case R.id.share_to_qq_zone:
                if (!thirdSharePresenter.isQQAppInstalled()) {
                    CommonUtils.showShortToast(getActivity(), "您还未安装QQ");
                    return;
                }
                shareState = 1;
                saveUserSharePoetryInfo();
                break;
            case R.id.share_to_wx_circle:
                if (!thirdSharePresenter.isWeChatAppInstalled(getActivity())) {
                    CommonUtils.showShortToast(getActivity(), "您还未安装微信");
                    return;
                }
                shareState = 3;
                saveUserSharePoetryInfo();
                break;
            case R.id.share_to_wechat:
                if (!thirdSharePresenter.isWeChatAppInstalled(getActivity())) {
                    CommonUtils.showShortToast(getActivity(), "您还未安装微信");
                    return;
                }
                shareState = 2;
                saveUserSharePoetryInfo();
                break;
        }
    }

    /**
     * Chooses by player state. State 2 pauses and cancels pending progress messages, states 3 and
     * 0 call play and restart the loop, and any other state initialises playback again before
     * starting the loop. It does nothing once onDestroyView has cleared the player.
     */
    public void playRecord() {
        if (mPlayRecord != null) {
            if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);
                mPlayRecord.pause();

                mUpdateHandler.removeMessages(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 3) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_pause_image);
                mPlayRecord.play();

                mUpdateHandler.sendEmptyMessage(0);
            } else if (mPlayRecord != null && mPlayRecord.getState() == 0) {
                audioPlayButton.setImageResource(R.drawable.poem_audio_play_image);

                mPlayRecord.play();

                mUpdateHandler.sendEmptyMessage(0);
            } else {
                mPlayRecord.initPlay();

                mUpdateHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered click is handed to onClickViewAnimal from the base fragment.
        v.getId();
        onClickViewAnimal(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only state 2 is paused here; removing message 0 stops the progress loop so it does not
        // keep rescheduling while the fragment is in the background.
        if (mPlayRecord != null && mPlayRecord.getState() == 2) {
            mPlayRecord.pause();
            mUpdateHandler.removeMessages(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayRecord != null) {
            // Stopping and nulling the player makes the null checks in playRecord, handleMessage
            // and setProgress end any pending update.
            mPlayRecord.stop();
            mPlayRecord = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //内容初始化完成后，获取当前播放进度
                if (mPlayRecord != null && mPlayRecord.getState() == 2) {
                    setProgress();
                    mUpdateHandler.sendEmptyMessageDelayed(0, 300);
                }
                break;
        }
        return false;
    }

    /**
     * Returns the player's current position and shows it on screen; the seek bar gets a 0–1000
     * value relative to the duration. For position 15000 and duration 60000, 1.0f*15000/60000 is
     * 0.25, and times 1000 gives 250. The float factor avoids integer division, and the duration
     * check avoids dividing by zero.
     */
    public int setProgress() {
        int position = 0;
        if (mPlayRecord == null) {
            return position;
        }
        position = mPlayRecord.getCurrentduration();
        int duration = mPlayRecord.getDuration();

        if (audioSeekbar != null && duration > 0) {
            double progress = (1.0f * position / duration) * 1000;
            audioSeekbar.setProgress((int) (progress));
        }
        currentTime.setText(CommonUtils.stringFormatterTime(position));

        audioPlayButton.setImageResource(R.drawable.poem_audio_pause_image);
        Log.v("test", "setProgress：" + position + "/" + duration);
        return position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdSharePresenter != null) {
            thirdSharePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The entry and its listener are created once and reused on later presses, so the listener
     * reads shareState when the response arrives rather than when the request was sent.
     */
    public void saveUserSharePoetryInfo() {
        if (saveUserSharePoetryInfoEntry == null) {
            saveUserSharePoetryInfoEntry = new SaveUserSharePoetryInfoEntry(getActivity(), new SaveUserSharePoetryInfoEntry.SaveUserSharePoetryInfoListener() {
                @Override
                public void onSaveFinish(String code, String message) {
                    dismissProgressDialog();
                    // Only code "0" counts as success: the share starts with the stored target and
                    // the success dialog appears. Any other code shows the server's message as a
                    // toast.
                    if (code.equals("0")) {
                        if (thirdSharePresenter != null) {
                            thirdSharePresenter.shareToThirdPlatform(shareState);
                        }
                        showShareSuccessDialog();
                    } else {
                        CommonUtils.showShortToast(getContext(), message);
                    }
                }
            });
        }

        // Both ids are sent as decimal strings, so 42 becomes "42"; the progress dialog shown
        // below is dismissed in onSaveFinish whatever code comes back.
        int studentId = getUserModule().getUserId();
        int recId = poemInfoBean.getId();
        String recSource = poemShareBean.getCode();
        showProgressDialog("请稍后...");
        saveUserSharePoetryInfoEntry.saveUserSharePoetryInfo(studentId + "", recId + "", recSource);
    }

    public void showShareSuccessDialog() {
        // Passes 2 and the day count to the dialog; a new dialog is built on each call.
        PoemHomeConfirmDialog dialog = new PoemHomeConfirmDialog(getActivity(), 2, poemShareBean.getDayNum());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
