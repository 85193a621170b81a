package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.UserCardBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The user's cards: name, code and state. A card not yet activated (status other than 1) offers
 * "激活", whose tap reports the position; an activated card shows "已激活" and takes no tap.
 */
public class UserCardRecyclerAdapter extends RecycleCommonAdapter<UserCardBean> {

    public UserCardRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, UserCardBean data) {
        holder.getTextView(R.id.card_name).setText(data.getCardName());
        holder.getTextView(R.id.card_code).setText(data.getCardCode());
        if (data.getStatus() == 1) {
            holder.getTextView(R.id.card_status).setText("已激活");
            holder.getTextView(R.id.card_status).setEnabled(false);
            holder.getTextView(R.id.card_status).setOnClickListener(null);
        } else {
            holder.getTextView(R.id.card_status).setText("激活");
            holder.getTextView(R.id.card_status).setEnabled(true);
            holder.getTextView(R.id.card_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_user_card_item;
    }
}
