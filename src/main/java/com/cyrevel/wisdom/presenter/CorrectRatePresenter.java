/*
 * Fills up to four slots, each an icon plus a text label, with correct-rate figures taken from a
 * topic's stat bean, then hides or blanks the unused slots. The constructor binds the bound view
 * fields with ButterKnife, and each later setTopicBean call rebuilds everything from the new bean.
 * Up to four rates are computed, in the fixed order self, class, grade, peers, and only when their
 * total count is nonzero. Because they are appended in that order, the filled slots are always
 * packed from slot 1 onward. The count of rates then picks which views are hidden.
 */
package com.cyrevel.wisdom.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicCorrectRateBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class CorrectRatePresenter {
    private View rootView;
    private TopicBean topicBean;
    /**
     * Holds only the rates that have data, in self/class/grade/peer order, and list index i is
     * written to slot i + 1. At most four entries are ever added per call.
     */
    private List<TopicCorrectRateBean> rateList = new ArrayList<>();
    @BindView(R.id.wrong_rate_view1)
    AutoRelativeLayout view1;
    @BindView(R.id.wrong_rate_image1)
    ImageView image1;
    @BindView(R.id.wrong_rate_text1)
    TextView text1;
    @BindView(R.id.wrong_rate_view2)
    AutoRelativeLayout view2;
    @BindView(R.id.wrong_rate_image2)
    ImageView image2;
    @BindView(R.id.wrong_rate_text2)
    TextView text2;
    @BindView(R.id.wrong_rate_view3)
    AutoRelativeLayout view3;
    @BindView(R.id.wrong_rate_image3)
    ImageView image3;
    @BindView(R.id.wrong_rate_text3)
    TextView text3;
    @BindView(R.id.wrong_rate_view4)
    AutoRelativeLayout view4;
    @BindView(R.id.wrong_rate_image4)
    ImageView image4;
    @BindView(R.id.wrong_rate_text4)
    TextView text4;
    @BindView(R.id.second_line_view)
    LinearLayout secondLineView;
    /**
     * These two arrays are index-aligned with slots 1 to 4, so the loop in initView can address a
     * slot by its rate's list index.
     */
    private ImageView[] imageArray;
    private TextView[] textArray;


    public CorrectRatePresenter(View view) {
        // The fields must be bound before setTopicBean, because initView reads them all.
        ButterKnife.bind(this, view);
        rootView = view;
    }

    public void setTopicBean(TopicBean bean) {
        this.topicBean = bean;
        // Each call recomputes from scratch, so the same presenter can be reused for another
        // topic.
        initView();
    }


    private void initView() {
        // With no stat bean, nothing is touched, and the views keep whatever a previous call
        // showed.
        if (topicBean.getStatBean() != null) {
            imageArray = new ImageView[]{image1, image2, image3, image4};
            textArray = new TextView[]{text1, text2, text3, text4};
            // Clearing is required: without it, a second call would append past four entries and
            // index beyond the four-element arrays.
            rateList.clear();

            if (topicBean.getStatBean().getSelfTotalTime() != 0) {
                // Integer math truncates the wrong share, which pushes the rate up. For example, 3
                // wrong out of 7 gives 3*100/7 = 42, so the rate is 58. The zero-total guard above
                // prevents division by zero.
                int selfRate = 100 - topicBean.getStatBean().getSelfWrongTime() * 100 / topicBean.getStatBean().getSelfTotalTime();
                String title = "";
                // Teacher accounts get one title prefix and every other user type gets another.
                // The rest of the label is the same.
                if (WisDomApplication.getInstance().getUserModule().getUserType().equals("teacher"))
                    title = "学生";
                else
                    title = "我的";
                SpannableStringBuilder text = setCorrectRateText(title, selfRate);
                rateList.add(new TopicCorrectRateBean(text, R.drawable.self_right_rate));
            }

            if (topicBean.getStatBean().getTotalTimec() != 0) {
                int classRate = 100 - topicBean.getStatBean().getWrongTimec() * 100 / topicBean.getStatBean().getTotalTimec();
                SpannableStringBuilder text = setCorrectRateText("班级", classRate);
                rateList.add(new TopicCorrectRateBean(text, R.drawable.class_right_rate));
            }

            if (topicBean.getStatBean().getTotalTimeg() != 0) {
                int gradeRate = 100 - topicBean.getStatBean().getWrongTimeg() * 100 / topicBean.getStatBean().getTotalTimeg();
                SpannableStringBuilder text = setCorrectRateText("年级", gradeRate);
                rateList.add(new TopicCorrectRateBean(text, R.drawable.grade_right_rate));
            }

            if (topicBean.getStatBean().getTotalTime() != 0) {
                int peerRate = 100 - topicBean.getStatBean().getWrongTime() * 100 / topicBean.getStatBean().getTotalTime();
                SpannableStringBuilder text = setCorrectRateText("学友", peerRate);
                rateList.add(new TopicCorrectRateBean(text, R.drawable.do_right_rate));
            }

            // Only slots that have a rate are written. Higher slots keep stale content, but the
            // switch below hides or blanks them.
            for (int i = 0; i < rateList.size(); i++) {
                imageArray[i].setImageResource(rateList.get(i).getImage());
                textArray[i].setText(rateList.get(i).getText());
            }

            // Every view is reset to visible first, so hiding left over from an earlier call with
            // fewer rates does not persist.
            rootView.setVisibility(View.VISIBLE);
            secondLineView.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            // With 0 rates the whole block is gone. With 1, the second line is gone and slot 2 is
            // blanked. With 2, only the second line is hidden. With 3, slot 4 is blanked. With 4,
            // everything shows. INVISIBLE keeps the slot's space, while GONE removes it.
            switch (rateList.size()) {
                case 0:
                    rootView.setVisibility(View.GONE);
                    break;
                case 1:
                    secondLineView.setVisibility(View.GONE);
                    view2.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    secondLineView.setVisibility(View.GONE);
                    break;
                case 3:
                    view4.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the label as title, a fixed caption, a space, the rate and "%", and colours just the
     * number and percent sign. For a rate of 85 the string ends in "85%", so the span starts at
     * length - 1 - 2 = length - 3 and covers those three characters. EXCLUSIVE_INCLUSIVE means
     * text appended later would also take the colour.
     */
    public SpannableStringBuilder setCorrectRateText(String title, int rightRate) {
        SpannableStringBuilder text = new SpannableStringBuilder("");
        text.append(title + "正确率 " + rightRate + "%");
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), text.length() - 1 - ("" + rightRate).length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }
}
