package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.List;

/**
 * The blanks of a pinyin fill-in topic: one cell per option, an answer box over the option's
 * text, laid out left to right and wrapped onto new lines. While answering (doState 0) each box
 * writes its trimmed text into its option's student answer; in every other state the boxes are
 * read-only, and after correction (any state but 0 and -1) they show the answers given, wrong
 * ones marked.
 */
public class PinyinFillBlankView extends ViewGroup {

    /**
     * Largest size a MeasureSpec can carry, used when nothing bounds the width.
     */
    private static final int MAX_LINE_WIDTH = (1 << 30) - 1;

    /**
     * Line width to wrap at when the parent does not bound the width; 0 means use the parent's.
     */
    private int viewWidth = 0;
    private int spacing;

    public PinyinFillBlankView(Context context) {
        super(context);
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public PinyinFillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        requestLayout();
    }

    /**
     * doState: 0 answering, -1 preview of the topic (empty read-only boxes), anything else shows
     * the stored answers read-only, with isRight 0 marked wrong.
     */
    public void setTopicBean(TopicBean topicBean, int doState) {
        removeAllViews();
        List<TopicOptionBean> optionList = topicBean.getOptionList();
        if (optionList == null) {
            return;
        }
        for (TopicOptionBean optionBean : optionList) {
            addView(newCell(optionBean, doState));
        }
    }

    private View newCell(final TopicOptionBean optionBean, int doState) {
        Context context = getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        EditText answerEdit = new EditText(context);
        answerEdit.setSingleLine();
        answerEdit.setGravity(Gravity.CENTER);
        answerEdit.setTextColor(Color.BLACK);
        answerEdit.setMinWidth(Math.round(72 * getResources().getDisplayMetrics().density));
        answerEdit.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        if (doState == 0) {
            answerEdit.setText(optionBean.getStudentAnswer());
            answerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    optionBean.setStudentAnswer(s.toString().trim());
                }
            });
        } else {
            if (doState != -1) {
                answerEdit.setText(optionBean.getStudentAnswer());
                if (optionBean.getIsRight() == 0) {
                    answerEdit.setBackgroundResource(R.drawable.fill_blank_edittext_wrong_bg);
                }
            }
            answerEdit.setEnabled(false);
        }
        cell.addView(answerEdit, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView contentText = new TextView(context);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setText(optionBean.getOptionContent());
        cell.addView(contentText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return cell;
    }

    private int getLineWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size == 0) {
            return viewWidth > 0 ? viewWidth : MAX_LINE_WIDTH;
        }
        return viewWidth > 0 ? Math.min(viewWidth, size) : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lineWidth = getLineWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lineWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A cell that does not fit after others starts a new line.
            if (x > 0 && x + w > lineWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = r - l - getPaddingLeft() - getPaddingRight();
        if (viewWidth > 0) {
            lineWidth = Math.min(lineWidth, viewWidth - getPaddingLeft() - getPaddingRight());
        }
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > lineWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
