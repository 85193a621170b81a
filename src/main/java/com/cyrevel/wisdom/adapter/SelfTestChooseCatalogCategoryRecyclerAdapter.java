/*
 * Flattens a list of catalog categories into one scrolling list in which each category fills a
 * block of rows. The first row of each block shows the category name, and the remaining rows show
 * sub-catalog entries with a rating of zero to three stars. getItemCount sums the block sizes.
 * getItemViewType and getItem both walk the categories from the top, keeping a running start
 * index, to map a flat position to a block and an offset within it. Tapping an entry hands its
 * ResourceCatalogSubBean to the listener given at construction or through setListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class SelfTestChooseCatalogCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * After setData this holds the caller's own list object, so clearData empties that same list.
     * A null list is tolerated by the count and lookup methods and shows zero rows.
     */
    private List<ResourceCatalogBean> mListData = new ArrayList<>();

    private static final int TYPE_CATEGORY_ITEM = 0;

    private static final int TYPE_ITEM = 1;

    public interface ResourceCatalogSubListener {
        void onCatalogSubClick(ResourceCatalogSubBean resourceCatalogSubBean);
    }

    private ResourceCatalogSubListener listener;

    public SelfTestChooseCatalogCategoryRecyclerAdapter(Context mContext, ResourceCatalogSubListener listener) {
        context = mContext;
        this.listener = listener;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(ResourceCatalogSubListener listener) {
        this.listener = listener;
    }

    public void setData(List<ResourceCatalogBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    public void clearData() {
        if (this.mListData != null) {
            this.mListData.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        // The view type returned by getItemViewType picks either the header layout or the entry
        // layout.
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                rootView = inflater.inflate(R.layout.adapter_st_choose_catalog_title_item, parent, false);
                break;
            case TYPE_ITEM:
                rootView = inflater.inflate(R.layout.adapter_st_choose_catalog_content_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_CATEGORY_ITEM:
                // A header row is read as the String that the category returns at offset 0 of its
                // block.
                String itemValue = (String) getItem(position);
                holder.getTextView(R.id.category_name).setText(itemValue);
                break;
            case TYPE_ITEM:
                final ResourceCatalogSubBean subBean = (ResourceCatalogSubBean) getItem(position);
                holder.getTextView(R.id.catalog_name_text).setText(subBean.getCatalogName());
                // All three stars are reset to unselected first, because a recycled holder may
                // still show another entry's stars. A star value of 2 then lights stars 1 and 2,
                // and any value outside 1 to 3 leaves all three unselected.
                holder.getImageView(R.id.catalog_star1).setImageResource(R.drawable.homework_star_unselect);
                holder.getImageView(R.id.catalog_star2).setImageResource(R.drawable.homework_star_unselect);
                holder.getImageView(R.id.catalog_star3).setImageResource(R.drawable.homework_star_unselect);
                if (subBean.getStar() == 1) {
                    holder.getImageView(R.id.catalog_star1).setImageResource(R.drawable.homework_star_select);
                } else if (subBean.getStar() == 2) {
                    holder.getImageView(R.id.catalog_star1).setImageResource(R.drawable.homework_star_select);
                    holder.getImageView(R.id.catalog_star2).setImageResource(R.drawable.homework_star_select);
                } else if (subBean.getStar() == 3) {
                    holder.getImageView(R.id.catalog_star1).setImageResource(R.drawable.homework_star_select);
                    holder.getImageView(R.id.catalog_star2).setImageResource(R.drawable.homework_star_select);
                    holder.getImageView(R.id.catalog_star3).setImageResource(R.drawable.homework_star_select);
                }
                // The listener field is read at click time, so a listener set later through
                // setListener also receives clicks on rows already bound. The click reports the
                // final subBean captured here.
                holder.getView(R.id.catalog_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCatalogSubClick(subBean);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the row id.
        return position;
    }

    @Override
    public int getItemCount() {
        // Each category contributes category.getItemCount() rows, and its header row counts among
        // them. For blocks of 3 and 2 rows this returns 5.
        int count = 0;
        if (mListData != null) {
            for (ResourceCatalogBean category : mListData) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a negative position falls through to TYPE_ITEM. With blocks of 3 and 2,
        // the running start goes 0 then 3, so positions 0 and 3 are headers and positions 1, 2 and
        // 4 are entries.
        if (mListData != null && position >= 0 && position <= getItemCount()) {
            int catagroyFirstIndex = 0;
            for (ResourceCatalogBean category : mListData) {
                int size = category.getItemCount();
                int categoryIndex = position - catagroyFirstIndex;
                if (categoryIndex == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                catagroyFirstIndex += size;
            }
        }
        return TYPE_ITEM;
    }

    public Object getItem(int position) {
        // Finds the first block whose end lies past the position and returns that block's item at
        // the offset. With blocks of 3 and 2, position 4 misses the first block because 4 is not
        // below 3, the start moves to 3, and the second category's getItem(1) is returned. A
        // position past every block returns null.
        if (mListData != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (ResourceCatalogBean category : mListData) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return category.getItem(categoryIndex);
                }
                categroyFirstIndex += size;
            }
        }
        return null;
    }

}
