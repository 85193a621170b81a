/*
 * Shows a playlist of micro-class videos as one flat RecyclerView made from a list of
 * ResourceCatalogBean categories, with a title row at the start of each category and a video row
 * after it. getItemCount adds up the categories' item counts. getItemViewType and getItem walk the
 * categories in order to turn a flat position into a category and an index inside it.
 * onBindViewHolder highlights the item last passed to setPlayingPosition and shows saved watch
 * progress for the others. Rows use the fine layout once setResourceTabState has set a value other
 * than -1, and clicks go to the MicroVideoPlayListener given to the constructor.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.preferences.MicroVideoProgressPreferences;

import java.util.ArrayList;
import java.util.List;

public class MicroClassPlayListAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private static final int FINE_TYPE_ITEM = 2;
    private static final int NORMAL_TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY_ITEM = 0;
    private Context context;
    private LayoutInflater inflater;
    private UserModule userModule;
    private List<ResourceCatalogBean> mListData = new ArrayList<>();
    private MicroVideoPlayListener listener;
    /**
     * Item currently playing, matched against rows by id; null means no row is highlighted.
     */
    private ResourceCatalogSubBean resourceMicroBean = null;
    /**
     * -1 selects the plain row layout with no badge; 0 and 1 select the fine layout and choose its
     * badge image.
     */
    private int resourceTabState = -1;

    public MicroClassPlayListAdapter(Context mContext, MicroVideoPlayListener listener) {
        context = mContext;
        this.listener = listener;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Taken once at construction; its user id forms part of the key used to look up saved
        // watch progress.
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    public void setPlayingPosition(ResourceCatalogSubBean resourceMicroBean) {
        this.resourceMicroBean = resourceMicroBean;
        notifyDataSetChanged();
    }

    public void setDataList(List<ResourceCatalogBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters this does not call notifyDataSetChanged, so call it before
     * setDataList or the new state only shows on rows bound later.
     */
    public void setResourceTabState(int resourceTabState) {
        this.resourceTabState = resourceTabState;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                rootView = inflater.inflate(R.layout.adapter_micro_class_title_item, parent, false);
                break;
            case NORMAL_TYPE_ITEM:
                rootView = inflater.inflate(R.layout.adapter_micro_class_normal_content_item, parent, false);
                break;
            case FINE_TYPE_ITEM:
                rootView = inflater.inflate(R.layout.adapter_micro_class_fine_content_item, parent, false);
                break;
            default:
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_CATEGORY_ITEM:
                // Category rows are read back as plain Strings, so index 0 of each category's
                // items must be its title.
                String itemValue = (String) getItem(position);
                holder.getTextView(R.id.title_name).setText(itemValue);
                // The first title sits at the top of the list, so its separator line is hidden;
                // titles further down show it.
                if (position == 0) {
                    holder.getView(R.id.separate_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.separate_line).setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL_TYPE_ITEM:
                final ResourceCatalogSubBean resourceSubBean = (ResourceCatalogSubBean) getItem(position);
                // Every view changed in one branch is also set in the other, because recycled
                // holders keep what they showed for an earlier row.
                if (resourceMicroBean != null && resourceMicroBean.getId() == resourceSubBean.getId()) {
                    holder.getImageView(R.id.play_button).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#25adf9"));
                    // The playing row hides its progress text; in the other branch
                    // setMicroVideoProgress sets that view's visibility either way.
                    holder.getTextView(R.id.video_duration).setVisibility(View.GONE);
                } else {
                    holder.getImageView(R.id.play_button).setVisibility(View.GONE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#393939"));
                    setMicroVideoProgress(holder, resourceSubBean);
                }
                holder.getTextView(R.id.micro_video_name).setText(CommonUtils.nullToString(resourceSubBean.getSourceName()));
                if (resourceSubBean.getHaveExercise() == 0) {
                    holder.getTextView(R.id.micro_practice).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.micro_practice).setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind so that each one captures the item now
                // shown in this holder.
                holder.getView(R.id.micro_practice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMircoPractice(resourceSubBean);
                        }
                    }
                });
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(resourceSubBean);
                        }
                    }
                });
                break;
            case FINE_TYPE_ITEM:
                // This local variable hides the field of the same name, so the playing item has to
                // be read through this.resourceMicroBean.
                final ResourceCatalogSubBean resourceMicroBean = (ResourceCatalogSubBean) getItem(position);
                if (this.resourceMicroBean != null && this.resourceMicroBean.getId() == resourceMicroBean.getId()) {
                    holder.getImageView(R.id.play_button).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#25adf9"));
                    holder.getTextView(R.id.video_duration).setVisibility(View.GONE);
                } else {
                    holder.getImageView(R.id.play_button).setVisibility(View.GONE);
                    holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#393939"));
                    setMicroVideoProgress(holder, resourceMicroBean);
                }
                holder.getTextView(R.id.micro_video_name).setText(CommonUtils.nullToString(resourceMicroBean.getSourceName()));
                if (!TextUtils.isEmpty(resourceMicroBean.getProductIcon())) {
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_icon_image), resourceMicroBean.getProductIcon());
                } else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_icon_image), R.drawable.default_book_image);
                }
                // Standby values are joined to the labels as they are; a null value prints as
                // "null".
                holder.getTextView(R.id.resource_tab1).setText("知识要点:" + resourceMicroBean.getStandby1());
                holder.getTextView(R.id.resource_tab2).setText("知识运用:" + resourceMicroBean.getStandby2());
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
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(resourceMicroBean);
                        }
                    }
                });
                // Badge rule: state -1 hides it; position 1, the first video row under the top
                // title, gets the trial image; any other row shows the member image for state 0,
                // the pay image for state 1, and nothing for other values.
                if (resourceTabState != -1) {
                    holder.getImageView(R.id.vip_image).setVisibility(View.VISIBLE);
                    if (position == 1) {
                        holder.getImageView(R.id.vip_image).setImageResource(R.drawable.resource_try_tab_image);
                    } else {
                        if (resourceTabState == 0) {
                            holder.getImageView(R.id.vip_image).setImageResource(R.drawable.is_vip_image);
                        } else if (resourceTabState == 1) {
                            holder.getImageView(R.id.vip_image).setImageResource(R.drawable.resource_pay_tab_image);
                        } else {
                            holder.getImageView(R.id.vip_image).setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.getImageView(R.id.vip_image).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Looks up the saved progress for this user and this video's URL; 0 hides the text, any other
     * value shows it as a percentage.
     */
    public void setMicroVideoProgress(RecycleCommonViewHolder holder, ResourceCatalogSubBean resourceSubBean) {
        String productUrl = resourceSubBean.getProductUrl();
        int progress = MicroVideoProgressPreferences.getVideoProgress(context, userModule.getUserId() + "", productUrl);
        if (progress == 0) {
            holder.getTextView(R.id.video_duration).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.video_duration).setVisibility(View.VISIBLE);
            // Integer arithmetic truncates: a stored value of 437 gives 43700 / 1000 = 43, shown
            // as 已看至43%.
            int currentProgress = progress * 100 / 1000;
            holder.getTextView(R.id.video_duration).setText("已看至" + currentProgress + "%");
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    public interface MicroVideoPlayListener {
        void onItemClick(ResourceCatalogSubBean resourceMicroBean);

        void onMircoPractice(ResourceCatalogSubBean resourceMicroBean);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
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
        // Positions outside the list, or a null list, fall back to a video row type rather than a
        // title.
        if (mListData == null || position < 0 || position > getItemCount()) {
            return resourceTabState == -1 ? NORMAL_TYPE_ITEM : FINE_TYPE_ITEM;
        }
        // Example with categories of 3 and 2 items: starts are 0 and 3, so positions 0 and 3 are
        // titles and every other position is a video row.
        int catagroyFirstIndex = 0;
        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            int categoryIndex = position - catagroyFirstIndex;
            if (categoryIndex == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            catagroyFirstIndex += size;
        }
        return resourceTabState == -1 ? NORMAL_TYPE_ITEM : FINE_TYPE_ITEM;
    }

    /**
     * Returns a category title String or a ResourceCatalogSubBean; the caller casts it according
     * to getItemViewType.
     */
    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getItemCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            // With categories of 3 and 2 items, position 4 gives 4 - 0 = 4, which is not below 3,
            // so the start moves to 3; then 4 - 3 = 1 < 2 returns item 1 of the second category.
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return category.getItem(categoryIndex);
            }
            categroyFirstIndex += size;
        }
        return null;
    }
}
