/*
 * Shows a list of ResourceCatalogSubBean items in a RecyclerView, using one of two row layouts
 * chosen per item from its product type. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Items of type "sound" get a row
 * with names and a formatted duration, and every other type gets the microclass row with an icon.
 * A click on a row's item_view passes the bound bean to the listener, and setDataList swaps the
 * whole list and redraws every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class MyResourceSubCollectionAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    private LayoutInflater inflater;

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setDataList is called; setDataList stores the
     * caller's list reference itself, and a null list would make getItemCount throw.
     */
    private List<ResourceCatalogSubBean> dataList = new ArrayList<>();
    private MyResourceSubCollectionListener listener;

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so all three must stay in step.
     */
    private static final int TYPE_SOUND = 0;
    private static final int TYPE_MICROCLASS = 1;

    public MyResourceSubCollectionAdapter(Context mContext, MyResourceSubCollectionListener listener) {
        this.context = mContext;
        this.listener = listener;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataList(List<ResourceCatalogSubBean> dataList) {
        this.dataList = dataList;
        // Full refresh with no item-level diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }


    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        // getItemViewType only ever returns these two codes, so one branch always runs and
        // rootView is set.
        switch (viewType) {
            case TYPE_SOUND:
                rootView = inflater.inflate(R.layout.adapter_collection_resource_sound_item, parent, false);
                break;
            case TYPE_MICROCLASS:
                rootView = inflater.inflate(R.layout.adapter_collection_resource_microclass_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture the bean bound to this
        // row.
        final ResourceCatalogSubBean subBean = dataList.get(position);
        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_SOUND:
                holder.getTextView(R.id.sound_name).setText(subBean.getSourceName());
                holder.getTextView(R.id.book_name).setText(subBean.getProductName());
                holder.getTextView(R.id.resource_duration_text).setText(CommonUtils.formatDateTime(subBean.getDuration()));
                break;
            case TYPE_MICROCLASS:
                // TextUtils.isEmpty is true for null or empty, and the default image is then
                // loaded explicitly so a recycled row does not keep the previous item's icon.
                if (!TextUtils.isEmpty(subBean.getProductIcon())) {
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_icon_image), subBean.getProductIcon());
                } else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_icon_image), R.drawable.default_book_image);
                }
                holder.getTextView(R.id.resource_sub_name).setText(subBean.getSourceName());
                holder.getTextView(R.id.book_name).setText(subBean.getProductName());
                break;
        }
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a click always reports the bean currently shown.
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor may be null, in which case clicks are
                // ignored.
                if (listener != null) {
                    listener.onItemClick(subBean);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ResourceCatalogSubBean subBean = dataList.get(position);
        // Exact, case-sensitive match: "sound" gives TYPE_SOUND, while "microclass", "Sound" or
        // any other value gives TYPE_MICROCLASS; getProductType must not be null because equals is
        // called on it.
        return subBean.getProductType().equals("sound") ? TYPE_SOUND : TYPE_MICROCLASS;
    }


    public interface MyResourceSubCollectionListener {
        void onItemClick(ResourceCatalogSubBean subBean);
    }
}
