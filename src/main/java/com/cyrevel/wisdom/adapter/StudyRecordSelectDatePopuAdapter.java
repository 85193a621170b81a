/*
 * Feeds a popup list of single-line text rows, each with a divider below it, and reports the
 * tapped row through its own StudyRecordPopuListener. Each row is one string in dataList; the
 * setters build those strings from resource packages, a caller's string list, or study record
 * dates, then refresh the whole list. Only the position is reported, so the listener has to map it
 * back to the list it supplied.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordSelectDatePopuAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private StudyRecordPopuListener listener;

    public interface StudyRecordPopuListener {
        void onItemClick(int position);
    }

    /**
     * setStringList replaces this reference with the caller's own list, so later clears from
     * setResourcePackageBeanList, setDataList or clearDataList empty that caller's list too.
     */
    private List<String> dataList = new ArrayList<>();

    public StudyRecordSelectDatePopuAdapter(Context context, StudyRecordPopuListener listener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_popu_screen_bottom_list_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        // The position is captured when the row is bound, and the click reports that value.
        String name = dataList.get(position);
        holder.getTextView(R.id.homework_condition_adapter_text).setText(name);
        holder.getTextView(R.id.homework_condition_adapter_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // The last row hides its divider, and INVISIBLE keeps its height the same as the others.
        // Both branches set visibility because holders are recycled.
        if (position == dataList.size() - 1) {
            holder.getView(R.id.bottom_line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setResourcePackageBeanList(List<ResourcePackageBean> resourcePackageBeanList) {
        // The argument is iterated directly, so it must not be null; each package contributes its
        // product name.
        dataList.clear();
        for (ResourcePackageBean resourcePackageBean : resourcePackageBeanList) {
            dataList.add(resourcePackageBean.getProductName());
        }
        this.notifyDataSetChanged();
    }

    public void setStringList(List<String> dateTypeList) {
        // Keeps the caller's list by reference instead of copying it.
        this.dataList = dateTypeList;
        this.notifyDataSetChanged();
    }

    // popuState: 4 year, 3 season, 2 month, 1 week
    public void setDataList(List<StudyRecordDateBean> dateTypeList, int popuState) {
        // A popuState outside 1 to 4 leaves the list empty after this clear; every other value
        // formats one row per date bean.
        dataList.clear();
        if (popuState == 4) {
            for (StudyRecordDateBean dateBean : dateTypeList) {
                dataList.add(dateBean.getYear() + "年");
            }
        } else if (popuState == 3) {
            for (StudyRecordDateBean dateBean : dateTypeList) {
                // The season number is shown as stored, e.g. season 2 becomes "…年 第2季度".
                dataList.add(dateBean.getYear() + "年 第" + dateBean.getSeason() + "季度");
            }
        } else if (popuState == 2) {
            for (StudyRecordDateBean dateBean : dateTypeList) {
                dataList.add(dateBean.getYear() + "年 " + dateBean.getMonth() + "月");
            }
        } else if (popuState == 1) {
            for (StudyRecordDateBean dateBean : dateTypeList) {
                // Week indexes start at 0 while the label counts from 1, so week 0 with a year Y
                // shows as "Y年 第1周: " followed by the week description.
                dataList.add(dateBean.getYear() + "年 第" + (dateBean.getWeek() + 1) + "周: " + dateBean.getWeekDes());
            }
        }
        this.notifyDataSetChanged();
    }

    public void clearDataList() {
        // Empties the rows, and with them any list that was handed to setStringList.
        dataList.clear();
        this.notifyDataSetChanged();
    }
}
