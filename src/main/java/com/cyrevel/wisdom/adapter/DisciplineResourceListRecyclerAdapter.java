/*
 * Binds resource packages into rows and passes a tapped package to the
 * DisciplineResourceAdapterListener given at construction. That listener may be null, and then
 * taps do nothing.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Rows of resource packages with cover, name and discipline. A tap hands the package to the
 * listener.
 */
public class DisciplineResourceListRecyclerAdapter extends RecycleCommonAdapter<ResourcePackageBean> {

    private DisciplineResourceAdapterListener listener;

    public DisciplineResourceListRecyclerAdapter(Context context, DisciplineResourceAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final ResourcePackageBean data) {
        holder.getTextView(R.id.resource_name_text).setText(data.getProductName());
        // Without an icon URL the default book picture is loaded, so a recycled row never keeps
        // another package's cover.
        if (!TextUtils.isEmpty(data.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), data.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
        }
        // The VIP badge is hidden on every row.
        holder.getImageView(R.id.vip_image).setVisibility(View.INVISIBLE);
        // An empty discipline name hides its label; both branches set visibility because the
        // holder may be recycled from a row in the other state.
        if (TextUtils.isEmpty(data.getDisciplineName())) {
            holder.getTextView(R.id.resource_type_text).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.resource_type_text).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.resource_type_text).setText(data.getDisciplineName());
        }
        holder.getView(R.id.click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPackage(data);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_discipline_resource_item;
    }

    /**
     * Receives the package whose row was tapped, called from the row's click listener on the main
     * thread.
     */
    public interface DisciplineResourceAdapterListener {
        void onClickPackage(ResourcePackageBean resourcePackageBean);
    }
}
