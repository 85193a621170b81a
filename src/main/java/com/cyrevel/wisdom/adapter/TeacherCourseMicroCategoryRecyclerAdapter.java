/*
 * Flattens a list of catalog categories into one scrolling list of micro video entries. Each
 * category takes getItemCount() consecutive positions, and the first of them is the category
 * title. getItemCount, getItemViewType and getItem each walk the categories in the same order to
 * map a flat position back to a category and an offset, so they must see the same list. Content
 * rows highlight the entry whose id matches the bean passed to setPlayingPosition and show a
 * practice link when the entry has exercises. Taps on the name or the practice link go to the
 * listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseMicroCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    private List<ResourceCatalogBean> mListData = new ArrayList<ResourceCatalogBean>();
    private Context context;
    private MicroVideoPlayListener listener;

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private LayoutInflater inflater;
    /**
     * Entry currently marked as playing, or null when none is. onBindViewHolder compares it with
     * each row by id.
     */
    private ResourceCatalogSubBean resourceMicroBean = null;
    private UserModule userModule;

    public TeacherCourseMicroCategoryRecyclerAdapter(Context mContext, MicroVideoPlayListener listener) {
        this.context = mContext;
        this.listener = listener;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userModule = WisDomApplication.getInstance().getUserModule();
    }

    /**
     * Stores the playing entry and redraws all rows, so the previously highlighted row is reset
     * and the new one gets the play icon and highlight colour.
     */
    public void setPlayingPosition(ResourceCatalogSubBean resourceMicroBean) {
        this.resourceMicroBean = resourceMicroBean;
        notifyDataSetChanged();
    }

    /**
     * Replaces the category list. A null list is accepted: getItemCount then returns 0 and getItem
     * returns null.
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
                // Inflated against the parent, like the title row above.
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
                // For this cast to succeed, getItem at a category's offset 0 must return a String;
                // that String is the title text.
                String itemValue = (String) getItem(position);
                holder.getTextView(R.id.category_text_view).setTextColor(Color.parseColor("#b0b0b0"));
                holder.getTextView(R.id.category_text_view).setText(itemValue);
                break;
            case TYPE_ITEM:
                // Any offset after the first is cast to ResourceCatalogSubBean. This final local
                // is captured by both click listeners below.
                final ResourceCatalogSubBean resourceMicroBean = (ResourceCatalogSubBean) getItem(position);
                // Both branches set visibility and colour, so a recycled holder never keeps the
                // previous row's highlight. Ids are compared with !=.
                if (this.resourceMicroBean == null || this.resourceMicroBean.getId() != resourceMicroBean.getId()) {
                    holder.getImageView(R.id.play_button).setVisibility(View.INVISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#606d8b"));
                } else {
                    holder.getImageView(R.id.play_button).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#25adf9"));
                }

                // A getHaveExercise value of 0 hides the practice link; any other value shows it.
                if (resourceMicroBean.getHaveExercise() == 0) {
                    holder.getTextView(R.id.micro_practice).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.micro_practice).setVisibility(View.VISIBLE);
                }

                holder.getView(R.id.micro_practice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMircoPractice(resourceMicroBean);
                        }
                    }
                });

                holder.getTextView(R.id.micro_video_name).setText(CommonUtils.nullToString(resourceMicroBean.getSourceName()));
                holder.getView(R.id.micro_video_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(resourceMicroBean);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Sums each category's own count, which includes its title position. For example,
        // categories with counts 3 and 2 give 5 rows.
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
        // Example with category counts 3 and 2. For position 3, the offset in the first category
        // is 3, not 0, so the start moves to 3. In the second category the offset is 0, so
        // position 3 is a title.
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
            // Example with counts 3 and 2. For position 4, the offset in the first category is 4,
            // which is not below 3, so the start moves to 3. The second category then returns its
            // entry at offset 1. A category with count 0 takes up no positions.
            if (categoryIndex < size) {
                return category.getItem(categoryIndex);
            }
            categroyFirstIndex += size;
        }
        return null;
    }


    /**
     * Callbacks for a tap on a content row's name (onItemClick) or on its practice link
     * (onMircoPractice).
     */
    public interface MicroVideoPlayListener {
        void onItemClick(ResourceCatalogSubBean item);

        void onMircoPractice(ResourceCatalogSubBean item);
    }
}
