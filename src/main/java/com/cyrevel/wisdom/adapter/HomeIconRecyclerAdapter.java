/*
 * Binds home-page shortcut icons: an image, a title and optional position-based decoration. Two
 * flags, both off by default, choose whether the first three positions get their own background
 * drawables and coloured separator lines. A tap on either the image or the title reports the
 * position to the inherited onItemClickListener, and a null listener makes taps do nothing.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;

public class HomeIconRecyclerAdapter extends RecycleCommonAdapter<HomeIconBean> {

    /**
     * Both flags are read only in bindData, and their setters do not refresh, so they should be
     * set before data is shown or followed by a refresh.
     */
    private boolean hasLine = false;
    private boolean hasBackgroundColor = false;

    public HomeIconRecyclerAdapter(Context context) {
        super(context);
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    public void setHasBackgroundColor(boolean hasBackgroundColor) {
        this.hasBackgroundColor = hasBackgroundColor;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, HomeIconBean data) {
        // A non-empty icon URL wins. Without one, a local drawable is looked up by tcode, and a
        // result of -1 means no drawable, so the image is left cleared.
        if (data.getIcon() != null && !TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.home_icon_image), data.getIcon());
        } else {
            // Clearing the controller drops the picture left from a recycled row, so an item with
            // no URL and no matching drawable shows empty instead of another item's icon.
            holder.getSimpleDraweeView(R.id.home_icon_image).setController(null);
            if (data.getTcode() != null && !TextUtils.isEmpty(data.getTcode())) {
                int drawable = CommonUtils.getHomeIconDrawableByCode(data.getTcode());
                if (drawable != -1) {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.home_icon_image), drawable);
                }
            }
        }
        // Positions 0, 1 and 2 each get a distinct background drawable. Later positions, and every
        // position when the flag is off, get a transparent colour, which also resets recycled
        // rows.
        if (hasBackgroundColor) {
            holder.getView(R.id.background_view).setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.getView(R.id.background_view).setBackgroundResource(R.drawable.home_discipline_red_bg);
            } else if (position == 1) {
                holder.getView(R.id.background_view).setBackgroundResource(R.drawable.home_discipline_blue_bg);
            } else if (position == 2) {
                holder.getView(R.id.background_view).setBackgroundResource(R.drawable.home_discipline_green_bg);
            } else {
                holder.getView(R.id.background_view).setBackgroundColor(Color.parseColor("#00000000"));
            }
        } else {
            holder.getView(R.id.background_view).setBackgroundColor(Color.parseColor("#00000000"));
        }

        // The line colour follows the position in the same way: for example, position 1 gets
        // #b6f1fd. Positions from 3 on, and all rows when the flag is off, hide the line.
        if (hasLine) {
            holder.getView(R.id.separate_line).setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.getView(R.id.separate_line).setBackgroundColor(Color.parseColor("#a2d14f"));
            } else if (position == 1) {
                holder.getView(R.id.separate_line).setBackgroundColor(Color.parseColor("#b6f1fd"));
            } else if (position == 2) {
                holder.getView(R.id.separate_line).setBackgroundColor(Color.parseColor("#ff9099"));
            } else {
                holder.getView(R.id.separate_line).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.separate_line).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.home_icon_text).setText(data.getTitle());
        // Only the image and the title are clickable. Both report the same position, so a listener
        // cannot tell them apart except by the view passed in.
        holder.getSimpleDraweeView(R.id.home_icon_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.getTextView(R.id.home_icon_text).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_home_icon_item;
    }
}
