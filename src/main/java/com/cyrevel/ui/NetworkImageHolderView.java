package com.cyrevel.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Banner page holder for the home page: one picture filling the page, loaded from the resource's
 * banner URL, with the default banner image until it arrives.
 */
public class NetworkImageHolderView implements Holder<ResourceBean> {

    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        imageView.getHierarchy().setPlaceholderImage(R.drawable.default_banner_image);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, ResourceBean data) {
        ImageLoader.loadImage(imageView, data.getBannerUrl());
    }
}
