package com.cyrevel.ui.completion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;

import com.cyrevel.wisdom.bean.TopicBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A fill-blank topic as the Do*FillBlank fragments show it: the text with its markers in a
 * DraweeTextView, whose size report is when they lay an edit box over each blank rect.
 */
@RunWith(RobolectricTestRunner.class)
public class BlankTextUtilsTest {
    private static final String Marker = "$##$";

    @Test
    public void markersBecomeBlanksNumberedInOrderWithImagesBetween() {
        TopicBean topic = new Gson().fromJson("{\"topic\":\"1+1=$##$ look $##$ 2+2=$##$\",\"contentList\":["
                + "{\"type\":\"blank\"},{\"type\":\"image\",\"url\":\"http://host/a.png\"},{\"type\":\"blank\"}]}", TopicBean.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraweeTextView text = new DraweeTextView(activity);
        activity.setContentView(text);
        BlankTextUtils utils = new BlankTextUtils(topic, Marker, text.getPaint(), 100);
        text.setText(utils.transferToSpannableStringBuilder());
        final int[] reported = new int[2];
        text.setLisener(new DraweeTextView.OnViewSizeChangeListener() {
            @Override
            public void onMeasuerSize(int width, int height) {
                reported[0] = width;
                reported[1] = height;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Spanned shown = (Spanned) text.getText();
        DraweeSpan[] images = shown.getSpans(0, shown.length(), DraweeSpan.class);
        assertEquals(1, images.length);
        // The markers stand at 4, 14 and 24; the second is the image.
        assertEquals(14, shown.getSpanStart(images[0]));
        Map<Integer, RectF> blanks = utils.getBlankRectMap();
        assertEquals(2, blanks.size());
        // Each blank stands where the text before it ends: the image between them is as wide as
        // its span.
        TextPaint paint = text.getPaint();
        float first = text.getTotalPaddingLeft() + paint.measureText("1+1=");
        float image = images[0].getSize(paint, shown, 14, 18, null);
        assertEquals(first, blanks.get(0).left, 0.5f);
        assertEquals(first + 100, blanks.get(0).right, 0.5f);
        assertEquals(first + 100 + paint.measureText(" look ") + image + paint.measureText(" 2+2="), blanks.get(1).left, 0.5f);
        assertArrayEquals(new int[]{text.getWidth(), text.getHeight()}, reported);

        // Oral maths: every marker of its lines is a blank.
        MathsBlankTextUtils maths = new MathsBlankTextUtils(topic, Marker, text.getPaint(), 100);
        maths.transferToSpannableStringBuilder("3+4=$##$\n9-2=$##$\n5+5=$##$");
        assertEquals(3, maths.getBlankRectMap().size());
    }
}
