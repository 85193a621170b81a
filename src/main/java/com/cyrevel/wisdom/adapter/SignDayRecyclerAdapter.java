/*
 * Draws a fixed row of 30 day markers, where the first signNumber days show the signed icon and
 * the rest show the unsigned one. setSignNumber stores the count and redraws every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.cloud.R;

public class SignDayRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private int signNumber = 0;

    public SignDayRecyclerAdapter(Context mContext) {
        context = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSignNumber(int signNumber) {
        this.signNumber = signNumber;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_sign_day_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // With signNumber 5, positions 0 to 4 (days 1 to 5) are signed. A value of 0 marks none,
        // and 30 or more marks all of them.
        if (position < signNumber) {
            holder.getImageView(R.id.poem_day_sign).setImageResource(R.drawable.poem_day_signed);
        } else {
            holder.getImageView(R.id.poem_day_sign).setImageResource(R.drawable.poem_day_unsign);
        }
        // The first marker hides its left connector and the last, position 29, hides its right
        // one, which matches the count of 30 in getItemCount. Both branches set visibility because
        // holders are reused.
        if (position == 0) {
            holder.getView(R.id.left_line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.left_line).setVisibility(View.VISIBLE);
        }
        if (position == 29) {
            holder.getView(R.id.right_line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.right_line).setVisibility(View.VISIBLE);
        }
        // Labels are one-based, so position 0 reads day 1.
        holder.getTextView(R.id.day_number_text).setText("第" + (position + 1) + "天");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return 30;
    }
}
