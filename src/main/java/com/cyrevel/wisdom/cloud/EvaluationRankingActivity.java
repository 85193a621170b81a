/*
 * Shows a ranking of oral evaluations for one catalog in three scopes (nation, school, class). It
 * plays a selected recording in a bottom bar and toggles a praise on an entry. onCreate reads the
 * SelfTestingBean, sets up the list and audio bar, and requests the school scope. Tapping a
 * different tab changes currentState, restyles the tabs, closes any audio and requests again.
 * onGetListFinish replaces rankList, and the adapter's position callbacks index into that list. A
 * praise stores its position and bean before sending the request, so the save callback updates
 * that item. onDestroy cancels both pending requests.
 */
package com.cyrevel.wisdom.cloud;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.EvaluationRankingListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.EvaluationRankBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.entry.GetOralRankingListEntry;
import com.cyrevel.wisdom.entry.SaveEvalPraiseEntry;

import java.util.ArrayList;
import java.util.List;

public class EvaluationRankingActivity extends BaseActivity implements View.OnClickListener, GetOralRankingListEntry.GetOralRankingListListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.bottom_line1)
    View bottomLine1;
    @BindView(R.id.bottom_line2)
    View bottomLine2;
    @BindView(R.id.tab_text3)
    TextView tabText3;
    @BindView(R.id.bottom_line3)
    View bottomLine3;
    @BindView(R.id.tab_view3)
    AutoRelativeLayout tabView3;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;


    /**
     * Used directly as an index into tabTexts and bottomLines, so it must stay 0, 1 or 2.
     */
    private int currentState = 1;//0：全国，1：校内，2：班级
    private TextView[] tabTexts;
    private View[] bottomLines;
    private SelfTestingBean selfTestingBean;
    private GetOralRankingListEntry getOralRankingListEntry;
    /**
     * Replaced by a new list on every successful result rather than modified in place; the adapter
     * receives the same reference.
     */
    private List<EvaluationRankBean> rankList = new ArrayList<EvaluationRankBean>();
    private EvaluationRankingListAdapter adapter;
    /**
     * Position of the item last sent to the audio bar; -1 means none yet.
     */
    private int playingPos = -1;
    /**
     * Position and bean of the last praise tap, read later when the save request finishes.
     */
    private int praisePos = -1;
    private EvaluationRankBean praiseEvalBean;
    private SaveEvalPraiseEntry saveEvalPraiseEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_ranking_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Left null when the key is absent; getOralRankingList reads it without a check.
        if (bundle != null && bundle.containsKey("SelfTestingBean")) {
            selfTestingBean = bundle.getParcelable("SelfTestingBean");
        }
    }


    private void initView(Bundle savedInstanceState) {
        // Order matches the currentState values: index 0 is the nation tab, 1 the school tab, 2
        // the class tab.
        tabTexts = new TextView[]{tabText1, tabText2, tabText3};
        bottomLines = new View[]{bottomLine1, bottomLine2, bottomLine3};

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EvaluationRankingListAdapter(this, new EvaluationRankingListAdapter.EvaluationRankingListener() {
            @Override
            public void onAudioClick(int pos) {
                // Remembered so that closing the audio bar can clear this item's playing flag.
                playingPos = pos;
                EvaluationRankBean item = rankList.get(pos);
                audioView.showAudioBottomView();
                // The bar is shown even when the item has no URL, but playback starts only with
                // one.
                if (!TextUtils.isEmpty(item.getAttachUrl())) {
                    audioView.startAudioFileUrl(item.getAttachUrl());
                }
            }

            @Override
            public void onAudioPraised(int pos) {
                praisePos = pos;
                praiseEvalBean = rankList.get(pos);
                saveEvalPraise();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        audioView.setListener(new PlayAudioRecordBottomControl.AudioRecordBottomListener() {
            @Override
            public void onAudioBottomClose() {
                // The size check matters because a newer result may have replaced rankList with a
                // shorter list.
                if (playingPos != -1) {
                    if (playingPos < rankList.size()) {
                        rankList.get(playingPos).setPlaying(false);
                        adapter.notifyItemChanged(playingPos);
                    }
                }
            }
        });
        // First request uses the initial scope, currentState 1.
        getOralRankingList();
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab_view1:
                // Tapping the tab that is already selected does nothing and sends no request.
                if (currentState != 0) {
                    currentState = 0;
                    changeTabView();
                    getOralRankingList();
                }
                break;
            case R.id.tab_view2:
                if (currentState != 1) {
                    currentState = 1;
                    changeTabView();
                    getOralRankingList();
                }
                break;
            case R.id.tab_view3:
                if (currentState != 2) {
                    currentState = 2;
                    changeTabView();
                    getOralRankingList();
                }
                break;
            default:
                break;
        }
    }

    private void changeTabView() {
        // Resets all three tabs to normal size, normal weight and a hidden underline, then
        // highlights only the current one; for example, currentState 2 makes tabText3 bold.
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size));
            tabTexts[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bottomLines[i].setVisibility(View.GONE);
        }

        tabTexts[currentState].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_text_size));
        tabTexts[currentState].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bottomLines[currentState].setVisibility(View.VISIBLE);

        // Switching scope stops any recording that is playing, because its row belongs to the old
        // list.
        if (audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }


    public void getOralRankingList() {
        // Created once and reused for every tab change; onDestroy cancels and drops it.
        if (getOralRankingListEntry == null) {
            getOralRankingListEntry = new GetOralRankingListEntry(this, this);
        }

        String userId = getUserModule().getUserId() + "";
        String catalogId = selfTestingBean.getCatalogId() + "";
        String organizeId = "";
        String grade = "";
        String classId = "";
        // Scope filters: nation sends no organize, grade or class; school sends school and grade;
        // class sends school and class.
        if (currentState == 0) {//全国
            organizeId = "";
            grade = "";
            classId = "";
        } else if (currentState == 1) {//校内
            organizeId = getUserModule().getSchoolId() + "";
            grade = getUserModule().getGrade() + "";
            classId = "";
        } else if (currentState == 2) {//班级
            organizeId = getUserModule().getSchoolId() + "";
            grade = "";
            classId = getUserModule().getClassId() + "";
        }
        // Row limit sent as a string; the server returns at most 100 entries.
        String rowNum = "100";
        // Shown during the request and hidden when any result arrives, unless the list is empty.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getOralRankingListEntry.getOralRankingList(userId, catalogId, organizeId, grade, classId, rowNum);
    }


    @Override
    public void onGetListFinish(String code, String msg, List<EvaluationRankBean> rankingList) {
        // Hides the loading state for every outcome; only the empty-success branch shows it again.
        emptyView.setVisibility(View.GONE);
        // A code of "0" means success; any other code shows the server message.
        if (code.equals("0")) {
            if (rankingList != null && rankingList.size() != 0) {
                rankList = rankingList;
                adapter.setData(rankList);
            } else {
                rankList = new ArrayList<EvaluationRankBean>();
                adapter.setData(rankList);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            }
        } else {
            CommonUtils.showShortToast(this, msg);
            // On failure the adapter is cleared, but rankList keeps its previous rows.
            adapter.setData(new ArrayList<EvaluationRankBean>());
        }
    }


    public void saveEvalPraise() {
        // The listener is built once and reads praiseEvalBean and praisePos when the response
        // arrives, so it applies to the most recently tapped item.
        if (saveEvalPraiseEntry == null) {
            saveEvalPraiseEntry = new SaveEvalPraiseEntry(this, new SaveEvalPraiseEntry.SaveEvalPraiseListener() {
                @Override
                public void onSaveFinish(String code, String msg) {
                    dismissProgressDialog();
                    if (code.equals("0")) {
                        int praiseNum = 0;
                        // 已点赞则取消，否则点赞
                        if (praiseEvalBean.getMarkStatus() == 1) {
                            praiseEvalBean.setMarkStatus(0);
                            praiseNum = praiseEvalBean.getPraiseNum() - 1;
                            if (praiseNum < 0) {
                                praiseNum = 0;
                            }

                        } else {
                            praiseEvalBean.setMarkStatus(1);
                            praiseNum = praiseEvalBean.getPraiseNum() + 1;
                        }
                        praiseEvalBean.setPraiseNum(praiseNum);

                        if (praisePos != -1) {
                            adapter.notifyItemChanged(praisePos);
                        }
                    } else {
                        CommonUtils.showShortToast(EvaluationRankingActivity.this, msg);
                    }
                }
            });
        }

        String userId = getUserModule().getUserId() + "";
        int evalId = praiseEvalBean.getId();
        // Dismissed in onSaveFinish whether the save succeeds or fails.
        showProgressDialog(this, "正在提交数据，请稍后...");
        saveEvalPraiseEntry.saveEvalPraise(evalId + "", userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their listeners do not run after the activity is gone;
        // nulling forces a new entry if the activity is reused.
        if (getOralRankingListEntry != null) {
            getOralRankingListEntry.cancelEntry();
            getOralRankingListEntry = null;
        }

        if (saveEvalPraiseEntry != null) {
            saveEvalPraiseEntry.cancelEntry();
            saveEvalPraiseEntry = null;
        }
    }
}
