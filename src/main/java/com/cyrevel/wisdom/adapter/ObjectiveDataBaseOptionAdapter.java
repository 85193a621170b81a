/*
 * Fills a ListView with the answer options of an objective question, one row per TopicOptionBean.
 * Each row shows the option text in red when its check state is set and in black otherwise. An
 * attachment view shows a fixed audio play icon, the image at the option's URL, or nothing,
 * depending on the option type. Inflated rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;

public class ObjectiveDataBaseOptionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<TopicOptionBean> topicOptionBeanList = new ArrayList<>();
    private Context context;

    public ObjectiveDataBaseOptionAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws; a null list would make getCount throw.
     */
    public void setTopicOptionBeanList(ArrayList<TopicOptionBean> mTopicOptionBeanList) {
        this.topicOptionBeanList = mTopicOptionBeanList;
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
        TopicOptionBean topicOptionBean = topicOptionBeanList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so inflate does not apply the layout root's layout
            // params; the ViewHolder is built once here and reused on later calls.
            convertView = inflater.inflate(R.layout.adapter_database_choice_option_item, null);
            viewHolder = new ViewHolder();
            viewHolder.optionText = (TextView) convertView.findViewById(R.id.objective_option_text);
            viewHolder.optionAttach = (SimpleDraweeView) convertView.findViewById(R.id.objective_option_attach);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a color, so a recycled row never keeps the previous option's
        // highlight.
        if (topicOptionBean.isCheckState()) {
            viewHolder.optionText.setTextColor(Color.parseColor("#ff0000"));//选中出现红色的字
        } else {
            viewHolder.optionText.setTextColor(Color.parseColor("#000000"));//否则就是黑色的
        }
        viewHolder.optionText.setText(topicOptionBean.getOptionContent());
        // The constant-first equals is null-safe: a null or unknown option type reaches the last
        // branch and hides the attachment, which also clears it from a recycled row.
        if ("audio".equals(topicOptionBean.getOptionType())) {
            viewHolder.optionAttach.setVisibility(View.VISIBLE);
            ImageLoader.loadDrawable(viewHolder.optionAttach, R.drawable.audio_play_play_bt);
        } else if ("image".equals(topicOptionBean.getOptionType())) {
            viewHolder.optionAttach.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(viewHolder.optionAttach, topicOptionBean.getOptionUrl());
        } else {
            viewHolder.optionAttach.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the two child views looked up once per inflated row, saving findViewById on every
     * getView call.
     */
    public class ViewHolder {
        public TextView optionText;  // 内容
        public SimpleDraweeView optionAttach; // 图片
    }
}
