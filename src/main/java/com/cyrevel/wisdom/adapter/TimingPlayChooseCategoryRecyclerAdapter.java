/*
 * Flattens a list of resource catalog categories into one scrolling list of header rows and item
 * rows for choosing what to play. Each category takes up getItemCount() flat positions, and the
 * first of them is drawn as the category header. The item count, item lookup and view-type lookup
 * all walk the categories in order, adding up their sizes, to map a flat position back to a
 * category. Tapping an item row passes its bean to the listener; the row whose id matches the
 * stored bean is highlighted.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class TimingPlayChooseCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<ResourceCatalogBean> mListData = new ArrayList<>();
    /**
     * Item rows are compared by id against this bean to pick the highlighted one; while it is
     * null, no row is highlighted.
     */
    private ResourceCatalogSubBean resourceSoundBean = null;
    private ChooseCatalogListener listener;


    /**
     * View types are 0 for category headers and 1 for selectable items.
     */
    private final static int TYPE_CATEGORY_ITEM = 0;
    private final static int TYPE_ITEM = 1;

    public TimingPlayChooseCategoryRecyclerAdapter(Context mContext, ChooseCatalogListener listener) {
        this.context = mContext;
        this.listener = listener;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataList(List<ResourceCatalogBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Walks the categories keeping a running start index. With sizes 3 and 2, the flat positions
     * are 0 to 4. Position 3 falls past the first category, since 3 is not less than 3, so the
     * start moves to 3 and the second category's index 0 is returned.
     */
    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getItemCount()) {
            return null;
        }

        int categroyFirstIndex = 0;

        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            // 在当前分类中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return category.getItem(categoryIndex);
            }
            // 索引移动到当前分类结尾，即下一个分类第一个元素索引
            categroyFirstIndex += size;
        }

        // Reached when the position runs past the last category.
        return null;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        // Both view types share one holder class; only the inflated layout differs.
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                rootView = inflater.inflate(R.layout.adapter_teacher_course_micro_title_item, parent, false);
                break;
            case TYPE_ITEM:
                // Content rows are inflated against the parent, like header rows.
                rootView = inflater.inflate(R.layout.adapter_teacher_course_micro_content_item, parent, false);
                break;
        }

        return new RecycleCommonViewHolder(this.context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);

        switch (currentType) {
            case TYPE_CATEGORY_ITEM:
                // At a header position the category's own index 0 is looked up, and the result is
                // cast to String as the title text.
                String itemValue = (String) getItem(position);
                holder.getTextView(R.id.category_text_view).setTextColor(Color.parseColor("#b0b0b0"));

                holder.getTextView(R.id.category_text_view).setText(itemValue);
                break;
            case TYPE_ITEM:
                final ResourceCatalogSubBean resourceSoundBean = (ResourceCatalogSubBean) getItem(position);
                // The local bean shadows the field, so this.resourceSoundBean is the one to
                // highlight. The matching row shows the play icon and blue text; every other row
                // hides the icon with INVISIBLE, which keeps its space.
                if (this.resourceSoundBean != null && this.resourceSoundBean.getId() == resourceSoundBean.getId()) {
                    holder.getImageView(R.id.play_button).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#25adf9"));
                } else {
                    holder.getImageView(R.id.play_button).setVisibility(View.INVISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#606d8b"));
                }
                holder.getView(R.id.bottom_line).setBackgroundColor(Color.parseColor("#e9e9ee"));

                holder.getTextView(R.id.micro_video_name)
                        .setText(CommonUtils.nullToString(resourceSoundBean.getSourceName()));

                // The listener receives the bean bound to this row rather than a position.
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClick(resourceSoundBean);
                    }
                });
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sums every category's count; a null list gives 0. Each category's count includes its header,
     * because the header takes up a flat position of its own.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mListData != null) {
            for (ResourceCatalogBean category : mListData) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    /**
     * A position is a header exactly when it equals some category's start index. With sizes 3 and
     * 2, positions 0 and 3 are headers and 1, 2 and 4 are items. A null list or a negative
     * position falls back to the item type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mListData == null || position < 0 || position > getItemCount()) {
            return TYPE_ITEM;
        }
        int catagroyFirstIndex = 0;

        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            int categoryIndex = position - catagroyFirstIndex;
            if (categoryIndex == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            catagroyFirstIndex += size;
        }
        return TYPE_ITEM;
    }

    public interface ChooseCatalogListener {
        void onItemClick(ResourceCatalogSubBean resourceSoundBean);
    }
}
