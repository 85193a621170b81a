/*
 * Shows the signed-in teacher's published homework tasks in a paged, pull-to-refresh list and lets
 * the teacher filter it by date, open a task or delete it. getTeacherTaskInfoList sends the
 * request and onGetTaskListFinish merges each reply into taskList, the list the adapter shows.
 * isRefresh decides whether a reply replaces that list or adds to it. The date popup and picker
 * set searchDate, then refreshTaskList empties the list and loads page 1 again. An EventBus
 * message or an OK activity result also reloads the list. A long press deletes one task on the
 * server and then drops it from taskList.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.TeacherHomeworkTaskListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.DeleteTaskInfoEntry;
import com.cyrevel.wisdom.entry.GetHomeworkTaskInfoListEntry;
import com.cyrevel.wisdom.event.UpdateHomeworkMainEventMessage;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherCheckTaskDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherHomeworkMainFragment extends BaseFragment implements View.OnClickListener,
        RecycleCommonAdapter.OnItemClickListener, GetHomeworkTaskInfoListEntry.TeacherTaskInfoListListener,
        ScreenBottomStandardPopuWindow.OnScreenBottomListener, RecycleCommonAdapter.OnItemLongClickListener,
    DeleteTaskInfoEntry.DeleteTaskInfoListener{

    /**
     * Public so code outside the fragment can use the same request code; an OK result with it
     * reloads the list in onActivityResult.
     */
    public static final int PostHomeWorkRequest = 119;

    public TeacherHomeworkMainFragment() {

    }

    @BindView(R.id.select_date)
    TextView selectDate;
    @BindView(R.id.select_date_view)
    AutoRelativeLayout selectDateView;
    @BindView(R.id.recycler_view)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private GetHomeworkTaskInfoListEntry getTeacherTaskInfoListEntry;
    private TeacherHomeworkTaskListAdapter homeworkTaskListAdapter;

    /**
     * Every loaded page, in order; the last item's page number decides which page a load-more asks
     * for.
     */
    private List<HomeworkTaskInfoBean> taskList = new ArrayList<HomeworkTaskInfoBean>();
    private ScreenBottomStandardPopuWindow popuWindow;

    /**
     * Popup labels; index 0 and 1 match dateState, so setSelectTimeText can show
     * dateList.get(dateState) as the header text.
     */
    private ArrayList<String> dateList = new ArrayList<String>();

    private String dataNum = "";
    /**
     * Date filter sent with each list request: empty for all tasks, otherwise year-month-day
     * without zero padding, as built in onDatePicked.
     */
    private String searchDate = "";
    /**
     * Zero in any of the three date fields means no date has been picked yet; the picker then
     * starts at today.
     */
    private int endTimeYear=0;
    private int endTimeMonth=0;
    private int endTimeDay=0;
    /**
     * 0 means all dates and 1 means a picked date.
     */
    private int dateState=0;

    /**
     * Set when a reload event arrives while the fragment is not visible, so onResume reloads once
     * it is shown again.
     */
    private boolean needRefresh=false;

    public static TeacherHomeworkMainFragment newInstance() {
        TeacherHomeworkMainFragment fragment = new TeacherHomeworkMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True when the pending request should replace the list (pull-to-refresh), false when it
     * should add to it (load-more).
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be bound before initViews, which uses the bound fields. Registration is
        // checked first because onCreateView can run again on the same instance, and EventBus
        // throws when an object is registered twice.
        View view = inflater.inflate(R.layout.fragment_teacher_homework_main_layout, null, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        dateList.clear();
        dateList.add("全部");
        dateList.add("选择日期");

        // The fragment is the popup's listener, so a row choice comes back through
        // onItemClick(int).
        popuWindow = new ScreenBottomStandardPopuWindow(getActivity(),this);

        popuWindow.setTitle("选择时间");
        popuWindow.setDataList(dateList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);

        homeworkTaskListAdapter=new TeacherHomeworkTaskListAdapter(getActivity());
        homeworkTaskListAdapter.setOnItemClickListener(this);
        homeworkTaskListAdapter.setOnItemLongClickListener(this);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setAdapter(homeworkTaskListAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getTeacherTaskInfoList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getTeacherTaskInfoList();
            }
        });
        // Loads the first page as soon as the views are set up; taskList is empty here, so page 1
        // is requested.
        getTeacherTaskInfoList();
    }

    /**
     * Works out the page to ask for from the loaded items: refreshing or an empty list gives page
     * 1; otherwise it is the last item's page plus one, so a last item on page 2 means page 3 is
     * requested. The request helper is created on first use and kept for later calls.
     */
    private void getTeacherTaskInfoList() {
        if (getTeacherTaskInfoListEntry == null) {
            getTeacherTaskInfoListEntry = new GetHomeworkTaskInfoListEntry(getActivity(), this);
        }
        int pageNo = 1;
        if (!isRefresh && taskList != null && taskList.size() != 0) {
            pageNo = taskList.get(taskList.size() - 1).getPageNo() + 1;
        }
        String teacherId=getUserModule().getUserId()+"";
        // "0" asks for published tasks rather than drafts, with no text search; the reply comes
        // back in onGetTaskListFinish.
        String isDraft="0";
        String searchContent="";
        int pageSize=20;
        getTeacherTaskInfoListEntry.getTeacherTaskInfoList(teacherId,isDraft,searchContent,searchDate,dataNum,pageNo+"",pageSize+"");
    }

    public void bindClick() {
        selectDateView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are passed to onClickViewAnimal from the base class; the date row is handled in
        // onViewClick below.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.select_date_view:
                if(popuWindow!=null){
                    popuWindow.show(view);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHomeworkListEventBus(UpdateHomeworkMainEventMessage message) {
        // Only what == 0 triggers a reload; other values are ignored.
        switch (message.getWhat()) {
            case 0:
                if(isVisible()){
                    refreshTaskList();
                }else{
                    needRefresh=true;
                }
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(needRefresh){
            needRefresh=false;
            refreshTaskList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the registration in onCreateView. Each request helper gets
        // cancelEntry and is set to null, so any later use creates a new one.
        EventBus.getDefault().unregister(this);
        if (getTeacherTaskInfoListEntry != null) {
            getTeacherTaskInfoListEntry.cancelEntry();
            getTeacherTaskInfoListEntry = null;
        }
        if(deleteTaskInfoEntry!=null){
            deleteTaskInfoEntry.cancelEntry();
            deleteTaskInfoEntry=null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        startAudioStopService();
        // pos indexes taskList, which the adapter is given through setData.
        HomeworkTaskInfoBean homeworkTaskInfoBean=taskList.get(pos);
        if(homeworkTaskInfoBean!=null){
            Bundle b=new Bundle();
            b.putParcelable("HomeworkTaskInfoBean",homeworkTaskInfoBean);
            // The task goes to the detail screen under the key "HomeworkTaskInfoBean"; request
            // code 105 makes an OK result reload the list.
            openActivityForResult(TeacherCheckTaskDetailActivity.class,b,105);
        }
    }

    @Override
    public void onGetTaskListFinish(String code, String message, List<HomeworkTaskInfoBean> taskList) {
        // A refresh empties the list before appending, so the reply takes its place; a load-more
        // keeps what is already shown. The matching spinner is stopped in both cases, even when
        // the request fails.
        if(isRefresh){
            refreshLayout.finishRefresh();
            this.taskList.clear();
            homeworkTaskListAdapter.setData(this.taskList);
        }else{
            refreshLayout.finishLoadMore();
        }

        // "0" means success; an empty page changes nothing, and any other code shows the server's
        // message as a toast.
        if (code.equals("0")) {
            if (taskList != null && taskList.size() != 0) {
                this.taskList.addAll(taskList);
                homeworkTaskListAdapter.setData(this.taskList);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onItemClick(int position) {
        switch (position){
            case 0:
                dataNum="";
                dateState=0;
                searchDate="";
                setSelectTimeText();
                refreshTaskList();
                break;
            case 1:
                dataNum="";
                dateState=1;
                onYearMonthDayPicker();
                break;
        }
    }

    /**
     * 选择日期
     */
    public void onYearMonthDayPicker() {

        // The range end is always today, and so is the default selection on first use;
        // Calendar.MONTH is zero-based, hence +1. After a pick, these fields hold that date,
        // which becomes the default selection.
        Date date  = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sets the picker's first default selection; later calls keep the last picked date.
        if (endTimeYear==0||endTimeMonth==0||endTimeDay==0){
            endTimeYear=calendar.get(Calendar.YEAR);
            endTimeMonth=calendar.get(Calendar.MONTH)+1;
            endTimeDay=calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePicker picker = new DatePicker(getActivity());
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(getActivity(),10));
        // Dates can be picked from the fixed start date up to today, and none later.
        picker.setRangeStart(2014,1,1);
        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1,
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.setSelectedItem(endTimeYear, endTimeMonth, endTimeDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // A pick with all three parts empty leaves the filter and the list unchanged.
                if (TextUtils.isEmpty(year) && TextUtils.isEmpty(month) && TextUtils.isEmpty(day)){

                }else {
                    endTimeYear=Integer.parseInt(year);
                    endTimeMonth=Integer.parseInt(month);
                    endTimeDay=Integer.parseInt(day);
                    setSelectTimeText();
                    // The header shows month and day zero-padded, but searchDate does not: a pick
                    // of month 3, day 7 shows "03" and "07" in the header but sends "3" and "7".
                    if (endTimeYear!=0&&endTimeMonth!=0&&endTimeDay!=0){
                        searchDate =endTimeYear+"-"+endTimeMonth+"-"+endTimeDay;
                    }else {
                        searchDate="";
                    }
                    refreshTaskList();
                }
            }
        });
        // Keeps the picker title in step with the wheels, using the value just scrolled plus the
        // other two current selections.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-"
                        + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-"
                        + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-"
                        + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    //设置所选时间标题
    public void setSelectTimeText() {
        // Builds the header text. With a picked date, month and day are padded to two digits, so
        // 12 stays "12" and 5 becomes "05". Otherwise the header shows the dateList label for
        // dateState.
        if (dateState==1) {
            if (endTimeYear!=0&&endTimeMonth!=0&&endTimeDay!=0){
                String month;
                String day;
                if (endTimeMonth>9){
                    month=endTimeMonth+"";
                }else {
                    month="0"+endTimeMonth;
                }
                if (endTimeDay>9){
                    day=endTimeDay+"";
                }else {
                    day="0"+endTimeDay;
                }
                String timeStr=endTimeYear+"-"+month+"-"+day;
                selectDate.setText(timeStr);
            }else {
                selectDate.setText(dateList.get(dateState));
            }
        } else {
            selectDate.setText(dateList.get(dateState));
        }
    }

    /**
     * Clears the shown list before loading; with taskList empty, getTeacherTaskInfoList asks for
     * page 1 whatever isRefresh holds.
     */
    public void refreshTaskList(){
        taskList.clear();
        homeworkTaskListAdapter.setData(taskList);
        getTeacherTaskInfoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //布置作业成功
        if(requestCode==PostHomeWorkRequest&&resultCode==Activity.RESULT_OK){
            refreshTaskList();
            return;
        }
        // 105 is the request code used when opening a task's detail screen in onItemClick.
        if(requestCode==105&&resultCode== Activity.RESULT_OK){
            refreshTaskList();
            return;
        }
    }

    @Override
    public void onItemLongClick(View itemView, int pos) {
        // The long-pressed task is kept in deleteTask until the dialog's confirm button calls
        // deleteTaskInfo.
        deleteTask=taskList.get(pos);
        showDeleteTaskDialog();
    }

    public void showDeleteTaskDialog(){

        final MaterialDialog mMaterialDialog=new MaterialDialog(getActivity());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否删除该练习");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTaskInfo();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    private HomeworkTaskInfoBean deleteTask;
    private DeleteTaskInfoEntry deleteTaskInfoEntry;
    /**
     * Sends the delete request for deleteTask under the current teacher's id and shows a progress
     * dialog, which onDeleteFinish dismisses.
     */
    public void deleteTaskInfo(){
        if (deleteTaskInfoEntry == null) {
            deleteTaskInfoEntry = new DeleteTaskInfoEntry(getActivity(), this);
        }
        String taskId=deleteTask.getId()+"";
        String teacherId=getUserModule().getUserId()+"";
        showProgressDialog("正在删除，请稍后...");
        deleteTaskInfoEntry.deleteTaskInfo(taskId,teacherId);
    }

    @Override
    public void onDeleteFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // On success the task is removed only from the local list, not reloaded from the
            // server. remove matches by equals, so later pages stay loaded.
            taskList.remove(deleteTask);
            if(taskList==null||taskList.size()==0){
                homeworkTaskListAdapter.setData(new ArrayList<HomeworkTaskInfoBean>());
            }else{
                homeworkTaskListAdapter.setData(taskList);
            }
            CommonUtils.showShortToast(getActivity(), "删除成功");
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }


}
