/*
 * Builds one ZoomableDraweeView per page on demand in instantiateItem and removes it in
 * destroyItem. The image URI comes from getImageUri, and its decode size is capped by the
 * DisplayMetrics given at construction. setGestures adds a GestureDetector that watches touches
 * without consuming them, so a single tap and a long press reach the listener while the view keeps
 * its own zooming.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.ui.ZoomableDraweeView;
import com.cyrevel.wisdom.bean.AttachBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable page per picture: the server address, or the local file while there is none,
 * decoded at most at screen size. The page's transition name is the address, for the shared
 * element animation. A single tap and a long press on a page go to the listener.
 */
public class ViewPageImageAdapter extends PagerAdapter {

    private Context context;
    private List<AttachBean> imageList;
    private DisplayMetrics displayMetrics;
    private ZoomableDraweeView.OnClickListener listener;

    public ViewPageImageAdapter(Context context, ArrayList<AttachBean> imageList, DisplayMetrics displayMetrics,
                                ZoomableDraweeView.OnClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.imageList = imageList != null ? imageList : new ArrayList<AttachBean>();
        this.displayMetrics = displayMetrics;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AttachBean attachBean = imageList.get(position);
        // A new view is built for every page. Nothing is recycled between pages.
        ZoomableDraweeView imageView = new ZoomableDraweeView(context);
        // A new view has no hierarchy yet. FIT_CENTER shows the whole picture without cropping.
        if (!imageView.hasHierarchy()) {
            imageView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
        }
        // When neither an address nor a local path exists, the request stays null and the
        // controller loads no image.
        Uri uri = getImageUri(attachBean);
        ImageRequestBuilder request = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri);
        // ResizeOptions cap the decode at the screen's pixel size, for example 1080×1920, so a
        // large photo is scaled down when decoded. Without metrics, no cap is set.
        if (request != null && displayMetrics != null) {
            request.setResizeOptions(new ResizeOptions(displayMetrics.widthPixels, displayMetrics.heightPixels));
        }
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request == null ? null : request.build())
                .setOldController(imageView.getController())
                .build());
        // Uses the server address even when the picture was loaded from a local file, so a page
        // with no address gets a null transition name.
        ViewCompat.setTransitionName(imageView, attachBean.getUrl());
        setGestures(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    /**
     * The address wins over the local path. A value starting with "/" is treated as a file path
     * and becomes a file URI, and anything else, such as an http address, is parsed as it is.
     */
    private Uri getImageUri(AttachBean attachBean) {
        String url = attachBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = attachBean.getFileSdCardPath();
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }

    /**
     * Taps are read beside the view's own touch handling, which keeps zooming.
     */
    private void setGestures(View imageView) {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongClick();
                }
            }
        });
        // In standard View touch handling, a clickable view consumes the down event, so the rest
        // of the gesture keeps arriving and the detector can confirm taps and long presses.
        imageView.setClickable(true);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false passes every event on to the view's own onTouchEvent, so zooming
                // and panning still work. The detector only watches.
                return false;
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt on every data change, so a removed picture leaves no stale page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
