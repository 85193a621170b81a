/*
 * Shows the per-topic correct rates of one homework task for one class, as a five-column grid. The
 * task and class travel as parcelable arguments that onCreate reads back. onCreateView binds the
 * views, builds the adapter and sends the rate query. onQueryCorrectFinish then fills the adapter.
 * Tapping a topic hands the task and one of its models to DoTopicListPresenter through static
 * setters and opens DoHomeWorkActivity. The query entry is cancelled and dropped in onDestroyView.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.TaskStatisticRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TaskStatisticBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.QueryTaskItemCorrectRateEntry;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;
import com.cyrevel.wisdom.student.activity.DoHomeWorkActivity;

public class TeacherCheckTaskStatisticFragment extends BaseFragment implements View.OnClickListener,
        QueryTaskItemCorrectRateEntry.QueryTaskItemCorrectRateListener, TaskStatisticRecyclerAdapter.TaskStatisticListener {

    @BindView(R.id.topic_correct_list_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private HomeworkTaskInfoBean taskInfoBean;
    private QueryTaskItemCorrectRateEntry queryTaskItemCorrectRateEntry;
    private TaskStatisticRecyclerAdapter adapter;
    private TaskStatisticBean taskStatisticBean;

    private ClassInfoBean currentClass;

    /**
     * Packs both beans under the keys that onCreate looks for. queryTaskItemCorrectRate reads
     * taskInfoBean and currentClass without a null check, so both must be set before the view is
     * created.
     */
    public static TeacherCheckTaskStatisticFragment newInstance(HomeworkTaskInfoBean taskInfoBean, ClassInfoBean currentClass) {
        TeacherCheckTaskStatisticFragment fragment = new TeacherCheckTaskStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
        bundle.putParcelable("ClassInfoBean", currentClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is read only when present, so a missing argument leaves its field null.
        if (bundle != null && bundle.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
        }
        if (bundle != null && bundle.containsKey("ClassInfoBean")) {
            currentClass = bundle.getParcelable("ClassInfoBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_check_task_statistic_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // Five topic cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TaskStatisticRecyclerAdapter(getActivity(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The query is sent each time the view is built, so a recreated view fetches the
        // statistics again.
        queryTaskItemCorrectRate();

    }

    private void queryTaskItemCorrectRate() {
        // The entry is created lazily and reused. onDestroyView nulls it, so a later view creation
        // builds a fresh one.
        if (queryTaskItemCorrectRateEntry == null) {
            queryTaskItemCorrectRateEntry = new QueryTaskItemCorrectRateEntry(getActivity(), this);
        }
        int taskId = taskInfoBean.getId();
        int classId = currentClass.getClassId();
        showProgressDialog("正在加载，请稍后...");
        // Both ids are sent as decimal strings, for example task 12 and class 3 become "12" and
        // "3".
        queryTaskItemCorrectRateEntry.queryTaskItemCorrectRate(taskId + "", classId + "");
    }

    @Override
    public void onQueryCorrectFinish(String code, String message, TaskStatisticBean taskStatisticBean) {
        // The dialog is dismissed first, on success and on error alike.
        dismissProgressDialog();
        if (code.equals("0")) {
            this.taskStatisticBean = taskStatisticBean;
            // A null or empty model list returns without calling setData, so the adapter keeps
            // whatever it showed before. The bean is still stored in the field.
            if (this.taskStatisticBean == null || this.taskStatisticBean.getModelList() == null || taskStatisticBean.getModelList().size() == 0) {
                return;
            }
            for (TopicModelBean model : taskStatisticBean.getModelList()) {
                // Each model's item list is replaced by the result of
                // CommonUtils.initDataBaseTopicBeanList before the list reaches the adapter.
                model.setItemlist(CommonUtils.initDataBaseTopicBeanList(model.getItemlist()));
            }
            adapter.setData(taskStatisticBean.getModelList());
        } else {
            // Any code other than "0" shows the returned message as a short toast.
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void bindClick() {

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the entry and clears the reference, so the next query builds a new entry.
        if (queryTaskItemCorrectRateEntry != null) {
            queryTaskItemCorrectRateEntry.cancelEntry();
            queryTaskItemCorrectRateEntry = null;
        }
    }

    @Override
    public void onTopicClick(int categroyNum, int position) {
        // categroyNum indexes the model list of taskInfoBean, not the statistics list. The chosen
        // model and the task are handed to DoTopicListPresenter statically before the activity
        // starts.
        TopicModelBean topicModelBean = taskInfoBean.getModelList().get(categroyNum);
        DoTopicListPresenter.setTopicModelBean(topicModelBean);
        DoTopicListPresenter.setTaskInfoBean(taskInfoBean);
        Bundle bundle = new Bundle();
        bundle.putInt("TopicIndex", position);
        // The class is added only when one is set. The topic position always goes in as
        // TopicIndex.
        if (currentClass != null) {
            bundle.putParcelable("HKClassBean", currentClass);
        }
        openActivity(DoHomeWorkActivity.class, bundle);
    }

    /**
     * Replacing the class here changes only later queries and later topic taps, because the
     * current request has already been sent.
     */
    public void setCurrentClass(ClassInfoBean currentClass) {
        this.currentClass = currentClass;
    }
}
