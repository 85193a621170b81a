/*
 * Binds class event summaries into rows showing a colored type label, the topic, the publisher's
 * name, avatar and creation date, and a horizontal strip of attachments. Each bind builds a fresh
 * attachment adapter for the row's nested RecyclerView and, when attachments exist, routes their
 * taps to the AttachmentRecyclerListener together with the row position. Long presses on an
 * attachment open a copy-only popup menu, and taps on the row go to the item click listener held
 * by the base adapter.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.im.AttachmentRecyclerListener;

import java.util.List;

public class StudentClassDynamicListAdapter extends RecycleCommonAdapter<EventBriefBean> {

    /**
     * Receives attachment taps together with the row position and that row's attachment list.
     */
    private AttachmentRecyclerListener listener;
    private Context context;

    public StudentClassDynamicListAdapter(Context context, AttachmentRecyclerListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, EventBriefBean data) {
        String eventType = "";
        // Only "normal", "topic" and "system" get a label and color; any other type leaves the
        // label empty and keeps whatever text color the recycled view already had.
        if (data.getEventType().equals("normal")) {
            eventType = "【通知】";
            holder.getTextView(R.id.event_type).setTextColor(Color.parseColor("#F87860"));
        } else if (data.getEventType().equals("topic")) {
            eventType = "【" + context.getString(R.string.topic) + "】";
            holder.getTextView(R.id.event_type).setTextColor(Color.parseColor("#4A90E2"));
        } else if (data.getEventType().equals("system")) {
            eventType = "【" + context.getString(R.string.system_message) + "】";
            holder.getTextView(R.id.event_type).setTextColor(Color.parseColor("#F87860"));
        }
        holder.getTextView(R.id.event_type).setText(eventType);


        // A new adapter and layout manager are attached on every bind, so attachments from a
        // previous row shown in this recycled view never carry over.
        AttachmentRecyclerAdapter attachAdapter = initAttachmentAdapter(holder);

        holder.getTextView(R.id.event_header_title).setText(data.getTopic());


        holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.VISIBLE);
        holder.getView(R.id.event_publisher_view).setVisibility(View.VISIBLE);

        // Rows without attachments hide the strip and set no click handler on the new adapter.
        if (data.getAttachBeanList() == null || data.getAttachBeanList().size() == 0) {
            holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.GONE);
        } else {
            holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.VISIBLE);
            // The same list passed to the adapter is handed to the click handler, so the listener
            // sees exactly the attachments displayed.
            setAttachAdapterClick(attachAdapter, position, data.getAttachBeanList(3));
            attachAdapter.setUrlList(data.getAttachBeanList(3));
        }

        holder.getTextView(R.id.event_publisher_name).setText(data.getUserName());


        // An empty logo URL falls back to the bundled default head image.
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.event_publisher_photo), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.event_publisher_photo), R.drawable.default_head_logo);
        }


        String date = CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd");

        holder.getTextView(R.id.event_publisher_create_time).setText(date);

        holder.getView(R.id.event_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is the one bound at this time, not re-read when the click
                // happens.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Lays the attachment strip out horizontally and returns the adapter so the caller can fill it
     * and set its click handler.
     */
    public AttachmentRecyclerAdapter initAttachmentAdapter(RecycleCommonViewHolder holder) {
        AttachmentRecyclerAdapter attachAdapter = new AttachmentRecyclerAdapter(context);
        LinearLayoutManager attachmentLayoutManager = new LinearLayoutManager(context);
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getRecyclerView(R.id.attach_recycler_view).setLayoutManager(attachmentLayoutManager);
        holder.getRecyclerView(R.id.attach_recycler_view).setItemAnimator(new DefaultItemAnimator());
        holder.getRecyclerView(R.id.attach_recycler_view).setAdapter(attachAdapter);

        return attachAdapter;
    }


    /**
     * The final parameters are captured by the anonymous listener and used when an attachment is
     * tapped.
     */
    private void setAttachAdapterClick(final AttachmentRecyclerAdapter attachAdapter, final int position, final List<AttachBean> attachList) {
        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View v, AttachBean attachBean) {
                if (listener != null) {
                    listener.onAttachClick(position, v, attachBean, attachList);
                }
            }

            @Override
            public void onAttachLongClick(View v, AttachBean attachBean) {
                // Passes false for canDelete, so the long-press menu is built from the copy-only
                // item array.
                popuMenuWindow(v, attachBean, false);
            }
        });
    }

    /**
     * Menu items come from a string array resource; the chosen index is matched against 0 for
     * copy, and any other index only dismisses the popup.
     */
    public void popuMenuWindow(View view, final AttachBean mAttachBean, boolean canDelete) {
        String[] items = context.getResources().getStringArray(R.array.Attach_onlyCopy);//附件的菜单项

        new PopuMenuWindow(context).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                // The popup is dismissed before the action runs, for every selected index.
                popupWindow.dismiss();
                switch (position) {
                    case 0: //复制到粘贴板
                        // Copying stores the attachment bean itself through the application
                        // instance rather than placing text on the system clipboard.
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;

                    default:
                        break;
                }
            }
        }).show(view, items);
    }

    /**
     * Every row uses one layout whatever the view type.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_class_dynamic_item;
    }
}
