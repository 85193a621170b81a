/*
 * Lists sound resources and marks the one currently playing. setPlayingPosition stores that bean
 * and redraws, and each bound row compares its bean's id with it to decide whether to show the
 * play icon and the highlight text colour. setDataList keeps the caller's list and redraws. A tap
 * on a row sends that row's bean to the listener passed to the constructor.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayListAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    private Context context;

    private LayoutInflater inflater;

    private List<ResourceCatalogSubBean> mListData = new ArrayList<>();

    /**
     * Holds the playing item, matched by getId rather than by list position, so the highlight
     * follows the item if the list is replaced. A null value means no row is highlighted.
     */
    private ResourceCatalogSubBean resourceSoundBean = null;

    public interface SoundBookPlayListener {
        void onItemClick(ResourceCatalogSubBean soundPlayBean);
    }

    private SoundBookPlayListener listener;

    public SoundPlayListAdapter(Context mContext, SoundBookPlayListener listener) {
        context = mContext;
        this.listener = listener;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPlayingPosition(ResourceCatalogSubBean resourceSoundBean) {
        this.resourceSoundBean = resourceSoundBean;
        notifyDataSetChanged();
    }

    public void setDataList(List<ResourceCatalogSubBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_resource_sound_play_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // This local has the same name as the field that holds the playing item. Below, the plain
        // name refers to the row's bean and the this-qualified name to the playing one. The local
        // is final so the click handler can report it.
        final ResourceCatalogSubBean resourceSoundBean = mListData.get(position);
        // The else branch resets the icon and text colour because a reused holder may come from
        // the highlighted row.
        if ((this.resourceSoundBean != null) && (this.resourceSoundBean.getId() == resourceSoundBean.getId())) {
            holder.getImageView(R.id.play_button).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#25adf9"));
        } else {
            holder.getImageView(R.id.play_button).setVisibility(View.INVISIBLE);
            holder.getTextView(R.id.micro_video_name).setTextColor(Color.parseColor("#606d8b"));
        }
        // The divider colour and both texts are rewritten on every bind, so nothing stale survives
        // recycling.
        holder.getView(R.id.bottom_line).setBackgroundColor(Color.parseColor("#e9e9ee"));
        holder.getTextView(R.id.micro_video_name).setText(CommonUtils.nullToString(resourceSoundBean.getSourceName()));
        holder.getTextView(R.id.resource_duration_text).setText(CommonUtils.formatDateTime(resourceSoundBean.getDuration()));
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(resourceSoundBean);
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
        return mListData.size();
    }
}
