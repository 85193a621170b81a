/*
 * Adapts topic options to a BaseAdapter list. It inflates a row only when no recycled view is
 * passed in, and fills each row with either the option's picture or its text.
 * setTopicOptionBeanList keeps the caller's list by reference and notifies, so that list is what
 * getCount and getView read afterwards.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a matching topic in the topic bank, read only: each option's text, or its picture.
 */
public class DataBaseMatchOptionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Never null, because the setter swaps a null list for an empty one.
     */
    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();

    public DataBaseMatchOptionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setTopicOptionBeanList(List<TopicOptionBean> topicOptionBeanList) {
        this.topicOptionBeanList = topicOptionBeanList != null ? topicOptionBeanList : new ArrayList<TopicOptionBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topicOptionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicOptionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; only a null one is inflated, using the choice
        // option row layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_database_choice_option_item, parent, false);
        }
        TopicOptionBean option = topicOptionBeanList.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.objective_option_text);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.objective_option_attach);
        // A picture URL hides the text and no URL hides the picture; each branch sets both views'
        // visibility because a reused row may come from an option of the other kind.
        if (!TextUtils.isEmpty(option.getOptionUrl())) {
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            ImageLoader.loadImage(image, option.getOptionUrl());
        } else {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(option.getOptionContent());
        }
        return convertView;
    }
}
