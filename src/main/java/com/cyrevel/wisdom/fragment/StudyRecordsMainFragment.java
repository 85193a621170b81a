/*
 * Fills three tappable report cards, for self-study, homework and self-tests, each with three
 * statistic lines taken from an AnalysisReportHomeBean passed in the fragment arguments. onCreate
 * reads the bean. onCreateView binds the views, writes every line in setReportData, then registers
 * this fragment as the click listener of the three cards. Each line keeps its label plain and
 * colours and enlarges the value after it. Taps go through onClick to the base class, and
 * onViewClick turns the card id into a call on the listener set with setListener.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AnalysisReportHomeBean;
import com.cyrevel.wisdom.cloud.R;

public class StudyRecordsMainFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.report_statistic_text11)
    TextView reportStatisticText11;
    @BindView(R.id.report_statistic_text12)
    TextView reportStatisticText12;
    @BindView(R.id.report_statistic_text13)
    TextView reportStatisticText13;
    @BindView(R.id.report_view1)
    AutoRelativeLayout reportView1;

    @BindView(R.id.report_statistic_text21)
    TextView reportStatisticText21;
    @BindView(R.id.report_statistic_text22)
    TextView reportStatisticText22;
    @BindView(R.id.report_statistic_text23)
    TextView reportStatisticText23;
    @BindView(R.id.report_view2)
    AutoRelativeLayout reportView2;

    @BindView(R.id.report_statistic_text31)
    TextView reportStatisticText31;
    @BindView(R.id.report_statistic_text32)
    TextView reportStatisticText32;
    @BindView(R.id.report_statistic_text33)
    TextView reportStatisticText33;
    @BindView(R.id.report_view3)
    AutoRelativeLayout reportView3;
    /**
     * Read from the arguments in onCreate. setReportData dereferences it and its study, homework
     * and test parts with no null check.
     */
    private AnalysisReportHomeBean reportBean;

    /**
     * Held only in this field, not in the arguments, so a recreated fragment has no listener until
     * setListener is called again. Clicks are ignored while it is null.
     */
    private StudyRecordsMainListener listener;

    /**
     * One callback per report card, fired from onViewClick.
     */
    public interface StudyRecordsMainListener {
        void onStudyReportClick();

        void onHomeworkReportClick();

        void onSelfTestReportClick();
    }

    public static StudyRecordsMainFragment newInstance(AnalysisReportHomeBean reportBean) {
        StudyRecordsMainFragment f = new StudyRecordsMainFragment();
        Bundle b = new Bundle();
        b.putParcelable("AnalysisReportHomeBean", reportBean);
        f.setArguments(b);
        return f;
    }

    public void setListener(StudyRecordsMainListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("AnalysisReportHomeBean")) {
            reportBean = b.getParcelable("AnalysisReportHomeBean");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The returned view is attached by the fragment framework.
        View view = inflater.inflate(R.layout.fragment_study_records_main_layout, null, false);
        // Binding must come first: initViews and bindClick use the bound fields, which are null
        // before it.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        setReportData();
    }

    private void setReportData() {
        // Each line is a four-character label, a space, then the value and unit. The spans start
        // at index 5, right after that space, so only the value and unit are coloured and enlarged
        // 1.2 times. A label of another length needs another offset.
        String time = CommonUtils.getSelfStudyDuration(reportBean.getStudyData().getDuration());
        SpannableStringBuilder builder = new SpannableStringBuilder("自学时长 " + time);
        //改变部分文字颜色。通过ForegroundColorSpan这个类
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText11.setText(builder);

        builder = new SpannableStringBuilder("自学课程 " + reportBean.getStudyData().getBookNum() + "个");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText12.setText(builder);

        // TextUtils.isEmpty treats a null hobby and an empty one alike, so both show the
        // placeholder text.
        String hobby = reportBean.getStudyData().getHobby();
        if (TextUtils.isEmpty(hobby)) {
            hobby = "暂无";
        }
        builder = new SpannableStringBuilder("兴趣爱好 " + hobby);
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText13.setText(builder);

        builder = new SpannableStringBuilder("完成次数 " + reportBean.getHmwkData().getFinishNum() + "次");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText21.setText(builder);

        // The rate is scaled to percent and truncated by the int cast: 0.857 becomes 85.7, shown
        // as 85%. The three-character label is padded with spaces, so the span from index 5 also
        // covers the last three of those spaces.
        builder = new SpannableStringBuilder("完成率     " + (int) (reportBean.getHmwkData().getFinishRate() * 100.0) + "%");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText22.setText(builder);

        builder = new SpannableStringBuilder("练习质量 " + reportBean.getHmwkData().getStar() + "星");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText23.setText(builder);

        builder = new SpannableStringBuilder("自测次数 " + reportBean.getTestData().getTestNum() + "次");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText31.setText(builder);

        builder = new SpannableStringBuilder("练习总数 " + reportBean.getTestData().getItemNum() + "题");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText32.setText(builder);

        // Same truncation and padding as the homework finish rate: an average of 0.5 shows as 50%.
        builder = new SpannableStringBuilder("正确率     " + (int) (reportBean.getTestData().getAvgRate() * 100.0) + "%");
        yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEC00"));
        builder.setSpan(yellowSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(sizeSpan, 5, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportStatisticText33.setText(builder);
    }

    /**
     * Must run after binding. All three cards route to this fragment's onClick.
     */
    public void bindClick() {
        reportView1.setOnClickListener(this);
        reportView2.setOnClickListener(this);
        reportView3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to onClickViewAnimal from BaseFragment instead of handling it here. The
        // per-card dispatch is in onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        // Maps each card id to its own callback. Any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.report_view1:
                if (listener != null) {
                    listener.onStudyReportClick();
                }
                break;
            case R.id.report_view2:
                if (listener != null) {
                    listener.onHomeworkReportClick();
                }
                break;
            case R.id.report_view3:
                if (listener != null) {
                    listener.onSelfTestReportClick();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
