/*
 * Lays a list of replies out as one flat RecyclerView, with each reply row followed by its comment
 * rows. Every lookup from an adapter row (getItemViewType, getItem, getCategoryPosition,
 * isLastChild) and the reverse lookup getAdapterPosition walk eventReplyBeanList from the front,
 * adding up each reply's getItemCount(). So they all agree on the same row layout, and each call
 * costs one pass over the replies. onBindViewHolder picks the reply binder or the comment binder
 * by view type; both send gestures to the shared listener, and comment rows find their parent
 * reply through getCategoryPosition. The list is held by reference, so a change to it shows only
 * after setDataList or a notify call.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventCommentBean;
import com.cyrevel.wisdom.bean.EventReplyBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies and their comments in one flat list, without the topic header of
 * StudentClassDynamicReplyListAdapter: each EventReplyBean gives getItemCount() rows, the reply
 * first and then its comments. Two replies with 2 and 1 comments give reply 0, comments 1-2,
 * reply 3 and comment 4. Gestures go to the same ReplyItemListener.
 */
public class ClassDynamicReplyAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    /**
     * The first row of each reply's group is Type_Content_Item and every other row is
     * Type_Comment_Item.
     */
    private static final int Type_Content_Item = 1;
    private static final int Type_Comment_Item = 2;

    private Context context;
    private LayoutInflater inflater;
    private StudentClassDynamicReplyListAdapter.ReplyItemListener listener;
    /**
     * Starts empty and is never null, because setDataList swaps a null list for an empty one, so
     * the row walks below need no null check.
     */
    private List<EventReplyBean> eventReplyBeanList = new ArrayList<>();

    public ClassDynamicReplyAdapter(Context context, StudentClassDynamicReplyListAdapter.ReplyItemListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept as it is, not copied.
     */
    public void setDataList(List<EventReplyBean> eventReplyBeanList) {
        this.eventReplyBeanList = eventReplyBeanList != null ? eventReplyBeanList : new ArrayList<EventReplyBean>();
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than Type_Content_Item gets the comment layout.
        int layout = viewType == Type_Content_Item ? R.layout.adapter_class_dynamic_reply_item
                : R.layout.adapter_class_dynamic_comment_item;
        return new RecycleCommonViewHolder(context, inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        // The casts rely on each reply's getItem at offset 0 being the reply itself and later
        // offsets being its comments, which matches getItemViewType marking only offset 0 of a
        // group as content.
        if (getItemViewType(position) == Type_Content_Item) {
            bindReply(holder, position, (EventReplyBean) getItem(position));
        } else {
            bindComment(holder, position, (EventCommentBean) getItem(position));
        }
    }

    private void bindReply(RecycleCommonViewHolder holder, final int position, final EventReplyBean data) {
        // The divider above a reply is hidden on row 0, so the first reply has no line above it
        // and every later reply is set apart from the rows before it.
        holder.getView(R.id.top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.reply_name).setText(data.getUserName());
        // Without a logo URL the default head picture is loaded, so a recycled row never keeps
        // another user's photo.
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.reply_photo), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.reply_photo), R.drawable.default_head_logo);
        }
        holder.getTextView(R.id.reply_time).setText(CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd"));
        // An empty topic hides the content view; both branches set visibility because the holder
        // may be recycled from a row in the other state.
        if (TextUtils.isEmpty(data.getTopic())) {
            holder.getTextView(R.id.reply_content).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.reply_content).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.reply_content).setText(data.getTopic());
        }
        // A new attachment adapter per bind, so a recycled row never keeps old attachments.
        AttachmentRecyclerAdapter attachAdapter = new AttachmentRecyclerAdapter(context);
        LinearLayoutManager attachmentLayoutManager = new LinearLayoutManager(context);
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getRecyclerView(R.id.attach_recycler_view).setLayoutManager(attachmentLayoutManager);
        holder.getRecyclerView(R.id.attach_recycler_view).setItemAnimator(new DefaultItemAnimator());
        holder.getRecyclerView(R.id.attach_recycler_view).setAdapter(attachAdapter);
        final List<AttachBean> attachList = data.getAttachBeanList();
        // A null or empty attachment list hides the strip and leaves the new adapter with no
        // listener and no data.
        if (attachList == null || attachList.size() == 0) {
            holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.GONE);
        } else {
            holder.getRecyclerView(R.id.attach_recycler_view).setVisibility(View.VISIBLE);
            // A tap reports this reply's bind-time row, the tapped attachment and the whole
            // attachment list; a long press opens the copy menu and does not reach the listener.
            attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
                @Override
                public void onAttachClick(View v, AttachBean attachBean) {
                    if (listener != null) {
                        listener.onAttachClick(position, v, attachBean, attachList);
                    }
                }

                @Override
                public void onAttachLongClick(View v, AttachBean attachBean) {
                    showCopyMenu(v, attachBean);
                }
            });
            attachAdapter.setUrlList(attachList);
        }
        // A long press on the reply asks the listener to delete it; returning false does not mark
        // the press as handled.
        holder.getView(R.id.reply_item_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDeleteReply(data);
                }
                return false;
            }
        });
        // Concatenation turns the count into a String, because TextView.setText(int) takes a
        // string resource id rather than a number to show.
        holder.getTextView(R.id.praise_text).setText("" + data.getPraiseCount());
        // Only isPraise == 1 shows the selected icon; any other value counts as not praised.
        holder.getImageView(R.id.praise_image).setImageResource(data.getIsPraise() == 1
                ? R.drawable.praise_selected : R.drawable.praise_unselect);
        holder.getView(R.id.praise_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPriseReply(data);
                }
            }
        });
        // The comment count uses the same String conversion, and a tap on the comment area hands
        // the reply to onCommentReply.
        holder.getTextView(R.id.comment_text).setText("" + data.getReplyCount());
        holder.getView(R.id.comment_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentReply(data);
                }
            }
        });
    }

    private void bindComment(RecycleCommonViewHolder holder, final int position, final EventCommentBean commentBean) {
        // A null user name becomes "" so the text shows no "null" and the span ends below stay
        // inside the text.
        String userName = commentBean.getUserName() == null ? "" : commentBean.getUserName();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // "A 回复 B：text" when the comment answers someone, else "A：text"; the names are coloured.
        if (commentBean.getReplyUserId() != -1 && !TextUtils.isEmpty(commentBean.getReplyUserName())) {
            String replyName = commentBean.getReplyUserName();
            builder.append(userName + " 回复 " + replyName + "：" + commentBean.getContent());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#65728F")), 0, userName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The reply-name span starts after the user name and the four characters of " 回复 "
            // (space, two characters, space): for user "Li" and reply "Wang" the text is "Li 回复
            // Wang：..." and the spans cover 0-2 and 6-10.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#65728F")), userName.length() + 4,
                    userName.length() + 4 + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(userName + "：" + commentBean.getContent());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#65728F")), 0, userName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.getTextView(R.id.comment_text).setText(builder);
        // The parent reply is looked up at bind time, so the tap and long-press listeners keep the
        // reply that owned this row when it was bound.
        final EventReplyBean parent = eventReplyBeanList.get(getCategoryPosition(position));
        holder.getTextView(R.id.comment_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentPerson(parent, commentBean);
                }
            }
        });
        // Returning true consumes the long press, so the text's click listener does not also fire
        // when the finger lifts.
        holder.getTextView(R.id.comment_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDeleteComment(parent, commentBean);
                }
                return true;
            }
        });
        // The bottom gap appears only under the last row of a group, which closes off each reply's
        // block.
        holder.getView(R.id.bottom_space).setVisibility(isLastChild(position) ? View.VISIBLE : View.GONE);
    }

    /**
     * Copy is the only entry: it puts the attachment on the app's clipboard.
     */
    private void showCopyMenu(View v, final AttachBean attachBean) {
        // The menu entries come from the Attach_onlyCopy array; position 0 copies, and any other
        // position only closes the popup.
        String[] items = context.getResources().getStringArray(R.array.Attach_onlyCopy);
        new PopuMenuWindow(context).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                popupWindow.dismiss();
                if (position == 0) {
                    WisDomApplication.getInstance().setClickBoard(attachBean);
                }
            }
        }).show(v, items);
    }

    @Override
    public int getItemCount() {
        // The total row count is the sum of every reply's getItemCount(); an empty list gives 0.
        int count = 0;
        for (EventReplyBean eventReplyBean : eventReplyBeanList) {
            count += eventReplyBean.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the group starts: with groups of 3 and 2 rows the starts are 0 and 3, so those
        // rows are content and rows 1, 2 and 4 are comments. A row past the end also comes back as
        // the comment type.
        int categoryFirstIndex = 0;
        for (EventReplyBean eventReplyBean : eventReplyBeanList) {
            if (position == categoryFirstIndex) {
                return Type_Content_Item;
            }
            categoryFirstIndex += eventReplyBean.getItemCount();
        }
        return Type_Comment_Item;
    }

    /**
     * The reply (EventReplyBean) or comment (EventCommentBean) at an adapter row, null past the
     * end.
     */
    public Object getItem(int position) {
        int categoryFirstIndex = 0;
        for (EventReplyBean eventReplyBean : eventReplyBeanList) {
            int size = eventReplyBean.getItemCount();
            // The offset inside the group goes to the reply's own getItem: with groups of 3 and 2
            // rows, row 4 gives offset 1 of the second reply.
            if (position >= categoryFirstIndex && position - categoryFirstIndex < size) {
                return eventReplyBean.getItem(position - categoryFirstIndex);
            }
            categoryFirstIndex += size;
        }
        return null;
    }

    /**
     * The index in the list of the reply that owns an adapter row, -1 when none does.
     */
    public int getCategoryPosition(int position) {
        int categoryFirstIndex = 0;
        // Uses the same walk as getItem but returns the group's index: with groups of 3 and 2
        // rows, rows 0-2 give 0 and rows 3-4 give 1.
        for (int i = 0; i < eventReplyBeanList.size(); i++) {
            int size = eventReplyBeanList.get(i).getItemCount();
            if (position >= categoryFirstIndex && position - categoryFirstIndex < size) {
                return i;
            }
            categoryFirstIndex += size;
        }
        return -1;
    }

    /**
     * The adapter row of the reply at a list index: the rows of all replies before it.
     */
    public int getAdapterPosition(int index) {
        int categoryFirstIndex = 0;
        // The loop also stops at the list's end, so an index past it returns the total row count,
        // and 0 or a negative index returns 0. With groups of 3 and 2 rows, index 1 gives row 3.
        for (int i = 0; i < index && i < eventReplyBeanList.size(); i++) {
            categoryFirstIndex += eventReplyBeanList.get(i).getItemCount();
        }
        return categoryFirstIndex;
    }

    /**
     * True for the last row of a reply's group.
     */
    public boolean isLastChild(int position) {
        int categoryFirstIndex = 0;
        for (EventReplyBean eventReplyBean : eventReplyBeanList) {
            int size = eventReplyBean.getItemCount();
            // A row is last when its offset in a group equals that group's size minus one: with
            // groups of 3 and 2 rows, rows 2 and 4 are last.
            if (position - categoryFirstIndex == size - 1) {
                return true;
            }
            categoryFirstIndex += size;
        }
        return false;
    }
}
