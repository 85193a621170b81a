/*
 * Takes the achievement as a parcelable argument, reads it back in onCreate, and fills the badge
 * with AchievementFragment.showAchievement when the view is built. The layout must therefore use
 * the same achievement_* view ids as the grid cell. The back arrow goes back through the activity.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AchievementLevelBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * One achievement's badge in full: its icon, name and the level reached.
 */
public class AchievementInfoFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    private AchievementLevelBean achievementLevelBean;

    public static AchievementInfoFragment newInstance(AchievementLevelBean achievementLevelBean) {
        AchievementInfoFragment f = new AchievementInfoFragment();
        Bundle b = new Bundle();
        // Keeping the bean in the arguments lets onCreate restore it after the fragment is
        // recreated.
        b.putParcelable("AchievementLevelBean", achievementLevelBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without the argument the bean stays null, and the badge shows only what the layout
        // itself holds.
        if (b != null && b.containsKey("AchievementLevelBean")) {
            achievementLevelBean = b.getParcelable("AchievementLevelBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievement_info_layout, null, false);
        ButterKnife.bind(this, view);
        // A null bean skips showAchievement, which reads fields from the bean.
        if (achievementLevelBean != null) {
            AchievementFragment.showAchievement(view, achievementLevelBean);
        }
        backArrow.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            getActivity().onBackPressed();
        }
    }
}
