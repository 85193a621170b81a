package com.cyrevel.ui.completion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicContentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a fill-in-the-blank topic into text for a DraweeTextView. The n-th marker in the topic
 * text stands for the n-th content entry: an "image" entry becomes its picture, any other a blank
 * of the given width. Blanks are numbered from 0 in order; getBlankRectMap gives each blank's
 * rect in the view once the view has been laid out.
 */
public class BlankTextUtils {
    protected final TopicBean topicBean;
    protected final String replaceChar;
    protected final TextPaint paint;
    protected final int blankWidth;
    private final Map<Integer, RectF> blankRectMap = new HashMap<>();

    public BlankTextUtils(TopicBean topicBean, String replaceChar, TextPaint paint, int blankWidth) {
        this.topicBean = topicBean;
        this.replaceChar = replaceChar;
        this.paint = paint;
        this.blankWidth = blankWidth;
    }

    public SpannableStringBuilder transferToSpannableStringBuilder() {
        String topic = topicBean.getTopic() == null ? "" : topicBean.getTopic();
        SpannableStringBuilder builder = new SpannableStringBuilder(topic);
        List<TopicContentBean> contentList = topicBean.getContentList();
        blankRectMap.clear();
        int index = 0;
        int start = topic.indexOf(replaceChar);
        while (start != -1) {
            int end = start + replaceChar.length();
            TopicContentBean content = contentList != null && index < contentList.size() ? contentList.get(index) : null;
            if (content != null && "image".equals(content.getType())) {
                builder.setSpan(new DraweeSpan.Builder(content.getUrl()).build(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                addBlank(builder, start, end);
            }
            index++;
            start = topic.indexOf(replaceChar, end);
        }
        return builder;
    }

    /** Blank index → its rect in the DraweeTextView. */
    public Map<Integer, RectF> getBlankRectMap() {
        return blankRectMap;
    }

    /** Makes the text from start to end the next blank. */
    protected void addBlank(SpannableStringBuilder builder, int start, int end) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        BlankSpan span = new BlankSpan(blankWidth, fm.bottom - fm.top);
        blankRectMap.put(blankRectMap.size(), span.getRect());
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * An empty space of fixed width with a line under it; its edit box is laid over it. The rect
     * is filled in by the DraweeTextView at layout.
     */
    public static class BlankSpan extends ReplacementSpan {
        private final int width;
        private final RectF rect;

        BlankSpan(int width, float height) {
            this.width = width;
            this.rect = new RectF(0, 0, width, height);
        }

        public int getWidth() {
            return width;
        }

        public RectF getRect() {
            return rect;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float lineY = y + paint.descent();
            canvas.drawLine(x, lineY, x + width, lineY, paint);
        }
    }
}
