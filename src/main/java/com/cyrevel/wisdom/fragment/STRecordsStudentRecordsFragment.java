/*
 * Shows a paged list of a user's self-test or micro-practice records with summary statistics,
 * filtered by subject. onCreate reads the arguments that newInstance stored. onCreateView binds
 * the views, and initViews sets up the subject popup, the list and pull-to-refresh before starting
 * the first load. Every list load goes through getExamSelfStudentList, and its reply arrives in
 * onGetListFinish. That callback reads the shared isRefresh flag to decide whether to replace or
 * extend recordList, so the flag must be set before each request. Tapping a row opens the detail
 * screen for that record.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.SelfTestStudentRecordListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.STRecordsStatBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.bean.StudentSTRecordBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SelfTestRecordsDetailActivity;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoListEntry;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;

public class STRecordsStudentRecordsFragment extends BaseFragment implements View.OnClickListener,
        RecycleCommonAdapter.OnItemClickListener, GetExaminationSelfInfoListEntry.ExaminationSelfInfoListListener,
        GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.left_text)
    TextView leftText;
    @BindView(R.id.center_text)
    TextView centerText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.discipline_name)
    TextView disciplineName;
    @BindView(R.id.select_discipline_view)
    AutoLinearLayout selectDisciplineView;

    /**
     * Set only from the arguments. When it is present and the logged-in user is a teacher, its
     * user id is the one whose records are loaded, and it is passed on to the detail screen.
     */
    private HKStudentBean studentBean;

    private SelfTestStudentRecordListAdapter adapter;
    /**
     * Holds every page received since the last refresh, in arrival order. The last element's page
     * number drives the next load-more request, and row taps index into this list.
     */
    private List<StudentSTRecordBean> recordList = new ArrayList<>();

    private GetExaminationSelfInfoListEntry getExaminationSelfInfoListEntry;

    /**
     * Never null after onCreate, because Bundle.getString with a default returns that default for
     * a missing or null value. It is sent with each list request and passed to the testing screen.
     */
    private String examSource = "";
    private String objectId = "";
    /**
     * Subject filter sent with each list request; the subject popup sets it.
     */
    private String disciplineCode = "";
    /**
     * True for pull-to-refresh and subject changes, false for load-more. onGetListFinish reads it
     * later, so it always describes the most recent request.
     */
    private boolean isRefresh = false;

    private ScreenBottomStandardPopuWindow popuWindow;
    /**
     * Popup labels; their positions must match the cases in the popup's switch.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    private STRecordsStatBean statBean;

    /**
     * The argument keys used here must match the keys onCreate reads.
     */
    public static STRecordsStudentRecordsFragment newInstance(HKStudentBean studentBean, String examSource, String objectId) {

        STRecordsStudentRecordsFragment f = new STRecordsStudentRecordsFragment();
        Bundle b = new Bundle();
        b.putParcelable("HKStudentBean", studentBean);
        b.putString("examSource", examSource);
        b.putString("objectId", objectId);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null && b.containsKey("HKStudentBean")) {
            studentBean = b.getParcelable("HKStudentBean");
        }

        if (b != null && b.containsKey("examSource")) {
            examSource = b.getString("examSource", "");
        }

        if (b != null && b.containsKey("objectId")) {
            // This can still return null if null was stored; getExamSelfStudentList substitutes an
            // empty string.
            objectId = b.getString("objectId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_st_records_student_records_layout, null, false);
        // Binding must come first because initViews and bindClick both use the bound views.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        if (!examSource.equals("microTest")) {
            title.setText(getString(R.string.self_test_records));
        } else {
            title.setText(getString(R.string.micro_practice_records));
        }

        // Cleared before adding, so a recreated view does not end up with the four labels twice.
        dataList.clear();

        dataList.add("全部");
        dataList.add("英语");
        dataList.add("语文");
        dataList.add("数学");

        popuWindow = new ScreenBottomStandardPopuWindow(getActivity(), new ScreenBottomStandardPopuWindow.OnScreenBottomListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 sets an empty code, and positions 1 to 3 map to the three subject
                // codes in the same order as dataList.
                switch (position) {
                    case 0:
                        disciplineCode = "";
                        break;
                    case 1:
                        disciplineCode = "English";
                        break;
                    case 2:
                        disciplineCode = "Chinese";
                        break;
                    case 3:
                        disciplineCode = "Math";
                        break;
                }
                disciplineName.setText(dataList.get(position));
                // A subject change starts again from page 1 and replaces the current list.
                isRefresh = true;
                getExamSelfStudentList();
            }
        });

        popuWindow.setTitle("选择学科");
        popuWindow.setDataList(dataList);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new SelfTestStudentRecordListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getExamSelfStudentList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getExamSelfStudentList();
            }
        });

        // Initial load with isRefresh false and an empty recordList, so it requests page 1.
        getExamSelfStudentList();
    }

    public void getExamSelfStudentList() {
        if (getExaminationSelfInfoListEntry == null) {
            getExaminationSelfInfoListEntry = new GetExaminationSelfInfoListEntry(getActivity(), this);
        }
        // Page 1 is requested unless this is a load-more with rows already shown. For example, if
        // the last record carries page 3, the request is for page 4 with 20 rows.
        int pageNo = 1;
        if (!isRefresh && recordList != null && recordList.size() != 0) {
            pageNo = recordList.get(recordList.size() - 1).getPageNo() + 1;
        }

        String userId;
        // A teacher with a student argument loads that student's records; any other user loads
        // their own.
        if (getUserModule().getUserType().equals("teacher") && studentBean != null) {
            userId = studentBean.getUserId() + "";
        } else {
            userId = "" + getUserModule().getUserId();
        }

        String objectId = this.objectId != null ? this.objectId : "";
        int pageSize = 20;

        // The loading state stays visible until onGetListFinish hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getExaminationSelfInfoListEntry.getExaminationSelfInfoList(userId, objectId, examSource, disciplineCode, pageNo, pageSize);
    }

    @Override
    public void onGetListFinish(String code, String message, List<StudentSTRecordBean> recordList, STRecordsStatBean statBean) {

        // Old records are dropped only when a successful refresh reply arrives, so the list stays
        // visible while it reloads.
        if (isRefresh) {
            // Stops whichever indicator the most recent request started.
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        emptyView.setVisibility(View.GONE);
        // Any other code keeps the current list and only reports that there is no data.
        if (code.equals("0")) {
            if (isRefresh) {
                this.recordList.clear();
            }
            // Statistics are updated on every successful reply, including one with no rows.
            this.statBean = statBean;
            initStatData();

            if (recordList != null && recordList.size() != 0) {
                this.recordList.addAll(recordList);
                adapter.setData(this.recordList);
            } else {
                // An empty page after earlier pages means the end was reached. With nothing loaded
                // at all, the empty state is shown instead.
                if (this.recordList != null && this.recordList.size() != 0) {
                    CommonUtils.showShortToast(getActivity(), "无更多自测记录");
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    CommonUtils.showShortToast(getActivity(), "暂无自测记录");
                    adapter.clearData();
                }
            }
        } else {
            // On a failed reply, rows already shown are kept; with none, the empty state appears
            // and the adapter is cleared.
            if (this.recordList != null && this.recordList.size() != 0) {
                CommonUtils.showShortToast(getActivity(), "无更多自测记录");
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(), "暂无自测记录");
                adapter.clearData();
            }
        }
    }

    /**
     * Fills the three summary texts from statBean, which must be non-null, enlarging and colouring
     * the leading number of each. For example, 7 correct of 10 gives "7/10", with the spans over
     * indices 0 to 1, covering only the "7".
     */
    private void initStatData() {
        SpannableStringBuilder firstBuilder = new SpannableStringBuilder("");
        firstBuilder.append(statBean.getCorrectNum() + "/" + statBean.getItemNum());
        firstBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#69c4f7")), 0, (statBean.getCorrectNum() + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        firstBuilder.setSpan(new RelativeSizeSpan(1.5F), 0, (statBean.getCorrectNum() + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        leftText.setText(firstBuilder);

        SpannableStringBuilder secondBuilder = new SpannableStringBuilder("");
        // The count is followed by a unit character, and the spans cover only the digits of
        // getTimeNum.
        secondBuilder.append(statBean.getTimeNum() + "次");
        secondBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#69c4f7")), 0, (statBean.getTimeNum() + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        secondBuilder.setSpan(new RelativeSizeSpan(1.5F), 0, (statBean.getTimeNum() + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        centerText.setText(secondBuilder);

        long duration = statBean.getUserDuration();
        String studyDuration = CommonUtils.getSelfStudyDuration(duration);
        String durationNumber = CommonUtils.getSelfStudyDurationNumber(duration);

        SpannableStringBuilder thirdBuilder = new SpannableStringBuilder();
        thirdBuilder.append(studyDuration);
        // The span length comes from durationNumber, so the spans cover the first that many
        // characters of studyDuration.
        thirdBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#69c4f7")), 0, durationNumber.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        thirdBuilder.setSpan(new RelativeSizeSpan(1.5F), 0, durationNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightText.setText(thirdBuilder);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDisciplineView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are passed to the base class helper; the handling for each view is in
        // onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.select_discipline_view:
                popuWindow.show(view);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending list request and drops the entry, so the next load builds a new one
        // against the current activity.
        if (getExaminationSelfInfoListEntry != null) {
            getExaminationSelfInfoListEntry.cancelEntry();
            getExaminationSelfInfoListEntry = null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes recordList, the same list that was handed to the adapter.
        StudentSTRecordBean recordBean = recordList.get(pos);
        Bundle b = new Bundle();
        b.putParcelable("StudentSTRecordBean", recordBean);
        // The student is passed on only in the teacher case, matching how getExamSelfStudentList
        // chose the user.
        if (getUserModule().getUserType().equals("teacher") && studentBean != null) {
            b.putParcelable("HKStudentBean", studentBean);
        }
        openActivity(SelfTestRecordsDetailActivity.class, b);
    }

    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;

    /**
     * Shows a progress dialog that onGetExamSelfInfoFinish dismisses when the reply arrives.
     */
    private void getExaminationSelfInfoById(String examId) {
        if (getExaminationSelfInfoByIdEntry == null) {
            getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(getActivity(), this);
        }
        showProgressDialog("正在加载，请稍后...");
        getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById(examId);
    }

    private SelfTestingBean selfTestingBean;

    @Override
    public void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean) {
        // Dismissed first, so the dialog closes whatever the reply code is.
        dismissProgressDialog();
        if (code.equals("0")) {
            // A test with no items shows the server message instead of opening the testing screen.
            if (selfTestingBean == null || selfTestingBean.getItemList() == null || selfTestingBean.getItemList().size() == 0) {
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                this.selfTestingBean = selfTestingBean;
                Bundle b = new Bundle();
                b.putString("examSource", examSource);
                b.putParcelable("SelfTestingBean", selfTestingBean);
                openActivity(DoSelfTestingActivity.class, b);
            }
        }
    }
}
