/*
 * Binds order items, each wrapping a ResourceBean, into rows showing the product's icon, name,
 * description and creation time. A state set through setOrderState chooses how the row is drawn:
 * state 0 shows the purchase area with the amount due and a styled price line from
 * getPriceBuilder, and state 1 hides that area and shows "已完成". A tap on the purchase button goes
 * to the inherited onItemClickListener with the bound position.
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
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceOrderBean;
import com.cyrevel.wisdom.cloud.R;

public class MyOrderListAdapter extends RecycleCommonAdapter<ResourceOrderBean> {
    /**
     * Starts at -1, which matches neither branch in bindData, so the purchase views are left as
     * the holder last had them until 0 or 1 is set.
     */
    private int orderState = -1;

    public MyOrderListAdapter(Context context) {
        super(context);
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceOrderBean data) {
        // Each order must carry its product info, since every field in the row is read from it.
        ResourceBean resourceBean = data.getProductInfo();
        holder.getTextView(R.id.resource_name).setText(resourceBean.getProductName());
        if (!TextUtils.isEmpty(resourceBean.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_icon), resourceBean.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_icon), R.drawable.default_book_image);
        }
        holder.getTextView(R.id.resource_description).setText(resourceBean.getProductDesc());
        holder.getTextView(R.id.create_time).setText(resourceBean.getCreateTime());
        if (orderState == 0) {
            holder.getView(R.id.purchase_view).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.purchase_price).setText("需付:¥" + data.getOrderPrice());
            holder.getTextView(R.id.resource_price).setText(getPriceBuilder(resourceBean));
        } else if (orderState == 1) {
            holder.getView(R.id.purchase_view).setVisibility(View.GONE);
            holder.getTextView(R.id.resource_price).setText("已完成");
        }
        // The listener is set for every state, but in state 1 the button sits inside the hidden
        // purchase area.
        holder.getTextView(R.id.purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_my_order_item;
    }

    /**
     * Unlike the resource list's version, neither price here has the "/年" suffix, so the offsets
     * differ: the 5-character label, the price, then 2 spaces before the original price.
     */
    public SpannableStringBuilder getPriceBuilder(ResourceBean data) {
        String salePrice;
        String price;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        salePrice = "原价:¥" + data.getSalePrice();
        if (data.getIsPromotion() == 1) {
            price = data.getSpecialPrice() + "";
            builder.append("限时价:¥" + price + "  " + salePrice);
        } else {
            price = data.getVipPrice() + "";
            builder.append("会员价:¥" + price + "  " + salePrice);
        }
        // Example with price "30" (length 2): the colour covers 0..7, the label and price; the
        // larger size covers 5..7, the digits; the strikethrough starts at 9, after the two
        // spaces, and runs to the end.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.5f), 5, price.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StrikethroughSpan(), price.length() + 7, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
