/*
 * Flattens a list of catalog categories into one RecyclerView sequence in which each category
 * begins with a title row followed by its resource rows. getItemCount adds up every category's
 * item count, and both getItemViewType and getItem walk the categories with a running start index
 * to map a flat position back to one category and an offset inside it, where offset zero is
 * treated as the title. onBindViewHolder uses those two lookups to fill either a title layout or a
 * resource row, and forwards taps on a row or its practice area to the StraightANotePlayListener
 * given at construction.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class StraightANotePlayListAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; 0 marks a category title row, 1 a resource row.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY_ITEM = 0;
    /**
     * Each category's getItemCount includes its title row, so the flat list length is the plain
     * sum of these counts; the list may be set to null, which every lookup below checks.
     */
    private List<ResourceCatalogBean> mListData = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private StraightANotePlayListener listener;
    private UserModule userModule;
    private boolean isVip = false;

    public StraightANotePlayListAdapter(Context mContext, StraightANotePlayListener listener) {
        this.context = mContext;
        this.listener = listener;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    /**
     * Replaces the list by reference rather than copying it, then refreshes every row.
     */
    public void setDataList(List<ResourceCatalogBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list itself, so the new value only shows on rows bound afterwards.
     */
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Inflates the content layout for resource rows and the title layout for category rows; both
     * are wrapped in the shared common holder.
     */
    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case TYPE_ITEM:
                rootView = inflater.inflate(R.layout.adapter_straight_a_note_content_item, parent, false);
                break;
            case TYPE_CATEGORY_ITEM:
                rootView = inflater.inflate(R.layout.adapter_micro_class_title_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_ITEM:
                // getItem returns the category's entry at this offset, which for a non-zero offset
                // is expected to be a ResourceCatalogSubBean.
                final ResourceCatalogSubBean resourceMicroBean = (ResourceCatalogSubBean) getItem(position);

                holder.getTextView(R.id.resource_tab1).setText("知识要点:" + resourceMicroBean.getStandby1());

                holder.getTextView(R.id.resource_tab2).setText("知识运用:" + resourceMicroBean.getStandby2());

                // A value of 0 hides the whole practice area; otherwise it is shown, and the rate
                // text appears only when the rate is neither empty nor "0", e.g. "85" shows as
                // 正确率:85%.
                if(resourceMicroBean.getHaveExercise()==0){
                    holder.getView(R.id.practice_view).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.practice_view).setVisibility(View.VISIBLE);
                    if(resourceMicroBean.getRightRate()!=null && !TextUtils.isEmpty(resourceMicroBean.getRightRate()) && !"0".equals(resourceMicroBean.getRightRate())){
                        holder.getTextView(R.id.correct_rate).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.correct_rate).setText("正确率:"+resourceMicroBean.getRightRate()+"%");
                    }else {
                        holder.getTextView(R.id.correct_rate).setVisibility(View.GONE);
                    }
                }

                // Both listeners capture this row's bean, so a click reports the bean that was
                // bound here even after the view is recycled and rebound.
                holder.getView(R.id.practice_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            listener.onPracticeClick(resourceMicroBean);
                        }
                    }
                });

                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onItemClick(resourceMicroBean);
                        }
                    }
                });


                // For VIP users, only flat position 1 gets the "[试看]" prefix in its own color;
                // every other row gets an empty prefix, so the span below covers zero characters
                // and leaves the name uncolored.
                if(isVip){
                    String trySeeStr = "";
                    String trySeeColor = "#ffd287";
                    if (position == 1) {
                        trySeeStr = "[试看]";
                        trySeeColor = "#7caff0";
                    }

                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(trySeeStr + CommonUtils.nullToString(resourceMicroBean.getSourceName()));
                    // The span runs from 0 to the prefix length, e.g. 0 to 4 for "[试看]", so only
                    // the prefix is recolored and the name keeps its normal color.
                    strBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(trySeeColor)), 0, trySeeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.getTextView(R.id.resource_name).setText(strBuilder);
                }else {
                    holder.getTextView(R.id.resource_name).setText(CommonUtils.nullToString(resourceMicroBean.getSourceName()));
                }

                break;
            case TYPE_CATEGORY_ITEM:

                // Title rows are expected to hold a String at offset zero of their category.
                String itemValue = (String) getItem(position);
                holder.getTextView(R.id.title_name).setText(itemValue);

                //第一个分类标题不显示分割线
                if (position == 0) {
                    // Position 0 is always the first category's title, so it alone has its divider
                    // hidden.
                    holder.getView(R.id.separate_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.separate_line).setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With categories of 3 and 2 items the count is 5, and positions 0 and 3 are titles.
        int count = 0;
        if (mListData != null) {
            for (ResourceCatalogBean mCategory : mListData) {
                count = count + mCategory.getItemCount();
            }
        }

        return count;
    }


    @Override
    public int getItemViewType(int position) {
        if (mListData == null || position < 0 || position > getItemCount()) {
            return TYPE_ITEM;
        }

        // Trace for position 3 with sizes 3 and 2: first category offset 3 is not 0, start becomes
        // 3; second category offset 0, so it is a title.
        int catagroyFirstIndex = 0;
        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            int categoryIndex = position - catagroyFirstIndex;
            if (categoryIndex == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            catagroyFirstIndex += size;
        }
        // Any position that is not the first index of a category is a resource row.
        return TYPE_ITEM;
    }

    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getItemCount()) {
            return null;
        }

        int categroyFirstIndex = 0;

        // Trace for position 4 with sizes 3 and 2: offset 4 is not below 3, start becomes 3;
        // offset 1 is below 2, so the second category's item 1 is returned.
        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return category.getItem(categoryIndex);
            }
            categroyFirstIndex += size;
        }
        return null;
    }

    public interface StraightANotePlayListener {

        void onPracticeClick(ResourceCatalogSubBean resourceMicroBean);

        void onItemClick(ResourceCatalogSubBean resourceMicroBean);
    }
}
