/*
 * Binds ResourceBean products into rows of a single layout through the bindData and
 * getItemLayoutId hooks of RecycleCommonAdapter. Each row shows the name, the icon or a default
 * image, a pay or member badge, the remark text, and a styled price line built by getPriceBuilder.
 * The price text depends on the product's sale and promotion values and on the member flag of the
 * user module read once at construction. Row taps pass the view and its bound position to the
 * inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class MicroclassResourceListAdapter extends RecycleCommonAdapter<ResourceBean> {
    private UserModule userModule;

    public MicroclassResourceListAdapter(Context context) {
        super(context);
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        holder.getTextView(R.id.resource_name).setText(data.getProductName());
        if (!TextUtils.isEmpty(data.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_icon), data.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_icon), R.drawable.default_book_image);
        }
        // Any non-zero sale price shows the pay badge even for member products; only free products
        // can show the member badge.
        if (data.getSalePrice() != 0) {
            holder.getImageView(R.id.resource_tab_image).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.resource_tab_image).setImageResource(R.drawable.resource_pay_tab_image);
        } else {
            if (data.getIsVip() == 1) {
                holder.getImageView(R.id.resource_tab_image).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.resource_tab_image).setImageResource(R.drawable.is_vip_image);
            } else {
                holder.getImageView(R.id.resource_tab_image).setVisibility(View.GONE);
            }
        }
        holder.getTextView(R.id.resource_description).setText(data.getRemark());
        // The position is the one captured at bind time, so it is stale if items move without a
        // rebind.
        holder.getView(R.id.resource_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // Built fresh on each bind from the product and the member flag read at construction.
        holder.getTextView(R.id.resource_price).setText(getPriceBuilder(data));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_microclass_resource_item;
    }

    /**
     * Span offsets count characters in the fixed labels: "限时价:¥" and "会员价:¥" are 5 characters,
     * "实付:¥" is 4, "/年" is 2 and the gap is 2 spaces, so editing any label means editing the
     * offsets too.
     */
    public SpannableStringBuilder getPriceBuilder(ResourceBean data) {
        String salePrice;
        String price;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Zero or negative sale prices fall through to the "免费" text.
        if (data.getSalePrice() > 0) {
            salePrice = "原价:¥" + data.getSalePrice() + "/年";
            if (data.getIsPromotion() == 1) {
                price = data.getSpecialPrice() + "";
                builder.append("限时价:¥" + price + "/年" + "  " + salePrice);
                // Example with price "99.0" (length 4): the colour covers 0..11, which is the
                // label, price and "/年"; the larger size covers 5..9, the digits only; the
                // strikethrough starts at 13 and crosses out the original price.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.5f), 5, price.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without a promotion, members see their member price first and the sale price
                // struck through.
                if (userModule.getIsVip() == 1) {
                    price = data.getVipPrice() + "";
                    builder.append("会员价:¥" + price + "/年" + "  " + salePrice);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.5f), 5, price.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    price = data.getVipPrice() + "";
                    // Non-members see the sale price as the amount to pay, with the member price
                    // after it in red.
                    builder.append("实付:¥" + data.getSalePrice() + "/年" + "  会员价:¥" + price + "/年");
                    // With sale price "50.0" (length 4): the colour covers 0..10, the larger size
                    // covers 4..8, and the red starts at 12, just after "/年" and the two spaces.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, ("" + data.getSalePrice()).length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.5f), 4, ("" + data.getSalePrice()).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe0000")), ("" + data.getSalePrice()).length() + 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            builder.append("免费");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
