/*
 * Lets a student pick a subject and a grade, then asks a listener supplied by the host to open the
 * matching course list, or the search, collection or tool screens. On view creation, initViews
 * works out the grade from saved preferences, falling back to the user's profile. It then shows
 * the grade's label and prepares a bottom popup of grade labels. Picking in the popup calls
 * onItemClick, which updates grade, saves it for the current user and relabels the text. The grade
 * string is shared state, read by every subject tap in onViewClick.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.preferences.ChooseGradePreferences;

import java.util.ArrayList;

public class StudentCourseDisciplineChooseFragment extends BaseFragment implements View.OnClickListener, ScreenBottomStandardPopuWindow.OnScreenBottomListener {


    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.chinese_image)
    ImageView chineseView;
    @BindView(R.id.maths_image)
    ImageView mathsView;
    @BindView(R.id.english_image)
    ImageView englishView;
    @BindView(R.id.more_image)
    ImageView extraView;
    @BindView(R.id.grade_choose)
    TextView gradeText;
    /**
     * This id comes from the com.jph.takephoto R class, not the app's own. The binding class and
     * the switch in onViewClick use the same id, so all three must change together.
     */
    @BindView(com.jph.takephoto.R.id.search_button)
    ImageView searchButton;
    @BindView(R.id.collect_button)
    ImageView collectButton;
    @BindView(R.id.tools_button)
    ImageView toolsButton;
    /**
     * Typed as the teacher fragment's listener interface, so the student and teacher screens call
     * the same host callbacks.
     */
    private TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener;
    /**
     * Holds the grade as a numeric string, "1" to "12" once initViews has run. It is passed
     * unchanged as the second argument of openCourseListFragment.
     */
    private String grade = "";
    private UserModule userModule;
    private ScreenBottomStandardPopuWindow popuWindow;
    /**
     * Popup labels in order; position p in this list stands for grade p + 1, and onItemClick
     * relies on that.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    public static StudentCourseDisciplineChooseFragment newInstance() {
        StudentCourseDisciplineChooseFragment fragment = new StudentCourseDisciplineChooseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course_discipline_choose_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    public void setListener(TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // getUserModule comes from BaseFragment. Its user id keys the stored grade, so the read
        // here and the write in onItemClick use the same key.
        userModule = getUserModule();

        // Cleared first so that a second onCreateView on the same instance does not append the
        // nine labels twice.
        dataList.clear();
        dataList.add("一年级");
        dataList.add("二年级");
        dataList.add("三年级");
        dataList.add("四年级");
        dataList.add("五年级");
        dataList.add("六年级");
        dataList.add("初一");
        dataList.add("初二");
        dataList.add("初三");

        // Prefixed with an empty string to turn the stored value into text; a stored 0 becomes "0"
        // and triggers the fallback below.
        grade = "" + ChooseGradePreferences.getGradeChosen(getActivity(), userModule.getUserId() + "");

        // No stored choice (0): fall back to the user's own grade, or the first grade
        if (TextUtils.isEmpty(grade) || grade.equals("0")) {
            // Example: with nothing stored and a profile grade of 3, grade becomes "3"; if both
            // are zero, it becomes "1".
            if (userModule.getGrade() != 0) {
                grade = userModule.getGrade() + "";
            } else {
                grade = "1";
            }
        }

        // This chain covers grades 1 to 12, while dataList has entries only for 1 to 9. Any other
        // value leaves gradeText showing its layout text.
        if (grade.equals("1")) {
            gradeText.setText("一年级");
        } else if (grade.equals("2")) {
            gradeText.setText("二年级");
        } else if (grade.equals("3")) {
            gradeText.setText("三年级");
        } else if (grade.equals("4")) {
            gradeText.setText("四年级");
        } else if (grade.equals("5")) {
            gradeText.setText("五年级");
        } else if (grade.equals("6")) {
            gradeText.setText("六年级");
        } else if (grade.equals("7")) {
            gradeText.setText("初一");
        } else if (grade.equals("8")) {
            gradeText.setText("初二");
        } else if (grade.equals("9")) {
            gradeText.setText("初三");
        } else if (grade.equals("10")) {
            gradeText.setText("高一");
        } else if (grade.equals("11")) {
            gradeText.setText("高二");
        } else if (grade.equals("12")) {
            gradeText.setText("高三");
        }

        // The popup reports choices back through onItemClick, because this fragment is passed to
        // it as the OnScreenBottomListener.
        popuWindow = new ScreenBottomStandardPopuWindow(getActivity(), this);
        popuWindow.setTitle("选择年级");
        popuWindow.setDataList(dataList);
    }


    /**
     * Every clickable view uses this fragment as its click listener, so all taps reach onClick.
     */
    public void bindClick() {
        backArrow.setOnClickListener(this);
        chineseView.setOnClickListener(this);
        mathsView.setOnClickListener(this);
        englishView.setOnClickListener(this);
        extraView.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the view to BaseFragment's onClickViewAnimal; the handling for each id lives in
        // onViewClick below.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Subject taps pass a fixed subject key plus the current grade. For example, the maths
        // image with grade "7" calls openCourseListFragment("Math", "7"). Back finishes the host
        // activity directly and needs no listener; the other actions are skipped when no listener
        // is set.
        switch (view.getId()) {
            case com.jph.takephoto.R.id.search_button:
                if (listener != null) {
                    listener.openSearchFragment();
                }
                break;
            case R.id.back_arrow:
                getActivity().finish();
                break;
            case R.id.collect_button:
                if (listener != null) {
                    listener.openCollectionFragment();
                }
                break;
            case R.id.chinese_image:
                if (listener != null) {
                    listener.openCourseListFragment("Chinese", grade);
                }
                break;
            case R.id.maths_image:
                if (listener != null) {
                    listener.openCourseListFragment("Math", grade);
                }
                break;
            case R.id.english_image:
                if (listener != null) {
                    listener.openCourseListFragment("English", grade);
                }
                break;
            case R.id.more_image:
                if (listener != null) {
                    listener.openCourseListFragment("Other", grade);
                }
                break;
            case R.id.tools_button:
                if (listener != null) {
                    listener.openToolFragment();
                }
                break;
            case R.id.grade_choose:
                // popuWindow is created in initViews, so it is null only before the view has been
                // built.
                if (popuWindow != null) {
                    popuWindow.show(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Turns a popup position into grade position + 1. For example, position 6 gives "7", which is
     * stored as 7 and shown as dataList.get(6). A position outside 0 to 11 leaves grade as it was,
     * and that earlier value is what gets saved.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                grade = "1";
                break;
            case 1:
                grade = "2";
                break;
            case 2:
                grade = "3";
                break;
            case 3:
                grade = "4";
                break;
            case 4:
                grade = "5";
                break;
            case 5:
                grade = "6";
                break;
            case 6:
                grade = "7";
                break;
            case 7:
                grade = "8";
                break;
            case 8:
                grade = "9";
                break;
            case 9:
                grade = "10";
                break;
            case 10:
                grade = "11";
                break;
            case 11:
                grade = "12";
                break;
        }

        // Saved under the current user's id so that initViews restores it on the next view
        // creation. parseInt receives one of the digit strings assigned above or earlier.
        ChooseGradePreferences.catchGradeChosen(getActivity(), getUserModule().getUserId() + "", Integer.parseInt(grade));

        // The label is read from dataList at the same position; dataList holds nine entries, at
        // indices 0 to 8.
        gradeText.setText(dataList.get(position));

    }
}
