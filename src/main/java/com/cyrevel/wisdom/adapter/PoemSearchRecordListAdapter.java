/*
 * Binds search-history records to rows and sends two tap targets on each row to separate methods
 * of one listener. Both callbacks receive the record bean itself rather than a position, so the
 * caller must find it in its own data.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.PoemSearchRecordBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The poem search history: a tap on a word searches it again, the cross deletes that record.
 */
public class PoemSearchRecordListAdapter extends RecycleCommonAdapter<PoemSearchRecordBean> {

    /**
     * This may be null, in which case both taps do nothing.
     */
    private PoemSearchRecordListener listener;

    public PoemSearchRecordListAdapter(Context context, PoemSearchRecordListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final PoemSearchRecordBean data) {
        holder.getTextView(R.id.record_text).setText(data.getSearchWord());
        holder.getTextView(R.id.record_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bean captured at bind time is passed, so the callback names the right
                    // record even if row positions have shifted since.
                    listener.onRecordClick(data);
                }
            }
        });
        holder.getImageView(R.id.record_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordDelete(data);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_poem_search_record_item;
    }

    public interface PoemSearchRecordListener {
        void onRecordClick(PoemSearchRecordBean data);

        void onRecordDelete(PoemSearchRecordBean data);
    }
}
