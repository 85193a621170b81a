package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.DragGridView;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a sort topic as grid cells, each its picture or its text. The list is the
 * topic's own option list: the order in it is the answer, so reorderItems moves the option in
 * that list. While a cell is dragged, setHideItem leaves its place empty.
 */
public class DoSortGridAdapter extends BaseAdapter implements DragGridView.DragGridAdapter {

    private LayoutInflater inflater;
    private List<TopicOptionBean> optionList = new ArrayList<>();
    private int hidePosition = -1;

    public DoSortGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<TopicOptionBean> optionList) {
        this.optionList = optionList != null ? optionList : new ArrayList<TopicOptionBean>();
        notifyDataSetChanged();
    }

    /**
     * Moves the option at oldPosition to newPosition, shifting those between.
     */
    public void reorderItems(int oldPosition, int newPosition) {
        if (oldPosition == newPosition || oldPosition < 0 || newPosition < 0
                || oldPosition >= optionList.size() || newPosition >= optionList.size()) {
            return;
        }
        TopicOptionBean moved = optionList.remove(oldPosition);
        optionList.add(newPosition, moved);
        if (hidePosition == oldPosition) {
            hidePosition = newPosition;
        }
        notifyDataSetChanged();
    }

    /**
     * The cell at this position is drawn empty (-1 for none).
     */
    public void setHideItem(int hidePosition) {
        this.hidePosition = hidePosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_do_sort_grid_item, parent, false);
        }
        TopicOptionBean option = optionList.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.sort_option_text);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.sort_option_image);
        if (!TextUtils.isEmpty(option.getOptionUrl())) {
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            ImageLoader.loadImage(image, option.getOptionUrl());
        } else {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(option.getOptionContent());
        }
        convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
