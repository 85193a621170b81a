/*
 * Shows resource catalog entries as rows with a name and a rating of up to three stars, and
 * forwards a tap on a row to the inherited item click listener with its position. Stars are drawn
 * by switching the alpha of three fixed image views between 0 and 1 rather than changing their
 * visibility, so hidden stars still take up their space in the row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StudentSelfTestingCatalogRecyclerAdapter extends RecycleCommonAdapter<ResourceCatalogBean> {

    private UserModule userModule;
    private List<ResourceCatalogBean> catalogBeanList = new ArrayList<>();

    public StudentSelfTestingCatalogRecyclerAdapter(Context context) {
        super(context);
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceCatalogBean data) {
        holder.getTextView(R.id.catalog_name_text).setText(data.getCatalogName());
        // All three stars are cleared first because holders are recycled; without this reset a row
        // would keep stars from the item last bound to it.
        holder.getImageView(R.id.catalog_star1).setAlpha(0.0f);
        holder.getImageView(R.id.catalog_star2).setAlpha(0.0f);
        holder.getImageView(R.id.catalog_star3).setAlpha(0.0f);
        // A star value of 1 to 3 lights that many stars from the left, e.g. 2 lights star1 and
        // star2 only; 0, a negative value or anything above 3 leaves all three hidden.
        if (data.getStar() == 1) {
            holder.getImageView(R.id.catalog_star1).setAlpha(1.0f);
        } else if (data.getStar() == 2) {
            holder.getImageView(R.id.catalog_star1).setAlpha(1.0f);
            holder.getImageView(R.id.catalog_star2).setAlpha(1.0f);
        } else if (data.getStar() == 3) {
            holder.getImageView(R.id.catalog_star1).setAlpha(1.0f);
            holder.getImageView(R.id.catalog_star2).setAlpha(1.0f);
            holder.getImageView(R.id.catalog_star3).setAlpha(1.0f);
        }

        holder.getView(R.id.catalog_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so an item click listener must be set before any
                // row can be tapped.
                onItemClickListener.onItemClick(v, position);
            }
        });


    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_self_testing_catalog_item;
    }
}
