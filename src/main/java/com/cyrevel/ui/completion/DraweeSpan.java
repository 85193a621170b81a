/*
 * Draws an image inside a line of text as a ReplacementSpan: getSize reserves the span's width and
 * raises the line's ascent by the image height, and draw puts the drawable's bottom on the text's
 * descent. The owning DraweeTextView calls onAttach and onDetach as it joins or leaves the window
 * and when its text is replaced. onAttach builds the Fresco holder once and hooks its drawable's
 * callback to that view, so redraws reach the view's invalidateDrawable. When the final image
 * arrives, onImageSet may change width and height and asks the view to lay the text out again,
 * which calls getSize once more.
 */
package com.cyrevel.ui.completion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

/**
 * An image in the text of a DraweeTextView, loaded by Fresco. It stands on the text's bottom line.
 * With setLayout the image keeps that size; otherwise it takes the loaded image's size, made
 * narrower to fit the view's width. Until the image is there, the placeholder is shown.
 */
public class DraweeSpan extends ReplacementSpan {
    /**
     * Size in pixels for both sides, used until a loaded image or setLayout gives another.
     */
    private static final int DEFAULT_SIZE = 100;

    private final String imageUri;
    private final Drawable placeHolderImage;
    private final boolean fixedSize;
    /**
     * Not final because onImageSet replaces width and height with the loaded image's size unless
     * the size is fixed.
     */
    private int width;
    private int height;
    /**
     * Null until the first onAttach; from then on getDrawable returns the holder's drawable
     * instead of the bare placeholder.
     */
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;
    /**
     * Set while attached and null after onDetach, so an image that arrives after detach changes
     * nothing.
     */
    private DraweeTextView textView;

    private DraweeSpan(Builder builder) {
        imageUri = builder.uri;
        placeHolderImage = builder.placeHolderImage;
        fixedSize = builder.fixedSize;
        width = builder.width;
        height = builder.height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The line grows upwards to make room for the image.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            fm.descent = textFm.descent;
            fm.bottom = textFm.bottom;
            // The ascent is negative, so min picks the taller space; e.g. ascent -30, descent 8
            // and height 100 give min(-30, 8 - 100) = -92, making 92 px above the baseline plus 8
            // below, exactly the image height.
            fm.ascent = Math.min(textFm.ascent, textFm.descent - height);
            fm.top = Math.min(textFm.top, fm.ascent);
        }
        // The advance is the image width, whether that is the default, the setLayout width or the
        // loaded size.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // The placeholder may be null before the first attach, and then nothing is drawn.
        if (drawable == null) {
            return;
        }
        // Bounds start at the origin; the canvas translation below moves the image into place.
        drawable.setBounds(0, 0, width, height);
        canvas.save();
        // y is the baseline, so y plus the descent is the text's bottom, and subtracting the
        // height puts the image's bottom there, matching the room getSize made.
        canvas.translate(x, y + paint.getFontMetricsInt().descent - height);
        drawable.draw(canvas);
        canvas.restore();
    }

    Drawable getDrawable() {
        return draweeHolder != null ? draweeHolder.getTopLevelDrawable() : placeHolderImage;
    }

    /** Called by the text view that shows this span; starts loading the image. */
    void onAttach(DraweeTextView view) {
        textView = view;
        // The holder is built once and kept across detach and attach, so reattaching does not
        // start another load.
        if (draweeHolder == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                    .setPlaceholderImage(placeHolderImage)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            draweeHolder = DraweeHolder.create(hierarchy, view.getContext());
            // With an empty uri, or before Fresco is initialized, no controller is set and only
            // the placeholder is shown.
            if (!TextUtils.isEmpty(imageUri) && Fresco.hasBeenInitialized()) {
                draweeHolder.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(imageUri.startsWith("/") ? Uri.fromFile(new File(imageUri)) : Uri.parse(imageUri))
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                onImageSet(imageInfo);
                            }
                        })
                        .build());
            }
        }
        // Set on every attach because onDetach clears it; invalidations of this drawable then
        // reach DraweeTextView.invalidateDrawable.
        draweeHolder.getTopLevelDrawable().setCallback(view);
        draweeHolder.onAttach();
    }

    void onDetach() {
        if (draweeHolder != null) {
            draweeHolder.onDetach();
            // The callback is cleared so the drawable no longer points at the detached view.
            draweeHolder.getTopLevelDrawable().setCallback(null);
        }
        textView = null;
    }

    private void onImageSet(ImageInfo imageInfo) {
        // A fixed size keeps the setLayout values, and without an attached view there is no width
        // to fit or view to relayout.
        if (fixedSize || imageInfo == null || textView == null) {
            return;
        }
        int w = imageInfo.getWidth();
        int h = imageInfo.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The content width of the view; it is 0 or less before layout, and then no width limit is
        // applied.
        int maxWidth = textView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        if (maxWidth > 0 && w > maxWidth) {
            // The height keeps the aspect ratio with integer division; e.g. an 800x600 image with
            // maxWidth 400 gives h = 600 * 400 / 800 = 300 and w = 400.
            h = h * maxWidth / w;
            w = maxWidth;
        }
        // The view is asked to relayout only when the size really changes.
        if (w != width || h != height) {
            width = w;
            height = h;
            textView.onSpanSizeChanged();
        }
    }

    public static class Builder {
        private final String uri;
        private Drawable placeHolderImage;
        private boolean fixedSize = false;
        private int width = DEFAULT_SIZE;
        private int height = DEFAULT_SIZE;

        public Builder(String uri) {
            this.uri = uri;
        }

        public Builder setPlaceHolderImage(Drawable placeHolderImage) {
            this.placeHolderImage = placeHolderImage;
            return this;
        }

        /** Fixed size of the image in pixels. */
        public Builder setLayout(int width, int height) {
            this.width = width;
            this.height = height;
            // Makes onImageSet ignore the loaded image's size.
            this.fixedSize = true;
            return this;
        }

        public DraweeSpan build() {
            return new DraweeSpan(this);
        }
    }
}
