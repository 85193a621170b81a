/*
 * Lists resource packages by product name and shows one selected row in a highlight colour, with
 * all others in the default text colour. The selection is an index kept here and changed only
 * through setSelectPosition, which redraws the whole list. Taps on a name report the position to
 * the inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

public class StudentSTBookChooseAdapter extends RecycleCommonAdapter<ResourcePackageBean>{

    /**
     * -1 matches no position, so nothing is highlighted until setSelectPosition is called.
     */
    private int selectPos = -1;

    public StudentSTBookChooseAdapter(Context context) {
        super(context);
    }

    /**
     * Every row is redrawn so the old selection loses its colour and the new one gains it; passing
     * -1 clears the highlight.
     */
    public void setSelectPosition(int pos){
        selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourcePackageBean data) {

        holder.getTextView(R.id.book_name).setText(data.getProductName());

        // Both branches set a colour, so a row never keeps the highlight after the selection
        // moves.
        if (selectPos  == position){
            holder.getTextView(R.id.book_name).setTextColor(Color.parseColor("#44ACF0"));
        }else {
            holder.getTextView(R.id.book_name).setTextColor(Color.parseColor("#333333"));

        }

        // A tap reports the position only; the highlight changes only if the caller then calls
        // setSelectPosition.
        holder.getTextView(R.id.book_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_st_book_choose_item;
    }
}
