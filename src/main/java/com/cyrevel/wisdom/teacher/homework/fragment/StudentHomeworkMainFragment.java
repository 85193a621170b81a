/*
 * Hosts a two-tab student homework screen. Tab 0 shows a task list child fragment and tab 1 a
 * self-test child fragment. They are swapped inside R.id.fragment_container by hiding one and
 * adding or showing the other. currentState records the visible tab, so repeated taps on it do
 * nothing. A bottom popup offers two date filters; a choice updates the label through
 * setSelectTimeText and passes the date string to the task list's onDateSelected. The end* fields
 * and dateState keep the last picked day and filter between picker openings.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StudentHomeworkMainFragment extends BaseFragment implements View.OnClickListener, ScreenBottomStandardPopuWindow.OnScreenBottomListener {

    /**
     * Index of the visible tab. It starts at -1 so the first showHomeworkTaskListFragment(0) call
     * runs instead of being skipped as a repeat.
     */
    private int currentState = -1;
    /**
     * Tags under which the child fragments are added and later found again in the child fragment
     * manager.
     */
    private static final String TAG_TASK_LIST = "task_list";
    private static final String TAG_SELF_TEST = "self_test";
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.bottom_line1)
    View bottomLine1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.bottom_line2)
    View bottomLine2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.select_date)
    TextView selectDate;
    @BindView(R.id.select_date_view)
    AutoRelativeLayout selectDateView;
    private StudentHomeworkTaskListFragment taskListFragment;
    private StudentHomeworkSelfTestFragment selfTestFragment;
    /**
     * Passed as the first argument of onDateSelected; every assignment in this class sets it to
     * the empty string.
     */
    private String dataNum = "";
    /**
     * Date sent to the task list, as year-month-day without zero padding; empty means no date
     * filter.
     */
    private String searchDate = "";
    /**
     * Last picked year, month (1-12) and day; zero in any of them is treated as no day picked yet.
     */
    private int endTimeYear = 0, endTimeMonth = 0, endTimeDay = 0;
    /**
     * Index into dateList of the chosen filter: 0 for no date filter, 1 for a picked date.
     */
    private int dateState = 0;
    /**
     * Popup entries; their positions must match the cases in onItemClick and the values of
     * dateState.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    private ScreenBottomStandardPopuWindow popuWindow;

    public static StudentHomeworkMainFragment newInstance() {
        StudentHomeworkMainFragment homeworkMainFragment = new StudentHomeworkMainFragment();
        Bundle bundle = new Bundle();
        homeworkMainFragment.setArguments(bundle);
        return homeworkMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_student_homework_main_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    /**
     * Rebuilds the popup list on each view creation. dateList is cleared first so the entries are
     * not duplicated when the view is recreated.
     */
    private void initViews() {
        dateList.clear();
        dateList.add("全部");
        dateList.add("选择日期");
        popuWindow = new ScreenBottomStandardPopuWindow(getActivity(), this);
        popuWindow.setTitle("选择时间");
        popuWindow.setDataList(dateList);
        // After recreation, the child fragment manager may already hold the children under their
        // tags. Fetching them here keeps the show methods from adding a second copy.
        if (taskListFragment == null) {
            taskListFragment = (StudentHomeworkTaskListFragment) getChildFragmentManager().findFragmentByTag(TAG_TASK_LIST);
        }
        if (selfTestFragment == null) {
            selfTestFragment = (StudentHomeworkSelfTestFragment) getChildFragmentManager().findFragmentByTag(TAG_SELF_TEST);
        }
        // Selects the task list tab when the view is created.
        showHomeworkTaskListFragment(0);
    }

    public void bindClick() {
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        selectDateView.setOnClickListener(this);
    }

    /**
     * The three registered views all end up here. The click is handed to the base class's
     * onClickViewAnimal rather than handled directly.
     */
    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    /**
     * Routes a click by view id: the two tabs switch child fragments, and the date row opens the
     * filter popup anchored to the tapped view.
     */
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tab_view1:
                showHomeworkTaskListFragment(0);
                break;
            case R.id.tab_view2:
                showHomeworkSelfTestFragment(1);
                break;
            case R.id.select_date_view:
                if (popuWindow != null) {
                    popuWindow.show(view);
                }
                break;
        }
    }

    /**
     * Makes the task list the visible child; nothing happens if fragmentState is already current.
     * Otherwise the tab styling is updated and the self-test fragment is hidden if it exists. The
     * task list is then created on first use and added with its tag, or just shown when already
     * added, so its state survives tab switches.
     */
    private void showHomeworkTaskListFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (selfTestFragment != null) {
                ft.hide(selfTestFragment);
            }
            if (taskListFragment == null) {
                taskListFragment = StudentHomeworkTaskListFragment.newInstance();
            }
            if (!taskListFragment.isAdded()) {
                ft.add(R.id.fragment_container, taskListFragment, TAG_TASK_LIST);
            } else {
                ft.show(taskListFragment);
            }
            // commitAllowingStateLoss does not throw when the host state is already saved; the
            // change may then be lost on restore.
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }
    }

    /**
     * Mirror of showHomeworkTaskListFragment with the roles swapped. Both must keep hiding the
     * other child, or the two fragments would overlap in the same container.
     */
    private void showHomeworkSelfTestFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (taskListFragment != null) {
                ft.hide(taskListFragment);
            }
            if (selfTestFragment == null) {
                selfTestFragment = StudentHomeworkSelfTestFragment.newInstance();
            }
            if (!selfTestFragment.isAdded()) {
                ft.add(R.id.fragment_container, selfTestFragment, TAG_SELF_TEST);
            } else {
                ft.show(selfTestFragment);
            }
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }
    }

    /**
     * Highlights the chosen tab's text and underline and dims the other's. The date row is visible
     * only on tab 0 and GONE on tab 1, so it takes no space there. Values other than 0 and 1
     * change nothing.
     */
    private void changeTabView(int fragmentState) {
        switch (fragmentState) {
            case 0:
                tabText1.setTextColor(Color.parseColor("#44adf1"));
                bottomLine1.setVisibility(View.VISIBLE);
                tabText2.setTextColor(Color.parseColor("#323232"));
                bottomLine2.setVisibility(View.INVISIBLE);
                selectDateView.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabText1.setTextColor(Color.parseColor("#323232"));
                bottomLine1.setVisibility(View.INVISIBLE);
                tabText2.setTextColor(Color.parseColor("#44adf1"));
                bottomLine2.setVisibility(View.VISIBLE);
                selectDateView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles a popup choice by its position in dateList. Position 0 clears the date and notifies
     * the task list at once. Position 1 only opens the picker; the label and search date change
     * only when a day is picked.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0://全部
                dataNum = "";
                dateState = 0;
                searchDate = "";
                setSelectTimeText();
                if (taskListFragment != null) {
                    taskListFragment.onDateSelected(dataNum, searchDate);
                }
                break;
            case 1://选择日期
                dataNum = "";
                dateState = 1;
                onYearMonthDayPicker();
                break;
        }
    }

    public void onYearMonthDayPicker() {
        // The range end is always today. The preselected day is the last picked date, or today on
        // first open.
        Date date = new Date();
        // Calendar.MONTH counts from 0, hence the +1 below, which gives the 1-12 month used by the
        // picker and endTimeMonth.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0) {
            endTimeYear = calendar.get(Calendar.YEAR);
            endTimeMonth = (calendar.get(Calendar.MONTH) + 1);
            endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        final DatePicker picker = new DatePicker(getActivity());
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(getActivity(), 10));
        picker.setRangeStart(2014, 1, 1);
        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.setSelectedItem(endTimeYear, endTimeMonth, endTimeDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stores the picked parts, so the next opening of the picker preselects this day.
                if (!TextUtils.isEmpty(year) || !TextUtils.isEmpty(month) || !TextUtils.isEmpty(day)) {
                    endTimeYear = Integer.parseInt(year);
                    endTimeMonth = Integer.parseInt(month);
                    endTimeDay = Integer.parseInt(day);
                    setSelectTimeText();
                    if (endTimeYear != 0 && endTimeMonth != 0 && endTimeDay != 0) {
                        // Built without zero padding: month 3 and day 5 are sent as -3-5, while
                        // the label shows 03 and 05.
                        searchDate = endTimeYear + "-" + endTimeMonth + "-" + endTimeDay;
                    } else {
                        searchDate = "";
                    }
                    if (taskListFragment != null) {
                        taskListFragment.onDateSelected(dataNum, searchDate);
                    }
                }
            }
        });
        // While the wheels turn, the title shows the current selection as year-month-day. The
        // value of the wheel being turned comes from its callback, and the other two come from the
        // picker.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Shows the chosen filter. With dateState 1 and a stored day, the label is the day as
     * year-MM-DD; otherwise it is the dateList entry at dateState. This class only ever sets
     * dateState to 0 or 1, which keeps dateList.get in range.
     */
    public void setSelectTimeText() {
        if (dateState == 1) {
            if (endTimeYear != 0 && endTimeMonth != 0 && endTimeDay != 0) {
                String monthStr = "";
                // Pads single digits: month 3 becomes 03 while month 11 stays 11, and the day
                // below is padded the same way.
                if (endTimeMonth > 9) {
                    monthStr = endTimeMonth + "";
                } else {
                    monthStr = "0" + endTimeMonth;
                }

                String dayStr = "";
                if (endTimeDay > 9) {
                    dayStr = endTimeDay + "";
                } else {
                    dayStr = "0" + endTimeDay;
                }

                String dateText = endTimeYear + "-" + monthStr + "-" + dayStr;
                selectDate.setText(dateText);
            } else {
                selectDate.setText(dateList.get(dateState));
            }
        } else {
            selectDate.setText(dateList.get(dateState));
        }
    }

    /**
     * Adds nothing to the base class's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
