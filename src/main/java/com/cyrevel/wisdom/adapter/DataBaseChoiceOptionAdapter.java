package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The options of a choice or oral-math topic in the topic bank, read only. With letters on, each
 * is prefixed "A. ", "B. " and so on; a picture option shows its picture.
 */
public class DataBaseChoiceOptionAdapter extends RecycleCommonAdapter<TopicOptionBean> {

    private boolean letter = false;

    public DataBaseChoiceOptionAdapter(Context context) {
        super(context);
    }

    public void setLetter(boolean letter) {
        this.letter = letter;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, TopicOptionBean data) {
        String content = data.getOptionContent() == null ? "" : data.getOptionContent();
        holder.getTextView(R.id.objective_option_text).setText(letter ? (char) ('A' + position) + ". " + content : content);
        if (!TextUtils.isEmpty(data.getOptionUrl())) {
            holder.getSimpleDraweeView(R.id.objective_option_attach).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.objective_option_attach), data.getOptionUrl());
        } else {
            holder.getSimpleDraweeView(R.id.objective_option_attach).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_database_choice_option_item;
    }
}
