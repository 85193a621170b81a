/*
 * Flattens letter groups into one position space for a recycler. getItemCount sums each group's
 * count. getItem walks the groups, subtracting each size until the position falls inside one, then
 * asks that group for the entry at that offset. onBindViewHolder switches on the returned type to
 * show a letter or a region name in the same row layout. getPositionForSection uses the same
 * running offset to find a letter's row. Every lookup walks the groups in order.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.RegionAreaBean;
import com.cyrevel.wisdom.bean.RegionAreaFirstLetterBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Child regions grouped by first letter in one flat list: each group gives getItemCount() rows,
 * its letter first and then its regions. For groups of 2 and 3 regions, rows 0 and 3 are letters.
 * A tap on a region hands it to the listener.
 */
public class RegionAreaCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private RegionAreaCategoryListener listener;
    /**
     * The list is held by reference, and getItemCount and getItem recompute from it on every call.
     * Edits to the list or its groups show only after a notify call.
     */
    private List<RegionAreaFirstLetterBean> dataList = new ArrayList<>();

    public RegionAreaCategoryRecyclerAdapter(Context context, RegionAreaCategoryListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<RegionAreaFirstLetterBean> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<RegionAreaFirstLetterBean>();
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_region_choose_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // One layout serves both row kinds, so each branch sets the visibility of both views.
        // Otherwise a recycled region row rebound as a letter would keep its name showing.
        Object item = getItem(position);
        if (item instanceof RegionAreaFirstLetterBean) {
            holder.getTextView(R.id.region_letter).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.region_letter).setText(((RegionAreaFirstLetterBean) item).getFirstLetter());
            holder.getTextView(R.id.region_name).setVisibility(View.GONE);
        } else if (item instanceof RegionAreaBean) {
            final RegionAreaBean region = (RegionAreaBean) item;
            holder.getTextView(R.id.region_letter).setVisibility(View.GONE);
            holder.getTextView(R.id.region_name).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.region_name).setText(region.getName());
            // Letter rows set no listener, but they hide the name view. A listener left on it from
            // a recycled region row therefore cannot receive taps there.
            holder.getTextView(R.id.region_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(region);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // This is recomputed on every call by summing group sizes. For example, groups of 3 and 4
        // give 7 rows.
        int count = 0;
        for (RegionAreaFirstLetterBean group : dataList) {
            count += group.getItemCount();
        }
        return count;
    }

    /**
     * The group's letter bean for a letter row, the region for any other row, null past the end.
     */
    public Object getItem(int position) {
        int groupFirstIndex = 0;
        for (RegionAreaFirstLetterBean group : dataList) {
            int size = group.getItemCount();
            // Take groups of sizes 3 and 4. For position 5, the first test 5 < 3 fails and the
            // offset becomes 3. Then 5 - 3 = 2 < 4, so the second group's entry 2 is returned.
            if (position - groupFirstIndex < size) {
                return group.getItem(position - groupFirstIndex);
            }
            groupFirstIndex += size;
        }
        return null;
    }

    /**
     * The row of the letter's group (case ignored), or -1 when there is none.
     */
    public int getPositionForSection(char section) {
        int groupFirstIndex = 0;
        for (RegionAreaFirstLetterBean group : dataList) {
            String letter = group.getFirstLetter();
            // Only the first character of the letter is compared, upper-cased on both sides. So
            // 'b' matches a group whose letter is "B", and null or empty letters are skipped.
            if (letter != null && letter.length() > 0 && Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase(section)) {
                // The search stops at the first matching group. If that group is empty the result
                // is -1, and later groups with the same letter are not tried.
                return group.getItemCount() > 0 ? groupFirstIndex : -1;
            }
            // This is the same running offset as in getItem, so the row returned is the one
            // getItem maps to that group's entry 0.
            groupFirstIndex += group.getItemCount();
        }
        return -1;
    }

    public interface RegionAreaCategoryListener {
        void onItemClick(RegionAreaBean data);
    }
}
