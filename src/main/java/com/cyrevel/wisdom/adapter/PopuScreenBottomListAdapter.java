/*
 * Feeds a list view with plain strings and an optional header row. hasTitle decides from the
 * current title whether the header exists, and getCount, getItem and getView all ask it each time.
 * This keeps the index offset consistent after setTitle changes the title. Each row is one text
 * view and a divider.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bottom sheet. A non-empty title takes row 0 in grey, and the items follow it, so
 * row p is item p - 1; without a title row p is item p.
 */
public class PopuScreenBottomListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String title = "";
    private List<String> datalist = new ArrayList<>();

    public PopuScreenBottomListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setTitle(String title) {
        // Null is stored as empty, which hasTitle treats as no header.
        this.title = title == null ? "" : title;
        notifyDataSetChanged();
    }

    public void setDatalist(List<String> datalist) {
        this.datalist = datalist != null ? datalist : new ArrayList<String>();
        notifyDataSetChanged();
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public int getCount() {
        // A title and 3 items give 4 rows, while no title and 3 items give 3 rows.
        return datalist.size() + (hasTitle() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (hasTitle()) {
            // With a title, row 2 returns datalist item 1.
            return position == 0 ? title : datalist.get(position - 1);
        }
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_popu_screen_bottom_list_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.homework_condition_adapter_text);
        // getItem already applies the title offset, so this text is the header on row 0 and item p
        // - 1 after it.
        text.setText((String) getItem(position));
        // Rows are recycled, so both branches set the colour. Otherwise a reused header view would
        // keep its grey on an item row.
        if (hasTitle() && position == 0) {
            text.setTextColor(Color.parseColor("#999999"));
        } else {
            text.setTextColor(Color.parseColor("#333333"));
        }
        // No divider under the last row.
        convertView.findViewById(R.id.bottom_line).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
