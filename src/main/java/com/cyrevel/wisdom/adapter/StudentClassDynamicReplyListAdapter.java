/*
 * Shows one event and its replies as a single scrolling list: position 0 is a header built from
 * eventBriefBean, and each reply in eventReplyBeanList takes a block of consecutive positions
 * whose size is that reply's getItemCount(). The first position of a block is bound as a reply row
 * and the rest as comment rows. getItem, getItemViewType, getCategoryPosition and isLastChild all
 * walk the blocks the same way, starting at position 1. setEventBriefBean must be called before
 * the first bind, because binding position 0 reads it without a null check. Taps, long presses and
 * attachment clicks are passed to ReplyItemListener, and a long press on an attachment opens a
 * copy menu.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.bean.EventCommentBean;
import com.cyrevel.wisdom.bean.EventReplyBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StudentClassDynamicReplyListAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    /**
     * onCreateViewHolder picks a layout for each of these view types, and getItemViewType returns
     * them.
     */
    private final int Type_Header_Item = 0;
    private final int Type_Content_Item = 1;
    private final int Type_Comment_Item = 2;
    private EventBriefBean eventBriefBean;
    /**
     * setDataList may replace this with null; the counting and lookup methods check for null
     * before walking it.
     */
    private List<EventReplyBean> eventReplyBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ReplyItemListener listener;
    /**
     * When true, a topic header is labelled as an activity and the header's content, attachments
     * and publisher row are hidden. Nothing is notified when this changes, so set it before
     * binding.
     */
    private boolean fromActive = false;

    public StudentClassDynamicReplyListAdapter(Context context, ReplyItemListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFromActive(boolean fromActive) {
        this.fromActive = fromActive;
    }

    /**
     * Only position 0 is refreshed, and only when needRefresh is set; otherwise the new bean shows
     * up on the next bind of the header.
     */
    public void setEventBriefBean(EventBriefBean eventBriefBean, boolean needRefresh) {
        this.eventBriefBean = eventBriefBean;
        if (needRefresh) {
            notifyItemChanged(0);
        }
    }

    /**
     * Replacing the list shifts the position of every row after the header, so the whole list is
     * refreshed rather than single items.
     */
    public void setDataList(List<EventReplyBean> eventReplyBeanList) {
        this.eventReplyBeanList = eventReplyBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        // viewType comes from getItemViewType, so a header, reply or comment layout is inflated to
        // match the position.
        switch (viewType) {
            case Type_Header_Item:
                rootView = inflater.inflate(R.layout.adapter_class_dynamic_reply_header_item, parent, false);
                break;
            case Type_Content_Item:
                rootView = inflater.inflate(R.layout.adapter_class_dynamic_reply_item, parent, false);
                break;
            case Type_Comment_Item:
                rootView = inflater.inflate(R.layout.adapter_class_dynamic_comment_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        // The header always sits at position 0, and eventBriefBean must be non-null here.
        if (position == 0) {
            // An event type other than the three below leaves the label empty and keeps whatever
            // text colour the recycled view last had.
            String eventType = "";
            if (eventBriefBean.getEventType().equals("normal")) {
                eventType = "【通知】";
                holder.getTextView(R.id.event_type).setTextColor(Color.parseColor("#F87860"));
            } else if (eventBriefBean.getEventType().equals("topic")) {
                if (fromActive) {
                    eventType = "【" + context.getString(R.string.active) + "】";
                } else {
                    eventType = "【" + context.getString(R.string.topic) + "】";
                }
                holder.getTextView(R.id.event_type).setTextColor(Color.parseColor("#4A90E2"));
            } else if (eventBriefBean.getEventType().equals("system")) {
                eventType = "【" + context.getString(R.string.system_message) + "】";
                holder.getTextView(R.id.event_type).setTextColor(Color.parseColor("#F87860"));
            }
            holder.getTextView(R.id.event_type).setText(eventType);
            // A new attachment adapter is attached on every bind, so a recycled holder never shows
            // the previous row's attachments.
            final AttachmentRecyclerAdapter attachAdapter = initAttachmentAdapter(holder);
            holder.getTextView(R.id.event_header_title).setText(eventBriefBean.getTopic());
            if (fromActive) {
                holder.getTextView(R.id.event_header_content).setVisibility(View.GONE);
                holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.GONE);
                holder.getView(R.id.event_publisher_view).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.event_header_content).setVisibility(View.VISIBLE);
                holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.VISIBLE);
                holder.getView(R.id.event_publisher_view).setVisibility(View.VISIBLE);
                if (eventBriefBean.getContent() == null || TextUtils.isEmpty(eventBriefBean.getContent())) {
                    holder.getTextView(R.id.event_header_content).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.event_header_content).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.event_header_content).setText(eventBriefBean.getContent());
                }
                if (eventBriefBean.getAttachBeanList() == null || eventBriefBean.getAttachBeanList().size() == 0) {
                    holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.GONE);
                } else {
                    holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.VISIBLE);
                    // The click listener is set before the list, so the adapter has its listener
                    // when it is filled.
                    setAttachAdapterClick(position, attachAdapter, eventBriefBean.getAttachBeanList());
                    attachAdapter.setUrlList(eventBriefBean.getAttachBeanList());
                }
                holder.getTextView(R.id.event_publisher_name).setText(eventBriefBean.getUserName());
                ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.event_publisher_photo), eventBriefBean.getLogoUrl());
                // Only the day part of the creation time is shown.
                String date = CommonUtils.dateFormat(eventBriefBean.getCreateTime(), "yyyy-MM-dd");
                holder.getTextView(R.id.event_publisher_create_time).setText(date);
            }
        } else {
            int currentType = getItemViewType(position);
            switch (currentType) {
                case Type_Content_Item:
                    // Position 1 is always the first reply, directly under the header, so its top
                    // divider is hidden.
                    if (position == 1) {
                        holder.getView(R.id.top_line).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
                    }
                    AttachmentRecyclerAdapter attachAdapter = initAttachmentAdapter(holder);
                    // This cast holds because getItemViewType gives the content type only at the
                    // first position of a block.
                    final EventReplyBean data = (EventReplyBean) getItem(position);
                    holder.getTextView(R.id.reply_name).setText(data.getUserName());
                    if (!TextUtils.isEmpty(data.getLogoUrl())) {
                        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.reply_photo), data.getLogoUrl());
                    } else {
                        ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.reply_photo), R.drawable.default_head_logo);
                    }
                    String date = CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd");
                    holder.getTextView(R.id.reply_time).setText(date);
                    if (data.getTopic() == null || TextUtils.isEmpty(data.getTopic())) {
                        holder.getTextView(R.id.reply_content).setVisibility(View.GONE);
                    } else {
                        holder.getTextView(R.id.reply_content).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.reply_content).setText(data.getTopic());
                    }
                    if (data.getAttachBeanList() == null || data.getAttachBeanList().size() == 0) {
                        holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.GONE);
                    } else {
                        holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.VISIBLE);
                        setAttachAdapterClick(position, attachAdapter, data.getAttachBeanList());
                        attachAdapter.setUrlList(data.getAttachBeanList());
                    }
                    holder.getView(R.id.reply_item_view).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onDeleteReply(data);
                            }
                            // Returning false reports the long press as not consumed.
                            return false;
                        }
                    });
                    // Adding the count to an empty string passes a String to setText; a bare int
                    // would select the setText(int) overload and be read as a resource id.
                    holder.getTextView(R.id.praise_text).setText("" + data.getPraiseCount());
                    // An isPraise of 1 shows the selected praise icon, and any other value shows
                    // the unselected one.
                    if (data.getIsPraise() == 1) {
                        holder.getImageView(R.id.praise_image).setImageResource(R.drawable.praise_selected);
                    } else {
                        holder.getImageView(R.id.praise_image).setImageResource(R.drawable.praise_unselect);
                    }
                    holder.getView(R.id.praise_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPriseReply(data);
                            }
                        }
                    });
                    holder.getTextView(R.id.comment_text).setText("" + data.getReplyCount());
                    holder.getView(R.id.comment_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCommentReply(data);
                            }
                        }
                    });
                    break;
                case Type_Comment_Item:
                    final EventCommentBean commentBean = (EventCommentBean) getItem(position);
                    String userName = commentBean.getUserName();
                    SpannableStringBuilder builder = new SpannableStringBuilder("");
                    // A replyUserId of -1, or an empty reply name, means the comment is addressed
                    // to no one, so the plain "name：content" form is used.
                    if (commentBean.getReplyUserId() != -1 && !TextUtils.isEmpty(commentBean.getReplyUserName())) {
                        String replyName = commentBean.getReplyUserName();
                        builder.append(userName + " 回复 " + replyName + "：" + commentBean.getContent());
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#65728F")), 0, userName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The text " 回复 " is four characters long, so the second name starts at
                        // userName.length() + 4. For a three-character userName and a
                        // two-character replyName, the spans cover 0–3 and 7–9.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#65728F")), userName.length() + 4,
                                userName.length() + 4 + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.getTextView(R.id.comment_text).setText(builder);
                    } else {
                        builder.append(userName + "：" + commentBean.getContent());
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#65728F")), 0, userName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.getTextView(R.id.comment_text).setText(builder);
                    }
                    holder.getTextView(R.id.comment_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // getCategoryPosition maps this comment's flat position back to
                                // the index of its reply, so the listener receives the parent
                                // reply together with the comment.
                                listener.onCommentPerson(eventReplyBeanList.get(getCategoryPosition(position)), commentBean);
                            }
                        }
                    });

                    holder.getTextView(R.id.comment_text).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (listener != null) {
                                listener.onDeleteComment(eventReplyBeanList.get(getCategoryPosition(position)), commentBean);
                            }
                            // Returning true consumes the long press, so releasing the finger
                            // does not also fire the click listener above (onCommentPerson).
                            return true;
                        }
                    });
                    // Extra space is shown only under the last comment of a reply block, which
                    // separates it from the next reply.
                    if (isLastChild(position)) {
                        holder.getView(R.id.bottom_space).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.bottom_space).setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Sets up the attachment strip with a horizontal LinearLayoutManager and a new
     * AttachmentRecyclerAdapter, and returns the adapter so the caller can fill it.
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
     * The position passed in is the flat adapter position of the row that owns the attachments,
     * and it is forwarded unchanged with the whole attachment list.
     */
    private void setAttachAdapterClick(final int position, AttachmentRecyclerAdapter attachAdapter, final List<AttachBean> attachList) {
        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View v, AttachBean attachBean) {
                if (listener != null) {
                    listener.onAttachClick(position, v, attachBean, attachList);
                }
            }

            @Override
            public void onAttachLongClick(View v, AttachBean attachBean) {
                // A long press opens the copy-only menu, with canDelete set to false.
                popuMenuWindow(v, attachBean, false);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // Adds up the block sizes of all replies and adds one for the header. Blocks of size 3 and
        // 1 give 3 + 1 + 1 = 5 rows.
        int count = 0;
        if (eventReplyBeanList != null) {
            for (EventReplyBean eventReplyBean : eventReplyBeanList) {
                count += eventReplyBean.getItemCount();
            }
        }
        return count + 1;
    }

    /**
     * Subtracts each block's first position until the offset falls inside a block. With block
     * sizes 3 and 1, position 3 gives offset 2 in block 0, and position 4 moves past block 0
     * (first index becomes 4) to offset 0 in block 1. A position beyond every block returns null.
     * The bind code calls this only for positions of 1 or more.
     */
    public Object getItem(int position) {
        Object o = null;
        if (eventReplyBeanList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 1;

            for (EventReplyBean eventReplyBean : eventReplyBeanList) {
                int size = eventReplyBean.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return eventReplyBean.getItem(categoryIndex);
                }
                categroyFirstIndex += size;
            }
        }
        return o;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return Type_Header_Item;
        }
        if (eventReplyBeanList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 1;

            for (EventReplyBean eventReplyBean : eventReplyBeanList) {
                int size = eventReplyBean.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex == 0) {
                    return Type_Content_Item;
                }
                categroyFirstIndex += size;
            }
            return Type_Comment_Item;
        }
        return -1;
    }

    /**
     * Returns the index of the reply whose block contains the position, or -1 when the list is
     * null or the position lies beyond every block. With block sizes 3 and 1, positions 1–3 give 0
     * and position 4 gives 1.
     */
    public int getCategoryPosition(int position) {

        if (eventReplyBeanList != null && position >= 0 && position <= getItemCount()) {
            /**当前类别的位置**/

            int categroyIndex = 0;
            /**当前类别的首位置**/
            int categroyFirstIndex = 1;


            for (EventReplyBean activeBean : eventReplyBeanList) {
                int size = activeBean.getItemCount();
                int temp = position - categroyFirstIndex;
                if (temp >= size) {
                    categroyIndex++;
                    categroyFirstIndex += size;
                } else {
                    return categroyIndex;
                }
            }

        }
        return -1;
    }

    /**
     * The opposite of getCategoryPosition: takes a reply index, not a flat position, and returns
     * that reply's flat position by adding the sizes of all earlier blocks to 1. With block sizes
     * 3 and 1, index 1 gives 4. The index must be less than the list size for get(i) to succeed,
     * and a null list gives 0.
     */
    public int getAdapterPosition(int position) {
        int categroyFirstIndex = 0;
        if (eventReplyBeanList != null && position >= 0 && position <= getItemCount()) {

            categroyFirstIndex = 1;
            for (int i = 0; i < position; i++) {
                int size = eventReplyBeanList.get(i).getItemCount();
                categroyFirstIndex += size;
            }
            return categroyFirstIndex;
        }
        return categroyFirstIndex;
    }

    /**
     * True when the position is the last one in its block. With block sizes 3 and 1, position 3
     * (offset 2 = 3 − 1) and position 4 (offset 0 = 1 − 1) both qualify.
     */
    public boolean isLastChild(int position) {
        if (position == 0) {
            return false;
        }
        if (eventReplyBeanList != null && position >= 0 && position <= getItemCount()) {


            int categroyFirstIndex = 1;
            for (EventReplyBean activeBean : eventReplyBeanList) {
                int size = activeBean.getItemCount();
                Log.v("test", "size" + size + ",position" + position + ",categroyFirstIndex" + categroyFirstIndex);
                if (size - 1 == (position - categroyFirstIndex)) {
                    Log.v("test", "isLast");
                    return true;
                } else {
                    categroyFirstIndex += size;
                }
            }
        }
        return false;
    }


    /**
     * Builds a popup from the Attach_onlyCopy string array and dismisses it on any choice. Only
     * entry 0 does anything: it stores the attachment through WisDomApplication.setClickBoard.
     */
    public void popuMenuWindow(final View v, final AttachBean mAttachBean, boolean canDelete) {
        String[] Attach_onlyCopy = context.getResources().getStringArray(R.array.Attach_onlyCopy);
        PopuMenuWindow menuWindow = new PopuMenuWindow(context).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;
                }
            }
        });
        menuWindow.show(v, Attach_onlyCopy);
    }

    /**
     * Every callback receives the bound bean. The comment callbacks also receive the parent reply,
     * found through getCategoryPosition.
     */
    public interface ReplyItemListener {

        void onPriseReply(EventReplyBean item);

        void onCommentReply(EventReplyBean item);

        void onCommentPerson(EventReplyBean item, EventCommentBean commentBean);

        void onDeleteComment(EventReplyBean parent, EventCommentBean item);

        void onDeleteReply(EventReplyBean item);

        void onAttachClick(int position, View v, AttachBean fileBean, List<AttachBean> attachBeanList);
    }
}
