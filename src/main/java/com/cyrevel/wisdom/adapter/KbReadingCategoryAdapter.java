/*
 * Lays out reading resources as a grid of sections, each made of one full-width header for a
 * ResourceEditionBean followed by its resource tiles. The edition list is flattened on the fly.
 * getItemCount sums each edition's own count, and getItemViewType and getItem walk the editions,
 * subtracting each count from the position until it falls inside one. Headers take three grid
 * columns and tiles one, through the span lookup installed when the adapter is attached. Tapping a
 * tile's image hands its ResourceBean to the listener set through setListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceEditionBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class KbReadingCategoryAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;


    /**
     * The view type logic treats offset 0 of each edition as its header, so an edition's item
     * count covers the header plus its tiles.
     */
    private List<ResourceEditionBean> mListData = new ArrayList<>();  //界面显示的data列表
    private Context context;
    private LayoutInflater inflater;
    private KbReadingEditionListener listener;

    public KbReadingCategoryAdapter(Context mContext) {
        context = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(KbReadingEditionListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<ResourceEditionBean> dataList) {
        mListData = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                rootView = (View) inflater.inflate(
                        R.layout.adapter_kb_reading_title_item, parent, false);
                break;
            case TYPE_ITEM:
                rootView = (View) inflater.inflate(
                        R.layout.adapter_discipline_resource_item, null);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(final RecycleCommonViewHolder holder, int position) {

        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_CATEGORY_ITEM:
                // Relies on offset 0 of a section yielding a ResourceEditionBean, which is then
                // looked up in the list to find the section index.
                ResourceEditionBean editionBean = (ResourceEditionBean) getItem(position);
                int index = mListData.indexOf(editionBean);
                // Header colours cycle by section index: index 0 takes the first colour, and index
                // 5 gives 5 % 4 = 1 and takes the second. An edition not found in the list gives
                // -1 % 4 = -1, which matches no branch, so the holder keeps the colours from its
                // earlier use.
                int colorIndex = (index) % 4;
                if (colorIndex == 0) {
                    holder.getView(R.id.title_color).setBackgroundColor(Color.parseColor("#FBBB3C"));
                    holder.getTextView(R.id.category_name).setTextColor(Color.parseColor("#FBBB3C"));
                } else if (colorIndex == 1) {
                    holder.getView(R.id.title_color).setBackgroundColor(Color.parseColor("#6CA6EE"));
                    holder.getTextView(R.id.category_name).setTextColor(Color.parseColor("#6CA6EE"));
                } else if (colorIndex == 2) {
                    holder.getView(R.id.title_color).setBackgroundColor(Color.parseColor("#6FC588"));
                    holder.getTextView(R.id.category_name).setTextColor(Color.parseColor("#6FC588"));
                } else if (colorIndex == 3) {
                    holder.getView(R.id.title_color).setBackgroundColor(Color.parseColor("#F87860"));
                    holder.getTextView(R.id.category_name).setTextColor(Color.parseColor("#F87860"));
                }
                holder.getTextView(R.id.category_name).setText(editionBean.getTextName());
                break;
            case TYPE_ITEM:
                final ResourceBean data = (ResourceBean) getItem(position);
                holder.getTextView(R.id.resource_name_text).setText(data.getProductName());

                // A null or empty icon URL falls back to the bundled default book image.
                if (!TextUtils.isEmpty(data.getProductIcon()))
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), data.getProductIcon());
                else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
                }
                // INVISIBLE hides the VIP badge but, unlike GONE, keeps its space in the layout.
                if (data.getIsVip() == 1) {
                    holder.getImageView(R.id.vip_image).setVisibility(View.VISIBLE);
                } else {
                    holder.getImageView(R.id.vip_image).setVisibility(View.INVISIBLE);
                }
                // Only the image is clickable; if no listener has been set, the tap does nothing.
                holder.getSimpleDraweeView(R.id.resource_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCatalogSubClick(data);
                        }
                    }
                });

                break;
        }

    }

    /**
     * Ids equal positions, so a row's id changes whenever sections are added or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows; editions with counts 3 and 4, for example, give 7 positions.
        int count = 0;
        if (mListData != null) {
            for (ResourceEditionBean category : mListData) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    /**
     * Walks the sections with a running start index and reports a header only where the position
     * equals a section's start. With counts 3 and 4, position 3 is the second header. Position 5
     * gives offsets 5 and then 2, matches neither start, and falls through to a tile.
     */
    @Override
    public int getItemViewType(int position) {
        if (mListData != null && position >= 0 && position <= getItemCount()) {
            int categoryIndex;
            int size;
            int categoryFirstIndex = 0;
            for (ResourceEditionBean category : mListData) {
                size = category.getItemCount();
                categoryIndex = position - categoryFirstIndex;
                if (categoryIndex == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                categoryFirstIndex += size;
            }
        }
        return TYPE_ITEM;
    }

    /**
     * Finds the section whose range holds the position and asks it for the offset inside that
     * range. With counts 3 and 4, position 5 skips the first section because 5 is not below 3,
     * then takes offset 5 - 3 = 2 of the second. A null list, a negative position or one past
     * every section returns null.
     */
    public Object getItem(int position) {
        if (mListData != null && position >= 0 && position <= getItemCount()) {
            int size;
            int categoryIndex;
            int categoryFirstIndex = 0;
            for (ResourceEditionBean category : mListData) {
                size = category.getItemCount();
                categoryIndex = position - categoryFirstIndex;
                if (categoryIndex < size) {
                    return category.getItem(categoryIndex);
                }
                categoryFirstIndex += size;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The cast requires a GridLayoutManager to be set on the RecyclerView before this adapter
        // is attached. A header span of 3 fills a whole row only when the grid has three columns.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_CATEGORY_ITEM ? 3 : 1;
            }
        });
    }

    /**
     * Receives the ResourceBean of the tile whose image was tapped.
     */
    public interface KbReadingEditionListener {
        void onCatalogSubClick(ResourceBean appModelBean);
    }
}
