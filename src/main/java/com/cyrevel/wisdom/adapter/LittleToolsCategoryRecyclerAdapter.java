/*
 * Shows little-tool resources as a grid grouped into packages, each flattened into one full-width
 * name header followed by its tool tiles. getItemCount adds up each ResourcePackageBean's own
 * count. getItemViewType and getItem walk the packages to turn a flat position into a package and
 * an offset, with offset 0 being the header. The list stays null until setDataList is called, so
 * the grid is empty before then. Tapping a tile's image or its name passes the tile's ResourceBean
 * to the listener given at construction.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.List;

public class LittleToolsCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private List<ResourcePackageBean> dataList = null;//界面显示的data列表
    private Context context;
    private LayoutInflater inflater;
    private LittleToolsCategoryListener listener;

    public LittleToolsCategoryRecyclerAdapter(Context mContext, LittleToolsCategoryListener listener) {
        context = mContext;
        this.listener = listener;
        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataList(List<ResourcePackageBean> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                rootView = (View) inflater.inflate(
                        R.layout.adapter_little_tools_title_item, parent, false);
                break;
            case TYPE_ITEM:
                rootView = (View) inflater.inflate(
                        R.layout.adapter_little_tools_content_item, null);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_CATEGORY_ITEM:
                // At a header position, the package's item at offset 0 is cast to String and shown
                // as the package name.
                String itemValue = (String) getItem(position);
                // Three known package names each get their own background drawable. Any other name
                // sets resource 0, which removes the background, including one left on a recycled
                // header.
                if (itemValue.equals("语文小工具")) {
                    holder.getTextView(R.id.package_name).setBackgroundResource(R.drawable.chinese_tools_yellow_bg);
                } else if (itemValue.equals("数学小工具")) {
                    holder.getTextView(R.id.package_name).setBackgroundResource(R.drawable.maths_tools_green_bg);
                } else if (itemValue.equals("英语小工具")) {
                    holder.getTextView(R.id.package_name).setBackgroundResource(R.drawable.english_tools_blue_bg);
                } else {
                    holder.getTextView(R.id.package_name).setBackgroundResource(0);
                }
                holder.getTextView(R.id.package_name).setText(itemValue);
                break;
            case TYPE_ITEM:

                final ResourceBean resourceBean = (ResourceBean) getItem(position);
                holder.getTextView(R.id.resource_name).setText(resourceBean.getProductName());
                holder.getTextView(R.id.resource_name).setText(resourceBean.getProductName());

                // A null or empty icon URL shows the bundled default book image instead.
                if (!TextUtils.isEmpty(resourceBean.getProductIcon()))
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), resourceBean.getProductIcon());
                else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
                }


                // The image and the name both report the same ResourceBean, so either one is a tap
                // target; nothing happens while the listener is null.
                holder.getSimpleDraweeView(R.id.resource_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(resourceBean);
                        }
                    }
                });
                holder.getTextView(R.id.resource_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(resourceBean);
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
        // A null list gives 0 rows; packages with counts 2 and 5, for example, give 7 positions.
        int count = 0;
        if (dataList != null) {
            for (ResourcePackageBean category : dataList) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a header only where the position equals a package's running start index. With
        // counts 2 and 5, positions 0 and 2 are headers and position 4 is a tile.
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categoryIndex;
            int size;
            int categoryFirstIndex = 0;
            for (ResourcePackageBean category : dataList) {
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

    public Object getItem(int position) {
        // Subtracts each package's count until the position falls below the current one. With
        // counts 2 and 5, position 4 fails 4 < 2 and then yields offset 4 - 2 = 2 of the second
        // package. Null data, a negative position or one at or beyond the total returns null.
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int size;
            int categoryIndex;
            int categoryFirstIndex = 0;
            for (ResourcePackageBean category : dataList) {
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
        // Needs a GridLayoutManager already set on the RecyclerView, or the cast fails. Headers
        // span 3 columns, which fills a row only in a three-column grid, and tiles span 1.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_CATEGORY_ITEM ? 3 : 1;
            }
        });
    }


    /**
     * Receives the ResourceBean of a tile whose image or name was tapped.
     */
    public interface LittleToolsCategoryListener {

        void onItemClick(ResourceBean resourceBean);
    }
}
