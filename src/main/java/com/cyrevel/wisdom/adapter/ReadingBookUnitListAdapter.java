/*
 * Lists a book's units in an adapter view, one row per unit showing its name and start page. The
 * list is given once at construction and held by reference, with no setter. A change to it shows
 * only after the caller calls notifyDataSetChanged.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.wisdom.bean.ReadingUnitBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The units of a read-along book, each with the page it starts on.
 */
public class ReadingBookUnitListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ReadingUnitBean> unitList;

    public ReadingBookUnitListAdapter(Context context, List<ReadingUnitBean> unitList) {
        inflater = LayoutInflater.from(context);
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.unitList = unitList != null ? unitList : new ArrayList<ReadingUnitBean>();
    }

    @Override
    public int getCount() {
        return unitList.size();
    }

    @Override
    public Object getItem(int position) {
        return unitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a unit if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_reading_book_unit_item, parent, false);
        }
        // Each row is rebound in full, so a recycled view takes on this unit's name and page. Page
        // 12, for example, shows as "P12".
        ReadingUnitBean unit = unitList.get(position);
        ((TextView) convertView.findViewById(R.id.unit_name)).setText(unit.getUnitName());
        ((TextView) convertView.findViewById(R.id.unit_page)).setText("P" + unit.getPageNo());
        return convertView;
    }
}
