package com.cyrevel.wisdom.presenter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.MatchCorrectBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two columns of a matching topic and the lines between them. Options with position "2" make
 * the right column, all others the left one. In doState 0 the student taps an item of one column
 * and then an item of the other to link them (tapping a linked pair again unlinks it); the link is
 * kept as the left option's studentAnswer, the id of the right option. In other states nothing can
 * be tapped: with showStudentAnswer the student's lines are drawn, right ones blue and wrong ones
 * orange, otherwise the lines of the correct answer. The lines are the background of the match
 * view, drawn in the gap between the columns.
 */
public class MatchViewPresenter extends BasePresenter {

    @BindView(R.id.match_left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.match_right_layout)
    LinearLayout rightLayout;

    private static final int COLOR_LINE = Color.parseColor("#44ACF0");
    private static final int COLOR_RIGHT = Color.parseColor("#00a0e9");
    private static final int COLOR_WRONG = Color.parseColor("#eb6100");

    private View matchView;
    private int doState;
    private boolean showStudentAnswer = false;
    private TopicBean topicBean;

    private List<TopicOptionBean> leftList = new ArrayList<>();
    private List<TopicOptionBean> rightList = new ArrayList<>();
    private Map<TopicOptionBean, View> itemViewMap = new HashMap<>();
    /**
     * The item tapped first, waiting for an item of the other column; null when none.
     */
    private TopicOptionBean selectedOption;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MatchViewPresenter(BaseActivity activity, View matchView, int doState) {
        super(activity);
        ButterKnife.bind(this, matchView);
        this.matchView = matchView;
        this.doState = doState;
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(2 * activity.getResources().getDisplayMetrics().density);
        matchView.setBackground(new LineDrawable());
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        selectedOption = null;
        leftList.clear();
        rightList.clear();
        itemViewMap.clear();
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        for (TopicOptionBean option : topicBean.getOptionList()) {
            boolean right = "2".equals(option.getPosition());
            (right ? rightList : leftList).add(option);
            View itemView = createItemView(option);
            itemViewMap.put(option, itemView);
            (right ? rightLayout : leftLayout).addView(itemView);
        }
        refresh();
    }

    public void setShowStudentAnswer(boolean showStudentAnswer) {
        this.showStudentAnswer = showStudentAnswer;
        refresh();
    }

    /**
     * Called once the match view has its size: each column takes two fifths of the width, which
     * leaves the middle fifth for the lines.
     */
    public void setMatchViewParams() {
        int width = matchView.getWidth() - matchView.getPaddingLeft() - matchView.getPaddingRight();
        int columnWidth = width * 2 / 5;
        for (LinearLayout column : new LinearLayout[]{leftLayout, rightLayout}) {
            ViewGroup.LayoutParams params = column.getLayoutParams();
            params.width = columnWidth;
            column.setLayoutParams(params);
        }
        matchView.invalidate();
    }

    private View createItemView(final TopicOptionBean option) {
        View itemView;
        int padding = AutoUtils.transformValue(20);
        if ("image".equals(option.getOptionType()) && !TextUtils.isEmpty(option.getOptionUrl())) {
            SimpleDraweeView imageView = new SimpleDraweeView(activity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.transformValue(200)));
            ImageLoader.loadImage(imageView, option.getOptionUrl());
            itemView = imageView;
        } else {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setText(option.getOptionContent());
            itemView = textView;
        }
        itemView.setPadding(padding, padding, padding, padding);
        ((LinearLayout.LayoutParams) itemView.getLayoutParams()).setMargins(0, padding, 0, padding);
        if (doState == 0) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(option);
                }
            });
        }
        return itemView;
    }

    private void onItemClick(TopicOptionBean option) {
        if (selectedOption == null || selectedOption == option) {
            // First tap selects, a second tap on the same item drops the selection.
            selectedOption = selectedOption == option ? null : option;
        } else if (rightList.contains(selectedOption) == rightList.contains(option)) {
            // Same column: the selection moves to the new item.
            selectedOption = option;
        } else {
            TopicOptionBean left = leftList.contains(option) ? option : selectedOption;
            TopicOptionBean right = left == option ? selectedOption : option;
            if (right.getOptionId().equals(left.getStudentAnswer())) {
                left.setStudentAnswer("");
            } else {
                left.setStudentAnswer(right.getOptionId());
            }
            selectedOption = null;
        }
        refresh();
    }

    /**
     * Redraws the item frames and the lines.
     */
    private void refresh() {
        int stroke = Math.max(1, AutoUtils.transformValue(2));
        for (Map.Entry<TopicOptionBean, View> entry : itemViewMap.entrySet()) {
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(AutoUtils.transformValue(10));
            boolean selected = entry.getKey() == selectedOption;
            frame.setColor(selected ? Color.parseColor("#E3F2FD") : Color.WHITE);
            frame.setStroke(stroke, selected ? COLOR_LINE : Color.parseColor("#CCCCCC"));
            entry.getValue().setBackground(frame);
            entry.getValue().setSelected(selected);
        }
        matchView.invalidate();
    }

    private TopicOptionBean findOption(List<TopicOptionBean> list, String optionId) {
        for (TopicOptionBean option : list) {
            if (option.getOptionId().equals(optionId)) {
                return option;
            }
        }
        return null;
    }

    private boolean isCorrectPair(TopicOptionBean left, TopicOptionBean right) {
        for (MatchCorrectBean correctBean : topicBean.getMatchCorrectBeanList()) {
            if (left.getOptionId().equals(correctBean.getSource()) && right.getOptionId().equals(correctBean.getTarget())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws one line from the right edge of each linked left item to the left edge of its right
     * item, with a dot at each end.
     */
    private class LineDrawable extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            if (topicBean == null) {
                return;
            }
            float radius = linePaint.getStrokeWidth() * 2;
            if (doState == 0 || showStudentAnswer) {
                for (TopicOptionBean left : leftList) {
                    TopicOptionBean right = findOption(rightList, left.getStudentAnswer());
                    if (right != null) {
                        int color = doState == 0 ? COLOR_LINE : (isCorrectPair(left, right) ? COLOR_RIGHT : COLOR_WRONG);
                        drawLine(canvas, left, right, color, radius);
                    }
                }
            } else {
                for (MatchCorrectBean correctBean : topicBean.getMatchCorrectBeanList()) {
                    TopicOptionBean left = findOption(leftList, correctBean.getSource());
                    TopicOptionBean right = findOption(rightList, correctBean.getTarget());
                    if (left != null && right != null) {
                        drawLine(canvas, left, right, COLOR_RIGHT, radius);
                    }
                }
            }
        }

        private void drawLine(Canvas canvas, TopicOptionBean left, TopicOptionBean right, int color, float radius) {
            View leftItem = itemViewMap.get(left);
            View rightItem = itemViewMap.get(right);
            float startX = leftLayout.getLeft() + leftItem.getRight() + radius;
            float startY = leftLayout.getTop() + leftItem.getTop() + leftItem.getHeight() / 2f;
            float endX = rightLayout.getLeft() + rightItem.getLeft() - radius;
            float endY = rightLayout.getTop() + rightItem.getTop() + rightItem.getHeight() / 2f;
            linePaint.setColor(color);
            canvas.drawLine(startX, startY, endX, endY, linePaint);
            canvas.drawCircle(startX, startY, radius, linePaint);
            canvas.drawCircle(endX, endY, radius, linePaint);
        }

        @Override
        public void setAlpha(int alpha) {
            linePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            linePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
