/*
 * Builds a flat RecyclerView list of sound entries from catalog categories. Each category takes
 * getItemCount() positions, and the first of them is its title. getItemCount, getItemViewType and
 * getItem walk the categories in the same order, and onBindViewHolder relies on them to pick the
 * row kind and fetch either a String title or a ResourceCatalogSubBean entry. Content rows use the
 * layouts named for micro content, mark the entry passed to setPlayingPosition by matching ids,
 * and report taps on the item_view area to the listener.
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

public class TeacherCourseSoundCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    private List<ResourceCatalogBean> mListData = new ArrayList<ResourceCatalogBean>();
    private Context context;
    private SoundBookPlayListener listener;

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private LayoutInflater inflater;
    /**
     * Entry currently playing, or null for none. It is compared by id when content rows are bound.
     */
    private ResourceCatalogSubBean resourceSoundBean = null;

    public TeacherCourseSoundCategoryRecyclerAdapter(Context mContext, SoundBookPlayListener listener) {
        this.context = mContext;
        this.listener = listener;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Records the playing entry and redraws all rows, so only the row whose id matches shows the
     * play icon and highlight colour.
     */
    public void setPlayingPosition(ResourceCatalogSubBean resourceSoundBean) {
        this.resourceSoundBean = resourceSoundBean;
        notifyDataSetChanged();
    }

    /**
     * Replaces the category list. A null list is tolerated: getItemCount then returns 0 and
     * getItem returns null.
     */
    public void setDataList(List<ResourceCatalogBean> list) {
        this.mListData = list;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                rootView = inflater.inflate(R.layout.adapter_teacher_course_micro_title_item, parent, false);
                break;
            case TYPE_ITEM:
                // Inflated against the parent, like the title row.
                rootView = inflater.inflate(R.layout.adapter_teacher_course_micro_content_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_CATEGORY_ITEM:
                holder.getView(R.id.title_category_view).setVisibility(View.VISIBLE);
                // For this cast to succeed, offset 0 of a category must yield a String; that
                // String becomes the title text.
                String itemValue = (String) getItem(position);
                holder.getTextView(R.id.category_text_view).setTextColor(Color.parseColor("#b0b0b0"));
                holder.getTextView(R.id.category_text_view).setText(itemValue);
                break;
            case TYPE_ITEM:
                final ResourceCatalogSubBean resourceSoundBean = (ResourceCatalogSubBean) getItem(position);
                // The playing entry is matched by id with !=. Both branches set visibility and
                // colour, so a recycled holder drops any earlier highlight.
                if (this.resourceSoundBean == null || this.resourceSoundBean.getId() != resourceSoundBean.getId()) {
                    holder.getImageView(R.id.play_button).setVisibility(View.INVISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#606d8b"));
                } else {
                    holder.getImageView(R.id.play_button).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#25adf9"));
                }

                holder.getView(R.id.bottom_line).setBackgroundColor(Color.parseColor("#e9e9ee"));
                holder.getTextView(R.id.micro_video_name).setText(CommonUtils.nullToString(resourceSoundBean.getSourceName()));
                // Here item_view takes the tap, whereas the micro video adapter makes only the
                // name clickable. The listener receives the bean captured at this bind.
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(resourceSoundBean);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever setDataList changes the list.
        return position;
    }

    @Override
    public int getItemCount() {
        // Sums each category's count, which includes its title. For example, counts 3 and 2 give 5
        // rows.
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
        // A null list or a negative or too-large position falls back to the content type.
        if (mListData == null || position < 0 || position > getItemCount()) {
            return TYPE_ITEM;
        }
        // the first entry of every category is its title
        int catagroyFirstIndex = 0;
        // Example with counts 3 and 2. For position 3, the offset in the first category is 3, so
        // the start moves to 3. In the second category the offset is 0, so position 3 is a title
        // row.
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

    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getItemCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            // Example with counts 3 and 2. For position 4, the offset 4 is not below 3 in the
            // first category, so the start moves to 3. The second category then returns its entry
            // at offset 1.
            if (categoryIndex < size) {
                return category.getItem(categoryIndex);
            }
            categroyFirstIndex += size;
        }
        return null;
    }


    /**
     * Callback for a tap on a content row. It receives the entry bound to that row.
     */
    public interface SoundBookPlayListener {
        void onItemClick(ResourceCatalogSubBean item);
    }
}
