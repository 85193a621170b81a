/*
 * Shows the signed-in user's avatar and name from the user module at once, and requests the score
 * info. The result fills in the total and is kept for the score list button. Both buttons use the
 * shared AchievementFragment.AchievementListener set by the host. The score list opens only after
 * a score has arrived; a tap before then shows a toast and requests the score again. The request
 * entry is cancelled with the view.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.bean.UserScoreInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetUserScoreInfoEntry;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The signed-in student's growth world: avatar, name and total score, with the ways on to the
 * score list and to the achievements.
 */
public class GrowthWorldFragment extends BaseFragment implements View.OnClickListener,
        GetUserScoreInfoEntry.GetUserScoreInfoListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.user_photo)
    SimpleDraweeView userPhoto;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.score_list_button)
    TextView scoreListButton;
    @BindView(R.id.achievement_button)
    TextView achievementButton;

    /**
     * Null until setListener is called; the two navigation buttons do nothing while it is null.
     */
    private AchievementFragment.AchievementListener listener;
    /**
     * Null until a successful result arrives; it gates the score list button.
     */
    private UserScoreInfoBean userScoreInfo;
    private GetUserScoreInfoEntry getUserScoreInfoEntry;

    public static GrowthWorldFragment newInstance() {
        GrowthWorldFragment f = new GrowthWorldFragment();
        // No parameters are needed, so the arguments bundle stays empty.
        f.setArguments(new Bundle());
        return f;
    }

    public void setListener(AchievementFragment.AchievementListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_growth_world_layout, null, false);
        ButterKnife.bind(this, view);
        UserModule userModule = getUserModule();
        // Without a logo url the default head image is shown.
        if (!TextUtils.isEmpty(userModule.getLogoUrl())) {
            ImageLoader.loadImage(userPhoto, userModule.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(userPhoto, R.drawable.default_head_logo);
        }
        userName.setText(userModule.getUserName());
        backArrow.setOnClickListener(this);
        scoreListButton.setOnClickListener(this);
        achievementButton.setOnClickListener(this);
        getUserScoreInfo();
        return view;
    }

    private void getUserScoreInfo() {
        if (getUserScoreInfoEntry == null) {
            getUserScoreInfoEntry = new GetUserScoreInfoEntry(getActivity(), this);
        }
        // Always asks for the signed-in user's own score.
        getUserScoreInfoEntry.getUserScoreInfo(getUserModule().getUserId() + "");
    }

    @Override
    public void onGetScoreInfoFinish(String code, String message, UserScoreInfoBean scoreInfoBean) {
        // On failure the total text and any earlier userScoreInfo are left as they were.
        if (code.equals("0") && scoreInfoBean != null) {
            userScoreInfo = scoreInfoBean;
            // A total of 120, for example, shows as "积分：120".
            totalScore.setText("积分：" + scoreInfoBean.getTotalScore());
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.score_list_button:
                // A tap before the data has arrived retries the request; each such tap issues
                // another call on the same entry.
                if (userScoreInfo == null) {
                    CommonUtils.showShortToast(getActivity(), "正在加载数据，请稍后再试...");
                    getUserScoreInfo();
                } else if (listener != null) {
                    listener.onOpenUserScoreListFragment(userScoreInfo);
                }
                break;
            case R.id.achievement_button:
                if (listener != null) {
                    listener.onOpenAchievementFragment();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getUserScoreInfoEntry != null) {
            // Cancelled with the view; clearing the field lets getUserScoreInfo make a fresh entry
            // next time.
            getUserScoreInfoEntry.cancelEntry();
            getUserScoreInfoEntry = null;
        }
    }
}
