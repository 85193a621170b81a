/*
 * Shows one timetable cell's course text and colour for editing, with a row of colour swatches
 * built in code. newInstance passes the cell as a parcelable, and onCreate restores it or falls
 * back to an empty bean. onCreateView fills the title, text and swatches from that bean before
 * wiring the clicks. selectedColor is the only state the swatches change, and the save click reads
 * it together with the trimmed text. The fragment never removes itself; closing is left to the
 * listener.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ScheduleCourseBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.SchedulePresenter;

/**
 * Edits one timetable cell over the timetable: the course name and one of a few colours. Save
 * hands both to the listener; cancel or a tap outside the panel closes it unchanged.
 */
public class ScheduleEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sets the swatch order, and the first entry is the colour a cell without one starts with.
     */
    public static final String[] CourseColors = {"#f08080", "#f4a460", "#9acd32", "#48d1cc", "#6495ed", "#ba55d3"};

    /**
     * The outer view; a click on it counts as a cancel.
     */
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.edit_title)
    TextView editTitle;
    @BindView(R.id.course_edit_text)
    EditText courseEditText;
    @BindView(R.id.color_view)
    LinearLayout colorView;
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    @BindView(R.id.save_button)
    TextView saveButton;

    private ScheduleCourseBean courseBean;
    private ScheduleEditDialogListener listener;
    /**
     * One swatch per CourseColors entry in the same order, created in initViews.
     */
    private TextView[] colorButtons;
    /**
     * Replaced by the cell's own colour when it has one, and later by a swatch tap.
     */
    private String selectedColor = CourseColors[0];

    public static ScheduleEditFragment newInstance(ScheduleCourseBean courseBean) {
        ScheduleEditFragment fragment = new ScheduleEditFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ScheduleCourseBean", courseBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(ScheduleEditDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("ScheduleCourseBean")) {
            courseBean = bundle.getParcelable("ScheduleCourseBean");
        }
        if (courseBean == null) {
            // A fragment without arguments still gets a bean, so initViews can read from it
            // without null checks.
            courseBean = new ScheduleCourseBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container (not attached), so the root's layout params are resolved
        // from it, unlike the chart fragments.
        View view = inflater.inflate(R.layout.fragment_schedule_edit_layout, container, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // Example: day "1" and course number 3 give "星期", then the first DayNames entry, then "
        // 第3节".
        editTitle.setText("星期" + getDayName(courseBean.getDay()) + " 第" + courseBean.getCourseNum() + "节");
        courseEditText.setText(courseBean.getText());
        // Puts the cursor after the existing text.
        courseEditText.setSelection(courseEditText.getText().length());
        // A cell colour that is not in CourseColors is still kept as selectedColor, but then no
        // swatch shows the tick.
        if (!TextUtils.isEmpty(courseBean.getColor())) {
            selectedColor = courseBean.getColor();
        }
        Context context = getActivity();
        colorButtons = new TextView[CourseColors.length];
        int margin = CommonUtils.dip2px(context, 4);
        for (int i = 0; i < CourseColors.length; i++) {
            TextView colorButton = new TextView(context);
            // Width 0 with weight 1 splits the row evenly among the swatches.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            colorButton.setLayoutParams(params);
            colorButton.setGravity(Gravity.CENTER);
            colorButton.setTextColor(Color.WHITE);
            colorButton.setBackgroundColor(Color.parseColor(CourseColors[i]));
            // The tag carries the colour string, and onClick uses it to tell swatches apart from
            // the fixed buttons.
            colorButton.setTag(CourseColors[i]);
            colorButton.setOnClickListener(this);
            colorButtons[i] = colorButton;
            colorView.addView(colorButton);
        }
        showSelectedColor();
    }

    /**
     * The day comes as 1..7 (Monday first) from the timetable, or already as its name.
     */
    private String getDayName(String day) {
        // Example: "3" gives DayNames[2]. "0" or "9" fall outside the range and a non-number fails
        // to parse, so both go back through nullToString unchanged in meaning.
        // Integer.parseInt(null) also throws NumberFormatException, so a null day takes that path
        // too.
        try {
            int index = Integer.parseInt(day);
            if (index >= 1 && index <= SchedulePresenter.DayNames.length) {
                return SchedulePresenter.DayNames[index - 1];
            }
        } catch (NumberFormatException e) {
            // Already a name.
        }
        return CommonUtils.nullToString(day);
    }

    private void showSelectedColor() {
        for (TextView colorButton : colorButtons) {
            // Tags are compared with exact string equality, so "#F08080" would not tick the
            // "#f08080" swatch.
            colorButton.setText(colorButton.getTag().equals(selectedColor) ? "✓" : "");
        }
    }

    private void bindClick() {
        rootView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only swatches get a String tag in this class, so this check runs before the id switch
        // and returns early for them.
        if (view.getTag() instanceof String) {
            selectedColor = (String) view.getTag();
            showSelectedColor();
            return;
        }
        switch (view.getId()) {
            // Both a click on the root and cancel close the panel without saving.
            case R.id.root_view:
            case R.id.cancel_button:
                hideSoftKeyboard();
                if (listener != null) {
                    listener.onDismissFragment();
                }
                break;
            case R.id.save_button:
                hideSoftKeyboard();
                if (listener != null) {
                    // The text is trimmed, and an empty name is passed on as it is, leaving the
                    // listener to decide.
                    listener.onSaveCourse(courseEditText.getText().toString().trim(), selectedColor);
                }
                break;
            default:
                break;
        }
    }

    private void hideSoftKeyboard() {
        // Hides the keyboard opened for the course field, using that field's window token, before
        // the listener is told to close or save.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(courseEditText.getWindowToken(), 0);
    }

    public interface ScheduleEditDialogListener {
        void onSaveCourse(String content, String color);

        void onDismissFragment();
    }
}
