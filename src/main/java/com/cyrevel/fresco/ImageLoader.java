package com.cyrevel.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Shows images in SimpleDraweeViews through Fresco. Animated images play by themselves; an
 * empty address clears the view to its placeholder.
 */
public class ImageLoader {

    /** An image from the network (or any URI text; a path starting with / is a local file). */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (url != null && url.startsWith("/")) {
            loadFile(view, url);
        } else {
            show(view, TextUtils.isEmpty(url) ? null : Uri.parse(url), 0, 0);
        }
    }

    /** A drawable of the app's resources. */
    public static void loadDrawable(SimpleDraweeView view, int resId) {
        show(view, new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build(), 0, 0);
    }

    /** An image file on the device. */
    public static void loadFile(SimpleDraweeView view, String filePath) {
        loadFile(view, filePath, 0, 0);
    }

    /** An image file on the device, decoded at about width by height pixels. */
    public static void loadFile(SimpleDraweeView view, String filePath, int width, int height) {
        show(view, TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath)), width, height);
    }

    private static void show(SimpleDraweeView view, Uri uri, int width, int height) {
        if (view == null) {
            return;
        }
        ImageRequest request = null;
        if (uri != null) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            if (width > 0 && height > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            request = builder.build();
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}
