/*
 * Binds poem summaries to recycler rows through the base adapter and its shared holder. A row tap
 * goes to the base class's item click listener with the row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.wisdom.bean.PoemBriefBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Poem rows: the title, then "[dynasty] author". A tap reports the position.
 */
public class PoemBriefListAdapter extends RecycleCommonAdapter<PoemBriefBean> {

    public PoemBriefListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, PoemBriefBean data) {
        holder.getTextView(R.id.poem_title).setText(data.getPoetryTitle());
        // A null author becomes empty so the string below never shows "null". For example, dynasty
        // "唐" with no author gives "[唐] ".
        String author = data.getAuthor() == null ? "" : data.getAuthor();
        if (!TextUtils.isEmpty(data.getDynasty())) {
            author = "[" + data.getDynasty() + "] " + author;
        }
        holder.getTextView(R.id.poem_author).setText(author);
        // The listener field is read at click time, so a listener set after binding still gets the
        // tap. The position is the one captured when the row was bound.
        holder.getView(R.id.poem_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_poem_brief_item;
    }
}
