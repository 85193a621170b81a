/*
 * Binds mistake catalog entries, showing each entry's name and question count, and is used as the
 * nested list inside the mistake book rows. Tapping a row passes that row's MistakeCatalogBean,
 * captured when it is bound, to the listener given to the constructor; a null listener makes taps
 * do nothing.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.MistakeCatalogBean;
import com.cyrevel.wisdom.cloud.R;

public class MistakeCatalogListAdapter extends RecycleCommonAdapter<MistakeCatalogBean> {
    private MistakeCatalogListener listener;

    public MistakeCatalogListAdapter(Context context, MistakeCatalogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final MistakeCatalogBean data) {
        holder.getTextView(R.id.catalog_name).setText(data.getCatalogName());
        // The count is followed by the "题" suffix, as in the book rows.
        holder.getTextView(R.id.topic_number).setText(data.getStatNum() + "题");
        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCatalogClick(data);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_mistake_catalog_item;
    }

    public interface MistakeCatalogListener {
        void onCatalogClick(MistakeCatalogBean data);
    }
}
