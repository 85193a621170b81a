/*
 * Reads the user id from its arguments in onCreate. When the view is created it builds a
 * three-column grid and requests that user's achievement list. The result callback swaps the list
 * into the adapter, and a tap on a cell passes the matching item to the host listener. The request
 * entry is cancelled and dropped with the view, and recreated if the view is built again.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.fresco.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AchievementLevelBean;
import com.cyrevel.wisdom.bean.UserScoreInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetAchievementListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's achievements as a grid of badges, each at the level reached. A badge opens its level
 * details through the host.
 */
public class AchievementFragment extends BaseFragment implements View.OnClickListener,
        GetAchievementListEntry.GetAchievementListListener, RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.achievement_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private int userId;
    private AchievementListener listener;
    private RecycleCommonAdapter<AchievementLevelBean> adapter;
    /**
     * Always the list most recently given to the adapter, so a click position indexes it directly.
     */
    private List<AchievementLevelBean> achievementList = new ArrayList<>();
    private GetAchievementListEntry getAchievementListEntry;

    /**
     * The growth world screen's moves between its pages; the growth world and achievement pages
     * call them.
     */
    public interface AchievementListener {
        void onOpenUserScoreListFragment(UserScoreInfoBean userScoreInfo);

        void onOpenAchievementFragment();

        void onOpenAchievementInfoFragment(AchievementLevelBean achievementLevelBean);
    }

    /**
     * The user id goes into the arguments so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static AchievementFragment newInstance(int userId) {
        AchievementFragment f = new AchievementFragment();
        Bundle b = new Bundle();
        b.putInt("userId", userId);
        f.setArguments(b);
        return f;
    }

    /**
     * The listener is not kept in the arguments; until the host sets it, badge taps do nothing.
     */
    public void setListener(AchievementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments userId stays 0, and that is the id requested.
            userId = b.getInt("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievement_layout, null, false);
        ButterKnife.bind(this, view);
        // Three badges per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new RecycleCommonAdapter<AchievementLevelBean>(getActivity()) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.adapter_achievement_item;
            }

            @Override
            protected void bindData(RecycleCommonViewHolder holder, final int position, AchievementLevelBean data) {
                showAchievement(holder.itemView, data);
                // The tap goes through the adapter's item listener, which is this fragment as set
                // below, so onItemClick receives the bound position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        backArrow.setOnClickListener(this);
        getAchievementList();
        return view;
    }

    /**
     * Fills a badge (icon, name and level) in a view holding the achievement_* ids, a grid cell
     * or the details page.
     */
    static void showAchievement(View view, AchievementLevelBean data) {
        // An empty icon url skips loading and leaves the icon view as it is.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.loadImage((SimpleDraweeView) view.findViewById(R.id.achievement_icon), data.getIcon());
        }
        ((TextView) view.findViewById(R.id.achievement_name)).setText(data.getLevelName());
        ((TextView) view.findViewById(R.id.achievement_level)).setText("Lv." + data.getLevel());
    }

    private void getAchievementList() {
        if (getAchievementListEntry == null) {
            getAchievementListEntry = new GetAchievementListEntry(getActivity(), this);
        }
        // The empty view shows its loading state until onGetAchievementListFinish replaces it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getAchievementListEntry.getAchievementList(userId + "");
    }

    @Override
    public void onGetAchievementListFinish(String code, String message, List<AchievementLevelBean> achievementList) {
        // Only a successful, non-empty list hides the empty view. Any other result shows the empty
        // state, and only a failed code also shows the server message; an empty success shows no
        // toast.
        if (code.equals("0") && achievementList != null && achievementList.size() != 0) {
            this.achievementList = achievementList;
            emptyView.setVisibility(View.GONE);
        } else {
            this.achievementList = new ArrayList<>();
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            if (!code.equals("0")) {
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
        // The adapter always gets a list, an empty one on failure, so badges from an earlier load
        // are cleared.
        adapter.setData(this.achievementList);
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // The position indexes achievementList, the same list handed to the adapter.
        if (listener != null) {
            listener.onOpenAchievementInfoFragment(achievementList.get(pos));
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getAchievementListEntry != null) {
            // The request is cancelled with the view. Clearing the field lets getAchievementList
            // make a fresh entry if the view is created again.
            getAchievementListEntry.cancelEntry();
            getAchievementListEntry = null;
        }
    }
}
