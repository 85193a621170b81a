package com.cyrevel.ui.completion;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import com.cyrevel.wisdom.bean.TopicBean;

/**
 * BlankTextUtils for oral maths: every marker in the given text (the topic's lines) is a blank,
 * numbered from 0 in order.
 */
public class MathsBlankTextUtils extends BlankTextUtils {

    public MathsBlankTextUtils(TopicBean topicBean, String replaceChar, TextPaint paint, int blankWidth) {
        super(topicBean, replaceChar, paint, blankWidth);
    }

    public SpannableStringBuilder transferToSpannableStringBuilder(String topic) {
        if (topic == null) {
            topic = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(topic);
        getBlankRectMap().clear();
        int start = topic.indexOf(replaceChar);
        while (start != -1) {
            int end = start + replaceChar.length();
            addBlank(builder, start, end);
            start = topic.indexOf(replaceChar, end);
        }
        return builder;
    }
}
