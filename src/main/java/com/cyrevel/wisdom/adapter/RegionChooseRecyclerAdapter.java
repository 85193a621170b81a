package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.wisdom.bean.RegionBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Regions sorted by first letter. The first region of each letter carries the letter above it,
 * and getPositionForSection finds that row for the side bar. A tap reports the position.
 */
public class RegionChooseRecyclerAdapter extends RecycleCommonAdapter<RegionBean> {

    public RegionChooseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, RegionBean data) {
        String letter = getLetter(data);
        if (position == 0 || !letter.equals(getLetter(commonDataList.get(position - 1)))) {
            holder.getTextView(R.id.region_letter).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.region_letter).setText(letter);
        } else {
            holder.getTextView(R.id.region_letter).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.region_name).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.region_name).setText(data.getName());
        holder.getTextView(R.id.region_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    private static String getLetter(RegionBean regionBean) {
        String first = regionBean.getFirstpinying();
        return TextUtils.isEmpty(first) ? "#" : first.substring(0, 1).toUpperCase();
    }

    /**
     * The first row whose letter is the given one (case ignored), or -1 when none is.
     */
    public int getPositionForSection(char section) {
        String letter = String.valueOf(section).toUpperCase();
        for (int i = 0; i < commonDataList.size(); i++) {
            if (getLetter(commonDataList.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_region_choose_item;
    }
}
