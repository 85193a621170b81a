/*
 * Shows resource categories as one flat grid list. Each ResourceTypeBean supplies getItemCount()
 * rows, and a flat adapter position is mapped to a category and an index inside it by walking
 * dataList and summing those counts. The first row of each category is a title row; the other rows
 * become product rows for the five known product types and link rows otherwise. getItem,
 * getItemViewType, getCategoryNumber and getCategoryPosition all repeat the same walk, so they
 * agree only while dataList changes through setData. Title rows take 3 spans through the lookup
 * installed in onAttachedToRecyclerView, and taps on products or links go to the listener.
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
import com.cyrevel.wisdom.bean.ResourceTypeBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ResourceInClassCatagoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; Type_Title is also what the span lookup tests.
     */
    private final int Type_Title = 0;
    private final int Type_Product = 1;
    private final int Type_Link = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Categories in display order; setData can replace it with null, which the position methods
     * treat as having no rows.
     */
    private List<ResourceTypeBean> dataList = new ArrayList<ResourceTypeBean>();

    private ResourceInClassCategoryListener listener;

    public ResourceInClassCatagoryRecyclerAdapter(Context context, ResourceInClassCategoryListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference, not a copy, and refreshes all rows because any change can
     * shift every flat position.
     */
    public void setData(List<ResourceTypeBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Inflates one of three layouts by view type; product rows reuse the discipline resource item
     * layout, and an id outside the three cases leaves rootView null.
     */
    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case Type_Title:
                rootView = inflater.inflate(R.layout.adapter_resource_in_class_catagory_title_item, parent, false);
                break;
            case Type_Product:
                rootView = inflater.inflate(R.layout.adapter_discipline_resource_item, parent, false);
                break;
            case Type_Link:
                rootView = inflater.inflate(R.layout.adapter_resource_in_class_catagory_link_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    /**
     * Binds by the type getItemViewType reports for the position, so the casts below rely on title
     * positions yielding a ResourceTypeBean from getItem and all other positions yielding a
     * ResourceBean.
     */
    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);

        switch (currentType) {
            case Type_Title:
                ResourceTypeBean resourceTypeBean = (ResourceTypeBean) getItem(position);
                // An unknown category type keeps an empty title and #00000000, fully transparent
                // in Android's #AARRGGBB form, so the color bar shows nothing.
                String title = "";
                String titleColor = "#00000000";
                if (resourceTypeBean.getCategoryType().equals("Reading")) {
                    title = "课本";
                    titleColor = "#72A6D8";
                } else if (resourceTypeBean.getCategoryType().equals("Practice")) {
                    title = "配套练习";
                    titleColor = "#FFBD50";
                } else if (resourceTypeBean.getCategoryType().equals("MicroVideo")) {
                    title = "配套讲解";
                    titleColor = "#F87860";
                }
                holder.getView(R.id.title_color).setBackgroundColor(Color.parseColor(titleColor));
                holder.getTextView(R.id.title).setText(title);
                break;
            case Type_Product:
                final ResourceBean resourceBean = (ResourceBean) getItem(position);
                holder.getTextView(R.id.resource_name_text).setText(resourceBean.getProductName());

                // An empty or null icon URL falls back to the bundled default book image.
                if (!TextUtils.isEmpty(resourceBean.getProductIcon())) {
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), resourceBean.getProductIcon());
                } else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
                }
                // Only getIsVip() == 1 shows the badge; INVISIBLE rather than GONE keeps its
                // space, and setting it in both branches clears state left by a recycled holder.
                if (resourceBean.getIsVip() == 1) {
                    holder.getImageView(R.id.vip_image).setVisibility(View.VISIBLE);
                } else {
                    holder.getImageView(R.id.vip_image).setVisibility(View.INVISIBLE);
                }
                // Made visible first because a recycled holder may still have it GONE from an
                // earlier row with an unlisted type.
                holder.getTextView(R.id.resource_type_text).setVisibility(View.VISIBLE);
                // The five known type strings map to a label, text color and tab background;
                // ResourceTypeTagAdapter uses the same mapping.
                String resourceType = resourceBean.getProductType();
                if (resourceType.equals("reading")) {
                    holder.getTextView(R.id.resource_type_text).setText("点读");
                    holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#FAB63B"));
                    holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_yellow_bg);
                } else if (resourceType.equals("microclass")) {
                    holder.getTextView(R.id.resource_type_text).setText("微课");
                    holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#7CE591"));
                    holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_green_bg);
                } else if (resourceType.equals("sound")) {
                    holder.getTextView(R.id.resource_type_text).setText("静听");
                    holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#B786F4"));
                    holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_purple_bg);
                } else if (resourceType.equals("ebook")) {
                    holder.getTextView(R.id.resource_type_text).setText("阅读");
                    holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#FF796F"));
                    holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_red_bg);
                } else if (resourceType.equals("apk")) {
                    holder.getTextView(R.id.resource_type_text).setText("APP");
                    holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#13D4EF"));
                    holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_blue_bg);
                } else {
                    holder.getTextView(R.id.resource_type_text).setVisibility(View.GONE);
                }
                // The whole click_view area reports this row's bean, captured as final at bind
                // time.
                holder.getView(R.id.click_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onProductClick(resourceBean);
                        }
                    }
                });
                break;
            case Type_Link:
                final ResourceBean resourceLinkBean = (ResourceBean) getItem(position);
                holder.getTextView(R.id.resource_name_text).setText(resourceLinkBean.getProductName());
                if (!TextUtils.isEmpty(resourceLinkBean.getProductIcon())) {
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), resourceLinkBean.getProductIcon());
                } else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
                }
                // Link rows react only to taps on the image, not on the whole item.
                holder.getSimpleDraweeView(R.id.resource_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onProductClick(resourceLinkBean);
                        }
                    }
                });
                break;
        }
    }


    /**
     * Sums the row counts of all categories, so with counts 3 and 4 the list has 7 rows; a null
     * list gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (dataList != null) {
            for (ResourceTypeBean data : dataList) {
                count += data.getItemCount();
            }

        }
        return count;
    }

    /**
     * Walks categories while tracking each start offset: with counts 3 and 4, position 5 skips the
     * first (5 is not below 3, start becomes 3) and returns the second category's item at index 2.
     * Positions past the last row fall through and return null.
     */
    public Object getItem(int position) {
        Object o = null;
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (ResourceTypeBean data : dataList) {
                int size = data.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return data.getItem(categoryIndex);
                }
                categroyFirstIndex += size;
            }
        }
        return o;
    }

    /**
     * A position is a title when it equals some category's start offset: with counts 3 and 4,
     * positions 0 and 3 are titles. Other positions are typed by the item's product type, and -1
     * means the position is out of range or the list is null.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (ResourceTypeBean data : dataList) {
                int size = data.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex == 0) {
                    return Type_Title;
                }
                categroyFirstIndex += size;
            }
            ResourceBean resourceBean = (ResourceBean) getItem(position);
            // The five known types (reading, apk, ebook, microclass, sound) give Type_Product;
            // anything else, including a null type because the literals call equals, gives
            // Type_Link.
            return !"reading".equals(resourceBean.getProductType()) && !"apk".equals(resourceBean.getProductType()) && !"ebook".equals(resourceBean.getProductType()) && !"microclass".equals(resourceBean.getProductType()) && !"sound".equals(resourceBean.getProductType()) ? Type_Link : Type_Product;
        }
        return -1;
    }

    /**
     * Returns the zero-based index of the category holding the position: with counts 3 and 4,
     * position 5 passes the first (start becomes 3, number 1) and is found in the second,
     * returning 1. A position past every category returns the category count, and an invalid
     * position or null list returns 0.
     */
    public int getCategoryNumber(int position) {
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            int categoryNumber = 0;
            for (ResourceTypeBean category : dataList) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return categoryNumber;
                }
                categroyFirstIndex += size;
                categoryNumber++;
            }
            return categoryNumber;
        }
        return 0;
    }

    /**
     * The cast requires the RecyclerView to use a GridLayoutManager; title rows take 3 spans and
     * all other rows 1, so a title fills a whole row when the grid has 3 spans.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == Type_Title ? 3 : 1;
            }
        });
    }

    /**
     * Returns the index inside the containing category, so title rows give 0: with counts 3 and 4,
     * position 5 gives 2. Out-of-range positions or a null list also give 0.
     */
    public int getCategoryPosition(int position) {
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (ResourceTypeBean category : dataList) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex >= size) {
                    categroyFirstIndex += size;
                } else {
                    return categoryIndex;
                }

            }
        }
        return 0;
    }

    /**
     * Receives the bean of a tapped product or link row; the adapter skips the call when no
     * listener was given.
     */
    public interface ResourceInClassCategoryListener {
        void onProductClick(ResourceBean resourceBean);
    }

}
