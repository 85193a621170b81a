/*
 * A drop-down grade picker shown below an anchor view. It offers a preschool button, nine numbered
 * grade buttons, and a junior_view section that is visible only if showJunior was set before the
 * popup was built. The window, the view lookups and the click wiring are created on the first
 * showView after construction or after dismiss. All ten buttons share one click handler, which
 * reports a grade code to ChooseGradeListener and dismisses. Codes are 1 to 9 for the numbered
 * buttons and 24 for preschool, the same codes setGrade highlights.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class ResourceChooseGradePopuWindow implements View.OnClickListener {

    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private View anchorView;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private ChooseGradeListener listener;

    public ResourceChooseGradePopuWindow(Activity activity, ChooseGradeListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_resource_choose_grade_layout, null);
    }

    private TextView preSchool;
    private AutoLinearLayout juniorView;
    private TextView grade1;
    private TextView grade2;
    private TextView grade3;
    private TextView grade4;
    private TextView grade5;
    private TextView grade6;
    private TextView grade7;
    private TextView grade8;
    private TextView grade9;

    /**
     * The grade code to highlight: 24 means preschool, and any other value is used directly as an
     * index into grades.
     */
    private int grade = 1;
    /**
     * Read only in initView, so a change takes effect the next time the popup is built.
     */
    private boolean showJunior = false;

    /**
     * Highlights at once, so grades must already exist, meaning showView has run at least once.
     */
    public void setGrade(int grade) {
        this.grade = grade;
        resetGradeButton();
    }

    public void setShowJunior(boolean showJunior) {
        this.showJunior = showJunior;
    }

    /**
     * The ten buttons in index order: preschool, then grade 1 to grade 9, so index n is grade n
     * and index 0 is preschool.
     */
    private TextView[] grades;

    private void resetGradeButton() {
        // Every button is first reset to grey text on a transparent background, so only one grade
        // looks selected afterwards.
        for (TextView gradeText : grades) {
            gradeText.setTextColor(Color.parseColor("#b0b0b0"));
            gradeText.setBackgroundColor(Color.parseColor("#00000000"));
        }
        int index = 0;
        // 24 是学前，对应第一个按钮
        if (grade == 24) {
            index = 0;
        } else {
            // Grades keep their number as index, e.g. grade 3 highlights grades[3]; grade must
            // therefore be 24 or within 0..9.
            index = grade;
        }
        grades[index].setTextColor(Color.parseColor("#ffffff"));
        grades[index].setBackgroundResource(R.drawable.choose_grade_blue_bg);
    }


    public void showView(View view) {
        anchorView = view;
        // A null popup means first use or a prior dismiss; both cases build a new window and look
        // up and wire the buttons again on the same rootView.
        if (popupWindow == null) {
            initPupWindow();
            initView();
            bindClicks();
        }
        // showAsDropDown places the popup directly under the anchor view.
        popupWindow.showAsDropDown(view);
    }

    public void initPupWindow() {
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        // A non-null background together with outside-touchable and focusable lets an outside tap
        // or the back key close the popup. That path bypasses dismiss, so popupWindow is kept and
        // reused on the next showView.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Nulling the field makes the next showView build a new PopupWindow and reapply
            // showJunior.
            popupWindow = null;
        }
    }

    private void initView() {
        preSchool = (TextView) rootView.findViewById(R.id.grade_preschool);
        juniorView = (AutoLinearLayout) rootView.findViewById(R.id.junior_view);
        grade1 = (TextView) rootView.findViewById(R.id.grade_1);
        grade2 = (TextView) rootView.findViewById(R.id.grade_2);
        grade3 = (TextView) rootView.findViewById(R.id.grade_3);
        grade4 = (TextView) rootView.findViewById(R.id.grade_4);
        grade5 = (TextView) rootView.findViewById(R.id.grade_5);
        grade6 = (TextView) rootView.findViewById(R.id.grade_6);
        grade7 = (TextView) rootView.findViewById(R.id.grade_7);
        grade8 = (TextView) rootView.findViewById(R.id.grade_8);
        grade9 = (TextView) rootView.findViewById(R.id.grade_9);

        // The order must match the index rule in resetGradeButton.
        grades = new TextView[]{preSchool, grade1, grade2, grade3, grade4, grade5, grade6, grade7, grade8, grade9};
        if (showJunior) {
            juniorView.setVisibility(View.VISIBLE);
        } else {
            juniorView.setVisibility(View.GONE);
        }
    }

    private void bindClicks() {
        preSchool.setOnClickListener(this);
        grade1.setOnClickListener(this);
        grade2.setOnClickListener(this);
        grade3.setOnClickListener(this);
        grade4.setOnClickListener(this);
        grade5.setOnClickListener(this);
        grade6.setOnClickListener(this);
        grade7.setOnClickListener(this);
        grade8.setOnClickListener(this);
        grade9.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each numbered button reports its own number and preschool reports 24; the listener is
        // notified before the popup is dismissed.
        switch (view.getId()) {
            case R.id.grade_1:
                if (listener != null) {
                    listener.onGradeChoose(1);
                }
                dismiss();
                break;
            case R.id.grade_2:
                if (listener != null) {
                    listener.onGradeChoose(2);
                }
                dismiss();
                break;
            case R.id.grade_3:
                if (listener != null) {
                    listener.onGradeChoose(3);
                }
                dismiss();
                break;
            case R.id.grade_4:
                if (listener != null) {
                    listener.onGradeChoose(4);
                }
                dismiss();
                break;
            case R.id.grade_5:
                if (listener != null) {
                    listener.onGradeChoose(5);
                }
                dismiss();
                break;
            case R.id.grade_6:
                if (listener != null) {
                    listener.onGradeChoose(6);
                }
                dismiss();
                break;
            case R.id.grade_7:
                if (listener != null) {
                    listener.onGradeChoose(7);
                }
                dismiss();
                break;
            case R.id.grade_8:
                if (listener != null) {
                    listener.onGradeChoose(8);
                }
                dismiss();
                break;
            case R.id.grade_9:
                if (listener != null) {
                    listener.onGradeChoose(9);
                }
                dismiss();
                break;
            case R.id.grade_preschool:
                if (listener != null) {
                    listener.onGradeChoose(24);
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives 1 to 9, or 24 for preschool.
     */
    public interface ChooseGradeListener {
        void onGradeChoose(int grade);
    }
}
