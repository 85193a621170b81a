/*
 * Binds resource packages into list rows with the icon, name, item count, type tags, view count,
 * praise count and praise state. Taps pass the bound bean itself to PackageListListener rather
 * than a position. The row or the icon reports an open, and the praise icon or praise text reports
 * a praise. The adapter never changes praise state itself, so the listener has to update the bean
 * and refresh the list.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.Arrays;

public class HomePackageListRecyclerAdapter extends RecycleCommonAdapter<ResourcePackageBean> {

    private PackageListListener listener;
    /**
     * Kept so a new tag adapter can be built on every bind.
     */
    private Context context;

    public HomePackageListRecyclerAdapter(Context context, PackageListListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ResourcePackageBean data) {
        if (data.getProductIcon() != null && !TextUtils.isEmpty(data.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.package_image), data.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.package_image), R.drawable.default_book_image);
        }
        holder.getTextView(R.id.package_name_text).setText(data.getProductName());
        holder.getTextView(R.id.package_label_text).setText(data.getProductNum() + "个");
        // A new tag adapter is attached on every bind, and the else branch sets an empty list, so
        // a recycled row never shows another package's tags.
        ResourceTypeTagAdapter resourceTypeTagAdapter = new ResourceTypeTagAdapter(context);
        holder.getTagFlowLayout(R.id.product_type_flow_layout).setAdapter(resourceTypeTagAdapter);
        if (data.getProductType() != null && !TextUtils.isEmpty(data.getProductType())) {
            // Splits on commas without trimming, and inner empty parts are kept. For example, "a,
            // b" gives "a" and " b", while "a,,b" gives "a", "" and "b".
            String[] typeArray = data.getProductType().split(",");
            resourceTypeTagAdapter.setStringList(Arrays.asList(typeArray));
        } else {
            resourceTypeTagAdapter.setStringList(new ArrayList<String>());
        }

        // Both counts are formatted by CommonUtils.dealBigNumber before display.
        holder.getTextView(R.id.look_text).setText(CommonUtils.dealBigNumber(data.getAccessNum()));
        holder.getTextView(R.id.praise_text).setText(CommonUtils.dealBigNumber(data.getPraiseNum()) + "");

        // Only 0 shows the unselected icon; any other value counts as praised.
        if (data.getIsMark() == 0) {
            holder.getImageView(R.id.praise_image).setImageResource(R.drawable.praise_unselect);
        } else {
            holder.getImageView(R.id.praise_image).setImageResource(R.drawable.praise_selected);
        }

        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bean captured at bind time is passed on, so the listener can change it
                    // directly.
                    listener.onPackageClick(data);
                }
            }
        });
        holder.getSimpleDraweeView(R.id.package_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPackageClick(data);
                }
            }
        });

        // The praise icon and the praise count text both trigger the same callback.
        holder.getImageView(R.id.praise_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraisePackage(data);
                }
            }
        });

        holder.getTextView(R.id.praise_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraisePackage(data);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_home_package_list_item;
    }

    public interface PackageListListener {
        public void onPackageClick(ResourcePackageBean resourcePackageBean);

        public void onPraisePackage(ResourcePackageBean resourcePackageBean);
    }
}
