/*
 * Shows a list of replies for the current user and lets the user praise, comment on, answer and
 * delete them. The list comes from GetTopicTipListEntry and is held in eventReplyBeanList, which
 * the activity hands to ClassDynamicReplyAdapter. Each action first stores its target in
 * currentReply or currentComment, shows a progress dialog and calls an entry object. The matching
 * finish callback then reads those same fields, edits eventReplyBeanList in place and refreshes
 * the adapter; code "0" means success. Image attachments open BrowseImageFileActivity with a
 * shared-element transition, and onActivityReenter scrolls the attachment strip back to the
 * returned image before that transition plays.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.ClassDynamicReplyAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.adapter.StudentClassDynamicReplyListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventCommentBean;
import com.cyrevel.wisdom.bean.EventReplyBean;
import com.cyrevel.wisdom.entry.DeleteBigEventTopicCommentEntry;
import com.cyrevel.wisdom.entry.DeleteBigEventTopicEntry;
import com.cyrevel.wisdom.entry.GetTopicTipListEntry;
import com.cyrevel.wisdom.entry.SaveTopicPraiseEntry;
import com.cyrevel.wisdom.entry.SaveTopicReplyEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is both the caller and the callback for every entry object and for the adapter's
 * item events, so each request is answered by one of the on...Finish methods below.
 */
public class ClassDynamicReplyActivity extends BaseActivity implements View.OnClickListener, StudentClassDynamicReplyListAdapter.ReplyItemListener, DeleteBigEventTopicEntry.DeleteBigEventTopicListener, SaveTopicPraiseEntry.SaveTopicPraiseListener, SaveTopicReplyEntry.SaveTopicReplyListener, DeleteBigEventTopicCommentEntry.DeleteBigEventTopicCommentListener, GetTopicTipListEntry.GetTopicTipListListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.class_dynamic_title)
    TextView classDynamicTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.comment_edit_text)
    EditText commentEditText;
    @BindView(R.id.comment_edit_view)
    AutoRelativeLayout commentView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    private LinearLayoutManager linearLayoutManager;
    private ClassDynamicReplyAdapter adapter;
    /**
     * This is the list given to the adapter through setDataList. The finish callbacks find the
     * affected reply with indexOf(currentReply), so that reply must still be an element of this
     * list when the callback runs.
     */
    private List<EventReplyBean> eventReplyBeanList = new ArrayList<>();
    /**
     * Holds the reply the pending action targets. It is set by the item callbacks before a request
     * and read again when the request finishes, so starting a second action before the first
     * returns changes which reply the first callback updates.
     */
    private EventReplyBean currentReply;
    private EventCommentBean currentComment;

    private SaveTopicReplyEntry saveTopicReplyEntry;
    /**
     * The value is -1 before any comment box is opened. It is 0 when commenting on a reply and 1
     * when answering a comment, and saveTopicReply fills the reply-to user only in state 1.
     */
    private int commentState = -1;
    private SaveTopicPraiseEntry saveTopicPraiseEntry;
    /**
     * When true, the pending praise request adds a praise; when false, it removes one.
     * onPriseReply decides the value and onSavePraiseFinish applies it.
     */
    private boolean isPraise = true;
    private DeleteBigEventTopicEntry deleteBigEventTopicEntry;
    private DeleteBigEventTopicCommentEntry deleteBigEventTopicCommentEntry;
    private GetTopicTipListEntry getTopicTipListEntry;
    /**
     * Adapter position of the reply whose image attachment was opened, used to find that row again
     * after the image browser returns.
     */
    private int adapterPos = -1;
    private AttachBean attachBean;
    private RecycleCommonViewHolder viewHolder;
    /**
     * Index of the returned image within the reply's image-only attachments, taken from the
     * "ImageIndex" extra.
     */
    private int attachPos = -1;
    private boolean imageAniming = false;
    private View imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before initViews
        // and bindClick touch the bound views.
        setContentView(R.layout.activity_teacher_class_dynamic_reply_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
    }

    private void initViews() {
        classDynamicTitle.setText(getString(R.string.reply));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed as the context and as the ReplyItemListener that receives the row
        // events handled below.
        adapter = new ClassDynamicReplyAdapter(this, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The first load starts as soon as the list is ready; its result arrives in
        // onGetListFinish.
        getTopicTipList();
    }

    private void getTopicTipList() {
        if (getTopicTipListEntry == null) {
            getTopicTipListEntry = new GetTopicTipListEntry(this, this);
        }
        // The loading state is shown while the list loads, and onGetListFinish hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // The user id is sent as a string made by concatenation, together with the fixed type
        // value 2.
        String userId = getUserModule().getUserId() + "";
        int type = 2;
        getTopicTipListEntry.getTopicTipList(userId, type);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        commentEditText.setOnClickListener(this);
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key events for Enter are handled. A null event, as some soft keyboards send
                // for their action button, returns false and leaves the action to the default
                // handling.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    switch (event.getAction()) {
                        // Both the down and the up event are consumed by returning true, but
                        // submission happens only on ACTION_UP, so one key press sends at most one
                        // comment.
                        case KeyEvent.ACTION_UP:
                            String commentString = commentEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(commentString)) {
                                CommonUtils.showShortToast(ClassDynamicReplyActivity.this, "请输入评论内容");
                                break;
                            }
                            saveTopicReply(commentString);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // Posting AudioPauseEventMessage(1) before finish lets audio subscribers stop
                // playback when the user leaves the screen.
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
                break;
            case R.id.recycler_empty_view://当有评论条目展示在recyclerview的Footview中时，点击该区域，隐藏该条目
                hideCommentView();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list request is cancelled and the reference is dropped when the activity is
        // destroyed.
        if (getTopicTipListEntry != null) {
            getTopicTipListEntry.cancelEntry();
            getTopicTipListEntry = null;
        }
    }

    @Override
    public void onDeleteReply(EventReplyBean eventReplyBean) {
        // A reply can be deleted only by its own author; for anyone else the long-press or delete
        // event is ignored.
        if (eventReplyBean != null && eventReplyBean.getUserId() == getUserModule().getUserId()) {
            currentReply = eventReplyBean;
            showDeleteReplyDialog();
        }
    }

    @Override
    public void onPriseReply(EventReplyBean eventReplyBean) {
        currentReply = eventReplyBean;
        // The request toggles the praise. For example, getIsPraise() == 1 means the reply is
        // already praised, so isPraise becomes false and the request removes the praise.
        if (eventReplyBean.getIsPraise() == 1) {
            isPraise = false;
        } else {
            isPraise = true;
        }
        saveTopicPraise();
    }

    public void saveTopicPraise() {
        if (saveTopicPraiseEntry == null) {
            saveTopicPraiseEntry = new SaveTopicPraiseEntry(this, this);
        }
        // The praise target is the reply's id, turned into a string by concatenation.
        String topicId = currentReply.getId() + "";
        String userId = getUserModule().getUserId() + "";
        // The dialog stays up until onSavePraiseFinish dismisses it, for both success and failure.
        showProgressDialog(ClassDynamicReplyActivity.this, "正在提交数据，请稍后...");
        saveTopicPraiseEntry.saveTopicPraise(topicId, userId);
    }

    @Override
    public void onSavePraiseFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // Requires currentReply to still be in eventReplyBeanList, because index is used
            // directly.
            int index = eventReplyBeanList.indexOf(currentReply);
            int praiseNum;
            if (isPraise) {
                eventReplyBeanList.get(index).setIsPraise(1);
                // Example: a reply with count 4 that is not yet praised gets isPraise 1 and count
                // 5; the else branch would take 5 back to 4.
                praiseNum = eventReplyBeanList.get(index).getPraiseCount() + 1;
            } else {
                eventReplyBeanList.get(index).setIsPraise(0);
                praiseNum = eventReplyBeanList.get(index).getPraiseCount() - 1;
            }
            eventReplyBeanList.get(index).setPraiseCount(praiseNum);
            // adapter.getAdapterPosition converts the list index into the row position inside the
            // adapter, because the two need not be equal.
            adapter.notifyItemChanged(adapter.getAdapterPosition(index));
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onCommentReply(EventReplyBean eventReplyBean) {
        // State 0 means the new comment goes on the reply itself, with no reply-to user.
        commentState = 0;
        currentReply = eventReplyBean;
        commentEditText.setHint("评论");
        showCommentView();
    }

    @Override
    public void onCommentPerson(EventReplyBean eventReplyBean, EventCommentBean eventCommentBean) {
        // State 1 means a comment row was tapped. Whether it becomes an answer to that comment
        // depends on its author, checked here for the hint and again in saveTopicReply.
        commentState = 1;
        this.currentReply = eventReplyBean;
        this.currentComment = eventCommentBean;
        if (currentComment.getUserId() != getUserModule().getUserId()) {
            commentEditText.setHint("回复" + currentComment.getUserName() + ":");
        } else {
            //若点击的评论条目的评论人是当前用户自己，则认为是点击的为自己添加的评论区域，则进行对当前回复进行评论
            commentEditText.setHint("评论");
        }
        showCommentView();
    }

    public void showCommentView() {
        Log.v("test", "showCommentView");
        // emptyView is reused in the RecycleSpace state as a mask over the list; tapping it
        // reaches onViewClick, which calls hideCommentView.
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleSpace);//这里做遮罩处理
        }
        if (commentView.getVisibility() != View.VISIBLE) {
            commentView.setVisibility(View.VISIBLE);
        }
        // The edit text must have focus before the keyboard is requested, otherwise the keyboard
        // has no target.
        commentEditText.requestFocus();
        CommonUtils.showSoftKeyboard(this, commentEditText);
        // The audio bottom bar is closed so it does not share the bottom of the screen with the
        // comment box.
        if (audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }

    public void hideCommentView() {
        Log.v("test", "hideCommentView");
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
        if (commentView.getVisibility() != View.GONE) {
            commentView.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the keyboard is hidden whichever view
        // currently has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void saveTopicReply(String content) {
        if (saveTopicReplyEntry == null) {
            saveTopicReplyEntry = new SaveTopicReplyEntry(this, this);
        }
        // The new comment is attached to the id of currentReply, which onCommentReply or
        // onCommentPerson must have set.
        String topicId = currentReply.getId() + "";
        String userId = getUserModule().getUserId() + "";
        String userName = getUserModule().getUserName();
        String replyUserId = "";
        String replyUserName = "";
        // Example: answering another user's comment sets replyUserId to that user's id. Commenting
        // on the reply, or tapping one's own comment, leaves both reply-to fields as empty
        // strings.
        if (commentState == 1 && currentComment != null && currentComment.getUserId() != getUserModule().getUserId()) {//若评论，并对方不是自己
            replyUserId = currentComment.getUserId() + "";
            replyUserName = currentComment.getUserName();
        }
        // The text is read again from the edit box and trimmed, and this is the content that is
        // sent.
        String commentContent = commentEditText.getText().toString().trim();
        showProgressDialog(ClassDynamicReplyActivity.this, "正在提交数据，请稍后...");
        saveTopicReplyEntry.saveTopicReply(topicId, userId, userName, replyUserId, replyUserName, commentContent);
    }

    @Override
    public void onSaveReplyFinish(String code, String message, EventCommentBean eventCommentBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // On success the reply's comment count goes up by one, and its row is refreshed so the
            // new count shows.
            int index = eventReplyBeanList.indexOf(currentReply);
            int commentNum = eventReplyBeanList.get(index).getReplyCount() + 1;
            eventReplyBeanList.get(index).setReplyCount(commentNum);
            adapter.notifyItemChanged(adapter.getAdapterPosition(index));
            eventReplyBeanList.get(index).getReplyList().add(eventCommentBean);
            // Assumes the comment rows follow their reply row. Example: a reply at adapter
            // position 3 that now has 3 comments inserts the new row at position 6.
            int insertPosition = adapter.getAdapterPosition(index) + eventReplyBeanList.get(index).getReplyList().size();
            adapter.notifyItemInserted(insertPosition);
            // The box is cleared, and the box and keyboard are hidden, before scrolling, so the
            // scroll measures the list at its final height.
            commentEditText.setText("");
            hideCommentView();
            moveToPosition(linearLayoutManager, recyclerView, insertPosition);//移动到底部评论条目的位置,添加评论后让列表滚动至该评论处
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onDeleteComment(EventReplyBean eventReplyBean, EventCommentBean eventCommentBean) {
        if (eventCommentBean != null && eventCommentBean.getUserId() == getUserModule().getUserId()) {//若删除人为当前用户
            currentReply = eventReplyBean;
            currentComment = eventCommentBean;
            showDeleteCommentDialog();
        }
    }

    @Override
    public void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachList) {
        // Only "image" and "audio" file types are handled; any other type does nothing.
        if (attachBean.getFileType().equals("image")) {
            // The row position and bean are kept so the row can be found again when the image
            // browser returns.
            adapterPos = position;
            this.attachBean = attachBean;
            Intent it = new Intent(ClassDynamicReplyActivity.this, BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            // The browser gets only the image attachments, so the start index is computed within
            // that filtered list, not within attachList.
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            it.putExtras(bundle);
            // The attachment URL is used as the shared-element name for the transition from the
            // tapped view v.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation
                    (ClassDynamicReplyActivity.this, v, attachBean.getUrl());
            ActivityCompat.startActivity(ClassDynamicReplyActivity.this, it, activityOptionsCompat.toBundle());
        } else if (attachBean.getFileType().equals("audio")) {
            audioView.showAudioBottomView();
            // Playback prefers the remote URL and falls back to the local file path when the URL
            // is empty.
            if (!TextUtils.isEmpty(attachBean.getUrl())) {
                audioView.startAudioFileUrl(attachBean.getUrl());
            } else {
                audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
            }
        }
    }

    public void showDeleteCommentDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(
                ClassDynamicReplyActivity.this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否要删除该评论");
        // The confirm button starts the deletion and then closes the dialog; the cancel button
        // only closes it.
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReplyComment();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    public void deleteReplyComment() {
        if (deleteBigEventTopicCommentEntry == null) {
            deleteBigEventTopicCommentEntry = new DeleteBigEventTopicCommentEntry(this, this);
        }
        // The comment is deleted by its id, with the current user's id sent alongside; the result
        // arrives in onDeleteCommentFinish.
        String commentId = currentComment.getId() + "";
        showProgressDialog(ClassDynamicReplyActivity.this, "正在删除评论，请稍后...");
        deleteBigEventTopicCommentEntry.deleteBigEventTopic(commentId, getUserModule().getUserId() + "");
    }

    @Override
    public void onDeleteCommentFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "删除成功");
            int index = eventReplyBeanList.indexOf(currentReply);
            // Example: a reply showing 3 comments drops to 2, and its row is refreshed before the
            // comment itself is removed.
            int commentNum = eventReplyBeanList.get(index).getReplyCount() - 1;
            eventReplyBeanList.get(index).setReplyCount(commentNum);
            adapter.notifyItemChanged(adapter.getAdapterPosition(index));
            int childIndex = eventReplyBeanList.get(index).getReplyList().indexOf(currentComment);
            // The comment is removed by position, after finding it with indexOf. setDataList then
            // rebinds the whole list instead of signalling a single removal.
            eventReplyBeanList.get(index).getReplyList().remove(childIndex);
            adapter.setDataList(eventReplyBeanList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void showDeleteReplyDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(
                ClassDynamicReplyActivity.this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否要删除该回复");
        // The confirm button deletes currentReply and then closes the dialog; the cancel button
        // only closes it.
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBigEventTopicReply();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    public void deleteBigEventTopicReply() {
        if (deleteBigEventTopicEntry == null) {
            deleteBigEventTopicEntry = new DeleteBigEventTopicEntry(this, this);
        }
        // The reply is deleted by its id, with the current user's id sent alongside; the result
        // arrives in onDeleteFinish.
        String replyId = currentReply.getId() + "";
        showProgressDialog(ClassDynamicReplyActivity.this, "正在删除回复，请稍后...");
        deleteBigEventTopicEntry.deleteBigEventTopic(replyId, getUserModule().getUserId() + "");
    }

    @Override
    public void onDeleteFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "删除成功");
            Log.v("test", "发送暂停音频的事件");
            // Audio is paused before the reply is dropped, so playback does not continue for a row
            // that is about to disappear.
            EventBus.getDefault().post(new AudioPauseEventMessage(1));
            // The reply is removed by equality from the shared list, and the adapter then rebinds
            // the whole list.
            eventReplyBeanList.remove(currentReply);
            adapter.setDataList(eventReplyBeanList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Scrolls the list so row n comes into view, with three cases. If n is at or above the first
     * visible row, scrollToPosition puts it at the top. If it is on screen, the list scrolls by
     * the row's top offset to align it with the top; for example, with firstItem 5 and n 7, child
     * 2's top is used. If n is below the last visible row, scrollToPosition scrolls just far
     * enough to show it.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        //获取屏幕上第一个可见的item
        int firstItem = manager.findFirstVisibleItemPosition();
        //获取屏幕上最后一个可见的item
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {//说明要跳转的位置在当前屏幕显示的第一个item之前
            //让其滚到到指定的位置
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {//说明要跳转的位置在当前屏幕显示的item之间
            //就是获取某个view的顶部到屏幕顶部的距离，让它滚动这么多距离
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {//说明要跳转的位置在当前屏幕显示的最后一个item之后
            //让其直接滚到到指定的位置,会自动滚动到完全能显示指定位置的item的位置
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void onGetListFinish(String code, String message, List<EventReplyBean> eventReplyBeanList) {
        // The loading state is hidden on every result, successful or not.
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (eventReplyBeanList == null || eventReplyBeanList.size() == 0) {
                CommonUtils.showShortToast(this, "暂无更多回复");
            } else {
                // New replies are appended rather than replacing the list, so a repeated load adds
                // to what is already shown.
                this.eventReplyBeanList.addAll(eventReplyBeanList);
                adapter.setDataList(this.eventReplyBeanList);
            }
        } else {
            // A failure code of "-2" shows no toast; every other failure shows the server message.
            if (!code.equals("-2")) {
                CommonUtils.showShortToast(this, message);
            }

        }
    }

    @Override
    public void onGetTipsNumber(String code, String message, int tipNumber) {
    }


    /**
     * Runs after returning from the image browser. It finds the reply row at adapterPos and
     * scrolls that row's horizontal attachment list to attachPos, using the same three cases as
     * moveToPosition but with left offsets. Nothing happens if the row is not currently laid out
     * on screen.
     */
    public void scrollToPosition(final int attachPos) {
        viewHolder = (RecycleCommonViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPos);
        final LinearLayoutManager layoutManager = viewHolder == null ? null : (LinearLayoutManager) viewHolder.
                getRecyclerView(R.id.attach_recycler_view).getLayoutManager();

        if (viewHolder != null && layoutManager != null) {
            //获取屏幕上第一个可见的item
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            //获取屏幕上最后一个可见的item
            int lastItem = layoutManager.findLastVisibleItemPosition();
            Log.v("test", "attachPos:" + attachPos + ",firstItem:" + firstItem + ",lastItem:" + lastItem);

            if (attachPos <= firstItem) {//说明要跳转的位置在当前屏幕显示的第一个item之前
                //让其滚到到指定的位置
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
            } else if (attachPos <= lastItem) {//说明要跳转的位置在当前屏幕显示的item之间
                //获取该item左边的位置，按这个距离横向滚动
                int left = viewHolder.getRecyclerView(R.id.attach_recycler_view)
                        .getChildAt(attachPos - firstItem).getLeft();
                Log.v("test", "滚动：scrollBy，left" + left);
                viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollBy(left, 0);
            } else {//说明要跳转的位置在当前屏幕显示的最后一个item之后
                //让其直接滚到到指定的位置,会自动滚动到完全能显示指定位置的item的位置
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
            }

            imageAniming = true;
            // The enter transition is held back until the attachment list has redrawn after the
            // scroll, so the shared image returns to the view now at attachPos.
            supportPostponeEnterTransition();
            viewHolder.getRecyclerView(R.id.attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            Log.v("test", "onPreDraw");
                            // The listener removes itself, so it runs only on the first pre-draw;
                            // returning true lets that frame draw.
                            viewHolder.getRecyclerView(R.id.attach_recycler_view).getViewTreeObserver().removeOnPreDrawListener(this);
                            viewHolder.getRecyclerView(R.id.attach_recycler_view).requestLayout();
                            supportStartPostponedEnterTransition();
                            return true;
                        }
                    });
        }
    }

    /**
     * Looks up the image at attachPos among the image-only attachments of the row at adapterPos,
     * stores it in attachBean and returns its URL. It needs attachPos to have been set by
     * onActivityReenter, because the initial value of -1 is not a valid index.
     */
    public String getAttachUrl() {
        EventReplyBean data = (EventReplyBean) adapter.getItem(adapterPos);
        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(data.getAttachBeanList(),
                "image");
        attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The attachment strip is scrolled only when the browser returns RESULT_OK with an
        // "ImageIndex" extra.
        if (resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("ImageIndex")) {
                attachPos = b.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }
}
