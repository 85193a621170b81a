/*
 * Shows one class event (a notification, topic or system message) with its header and, for topic
 * events only, a paged list of replies and their nested comments that the user can refresh,
 * extend, praise, comment on and delete. Each action goes through a request entry object created
 * on first use with this activity as its listener; the matching finish callback then edits
 * eventReplyBeanList in place and tells the adapter which rows changed. currentReply,
 * currentComment, commentState and isPraise carry the context of the last user action into that
 * callback, so a second action started before the first response arrives overwrites it. Tapping an
 * image attachment opens an image browser with a shared-element transition; on return, adapterPos
 * and attachPos locate the thumbnail to scroll into view and map as the shared element. New
 * top-level replies are written in ClassDynamicReplyFragment, shown over the list in
 * fragmentContainer.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.SharedElementCallback;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.adapter.StudentClassDynamicReplyListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.bean.EventCommentBean;
import com.cyrevel.wisdom.bean.EventReplyBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.DeleteBigEventTopicCommentEntry;
import com.cyrevel.wisdom.entry.DeleteBigEventTopicEntry;
import com.cyrevel.wisdom.entry.GetClassBigEventDetailEntry;
import com.cyrevel.wisdom.entry.GetTopicTipListEntry;
import com.cyrevel.wisdom.entry.QueryUserInfoByIdEntry;
import com.cyrevel.wisdom.entry.SaveTopicPraiseEntry;
import com.cyrevel.wisdom.entry.SaveTopicReplyEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.event.BrowseImageEventMessage;
import com.cyrevel.wisdom.fragment.ClassDynamicReplyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener of every request entry it uses plus the fragment and adapter callbacks,
 * so async results and row actions all arrive as method calls on this activity.
 */
public class ClassDynamicActivity extends BaseActivity implements View.OnClickListener, GetClassBigEventDetailEntry.GetClassBigEventDetailListener,
        ClassDynamicReplyFragment.ClassDynamicReplyListener, QueryUserInfoByIdEntry.QueryUserInfoByIdListener, StudentClassDynamicReplyListAdapter.ReplyItemListener, DeleteBigEventTopicEntry.DeleteBigEventTopicListener, SaveTopicPraiseEntry.SaveTopicPraiseListener, SaveTopicReplyEntry.SaveTopicReplyListener, DeleteBigEventTopicCommentEntry.DeleteBigEventTopicCommentListener {


    @BindView(R.id.class_dynamic_title)
    TextView classDynamicTitle;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.reply_view)
    AutoRelativeLayout replyButton;
    @BindView(R.id.comment_empty_view)
    AutoLinearLayout commentSpace;
    @BindView(R.id.comment_edit_text)
    EditText commentEditText;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;


    /**
     * Holds the replies from every loaded page, in load order. The adapter is handed this same
     * list, and the pager reads the last item's page number from it. It is cleared on refresh and
     * after the reply fragment reports a server change.
     */
    private List<EventReplyBean> eventReplyBeanList = new ArrayList<>();

    private ClassDynamicReplyFragment classDynamicReplyFragment;
    /**
     * Set to 1 when the event type is topic, which shows the reply button and loads replies; 0 for
     * normal and system events, which show only the header over an empty list.
     */
    private int replyState = 0;
    private boolean fromActive = false;
    /**
     * Starts at -1 before any comment box is opened. It is 0 when commenting on a reply itself and
     * 1 when answering a specific comment, which lets saveTopicReply address that comment's
     * author.
     */
    private int commentState = -1;
    /**
     * Direction of the pending praise request: true adds a praise, false removes one.
     * onSavePraiseFinish reads it to move the count.
     */
    private boolean isPraise = true;
    private GetClassBigEventDetailEntry getClassBigEventDetailEntry;
    private QueryUserInfoByIdEntry queryUserInfoByIdEntry;
    private StudentClassDynamicReplyListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EventReplyBean currentReply;
    private EventCommentBean currentComment;
    private EventBriefBean eventBriefBean;
    private DeleteBigEventTopicEntry deleteBigEventTopicEntry;
    private DeleteBigEventTopicCommentEntry deleteBigEventTopicCommentEntry;
    private SaveTopicPraiseEntry saveTopicPraiseEntry;
    private SaveTopicReplyEntry saveTopicReplyEntry;
    private GetTopicTipListEntry getTopicTipListEntry;

    /**
     * adapterPos is the adapter row of the tapped image attachment and attachPos the image's index
     * among that row's images; -1 means no image return transition is pending. Row 0 is the event
     * header.
     */
    private int adapterPos = -1;
    private int attachPos = -1;
    private View imageView;
    /**
     * Set just before the enter transition is postponed on return from the image browser and
     * cleared once the shared element is mapped, so the custom mapping runs only for that return.
     */
    private boolean imageAniming = false;
    private RecycleCommonViewHolder viewHolder;
    private AttachBean attachBean;
    /**
     * Tells the next detail response whether to restart at page 1 and clear the list (pull to
     * refresh) or to append the next page (load more).
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_dynamic_layout);

        // Registration is undone in onDestroy. greenrobot EventBus requires the class to have at
        // least one @Subscribe method, which upDateEventBus provides.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Views are bound and extras read before initViews because it uses both and dereferences
        // eventBriefBean without a null check, so the launching intent has to carry an
        // EventBriefBean extra.
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("EventBriefBean")) {
            eventBriefBean = b.getParcelable("EventBriefBean");
        }
        // FromActive defaults to false when absent; it only changes the topic title and is passed
        // on to the adapter.
        if (b != null && b.containsKey("FromActive")) {
            fromActive = b.getBoolean("FromActive");
        }
    }

    private void initViews() {
        // An event type other than the three known strings leaves the title unset and replyState
        // at 0, so no replies are loaded.
        if (eventBriefBean.getEventType().equals("normal")) {
            classDynamicTitle.setText(getString(R.string.notification));
            replyState = 0;
        } else if (eventBriefBean.getEventType().equals("topic")) {
            if (fromActive) {
                classDynamicTitle.setText(getString(R.string.active));
            } else {
                classDynamicTitle.setText(getString(R.string.topic));
            }
            replyState = 1;
        } else if (eventBriefBean.getEventType().equals("system")) {
            classDynamicTitle.setText(getString(R.string.system_message));
            replyState = 0;
        }

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudentClassDynamicReplyListAdapter(this, this);
        adapter.setFromActive(fromActive);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag must be set before the request so the response knows to clear the list
                // and stop the refresh header.
                isRefresh = true;
                getClassBigEventDetail();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getClassBigEventDetail();
            }
        });
        // The author's info is fetched separately so the header can be re-set with the author's
        // logo when it arrives; the header is shown at once without it.
        queryUserInfoById();
        adapter.setEventBriefBean(eventBriefBean, false);
        if (replyState == 1) {
            replyButton.setVisibility(View.VISIBLE);
            getClassBigEventDetail();
        } else {
            adapter.setDataList(new ArrayList<EventReplyBean>());
            replyButton.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(adapter);
        // Builds this activity's shared element mapping. Only on a return from the image browser
        // with a known row and image does it replace the element for the first transition name
        // with the thumbnail whose tag equals the image URL, so the adapter must tag thumbnails
        // with their URL. If no such view is found, the default mapping stays. Resetting
        // adapterPos makes later transitions take the early return.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test", "onMapSharedElements");
                if (viewHolder == null || adapterPos == -1 || attachPos == -1 || !imageAniming) {
                    return;
                }
                String attachUrl = getAttachUrl();
                imageView = viewHolder.getRecyclerView(R.id.attach_recycler_view).findViewWithTag(attachUrl);
                if (imageView != null) {
                    sharedElements.put(names.get(0), imageView);
                }
                imageAniming = false;
                adapterPos = -1;
            }
        });
    }

    private void getClassBigEventDetail() {
        // The entry is created on the first load and reused for refresh and load more.
        if (getClassBigEventDetailEntry == null) {
            getClassBigEventDetailEntry = new GetClassBigEventDetailEntry(this, this);
        }
        // The empty view shows the loading state while a request is in flight. It is hidden when
        // the response arrives, and switched to the empty state only after a failed load with
        // nothing to show.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);

        int pageNo = 1;
        int pageSize = 20;
        // Load more asks for the page after the one the last loaded reply came from. For example,
        // with 40 replies whose last has pageNo 2, pageNo becomes 3. A refresh, or an empty list,
        // asks for page 1, and the page size is always 20.
        if (!isRefresh && eventReplyBeanList != null && eventReplyBeanList.size() != 0) {
            pageNo = eventReplyBeanList.get(eventReplyBeanList.size() - 1).getPageNo() + 1;
        }
        String userId = "" + getUserModule().getUserId();
        String eventId = "" + eventBriefBean.getId();
        getClassBigEventDetailEntry.getClassBigEventDetail(userId, eventId, "" + pageNo, "" + pageSize);
    }

    private void queryUserInfoById() {
        if (queryUserInfoByIdEntry == null) {
            queryUserInfoByIdEntry = new QueryUserInfoByIdEntry(this, this);
        }
        String userId = "" + eventBriefBean.getUserId();
        queryUserInfoByIdEntry.queryUserInfoById("" + userId);
    }

    @Override
    public void onQueryUserInfoFinish(String code, String message, UserModule userModule) {
        // A code of "0" means success in all of these callbacks, and any other code shows the
        // server message. A missing or empty logo leaves the header as it is.
        if (code.equals("0")) {
            if (userModule != null && userModule.getLogoUrl() != null && !TextUtils.isEmpty(userModule.getLogoUrl())) {
                eventBriefBean.setLogoUrl(userModule.getLogoUrl());
                adapter.setEventBriefBean(eventBriefBean, true);
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        commentSpace.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        commentEditText.setOnClickListener(this);

        // Only an Enter key event submits, and only on key release; the key-down half is consumed
        // too. Editor actions with no key event return false and get the default handling. Text
        // that is blank after trimming shows a toast instead of being sent.
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            String commentString = commentEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(commentString)) {
                                CommonUtils.showShortToast(ClassDynamicActivity.this, "请输入评论内容");
                                return true;
                            }
                            saveTopicReply(commentString);
                            return true;
                        default:
                            return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are passed to the base class helper, and the per-view actions live in
        // onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // Posts an AudioPauseEventMessage before the activity finishes, as the reply
                // button does before opening the reply editor.
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
                break;
            case R.id.comment_empty_view:
                hideCommentView();
                break;
            case R.id.reply_view:
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                openReplyFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The fragment is created anew each time and added on the back stack so the system Back key
     * pops it. commitAllowingStateLoss lets the transaction run even after the activity state has
     * been saved.
     */
    public void openReplyFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        classDynamicReplyFragment = ClassDynamicReplyFragment.newInstance(eventBriefBean);
        classDynamicReplyFragment.setListener(this);
        ft.add(R.id.fragment_container, classDynamicReplyFragment);
        ft.addToBackStack(null);   //将当前的事务添加到返回栈中，回退的时候统一由系统管理
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels and drops the detail and user-info entries, then unregisters from EventBus to
        // match the registration in onCreate.
        super.onDestroy();
        if (getClassBigEventDetailEntry != null) {
            getClassBigEventDetailEntry.cancelEntry();
            getClassBigEventDetailEntry = null;
        }
        if (queryUserInfoByIdEntry != null) {
            queryUserInfoByIdEntry.cancelEntry();
            queryUserInfoByIdEntry = null;
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onGetEventDetailFinish(String code, String message, List<EventReplyBean> eventReplyBeanList) {
        // On refresh the list is cleared only here, when the response arrives, so the old replies
        // stay on screen during the reload. The refresh or load-more indicator is stopped whatever
        // the outcome.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.eventReplyBeanList.clear();
            adapter.setDataList(this.eventReplyBeanList);
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(View.GONE);
        // Success with an empty page keeps the list and only reports that there are no more
        // replies. Failure keeps already loaded replies on screen; only when nothing is loaded
        // does the empty view switch to its empty state.
        if (code.equals("0")) {
            if (eventReplyBeanList != null && eventReplyBeanList.size() != 0) {
                this.eventReplyBeanList.addAll(eventReplyBeanList);
                adapter.setDataList(this.eventReplyBeanList);
            } else {
                CommonUtils.showShortToast(this, "暂无更多回复");
            }
        } else {
            if (this.eventReplyBeanList != null && this.eventReplyBeanList.size() != 0) {
                adapter.setDataList(this.eventReplyBeanList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                adapter.setDataList(new ArrayList<EventReplyBean>());
            }
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onBackToActivity(boolean webOperate) {
        fragmentContainer.setVisibility(View.GONE);
        if (classDynamicReplyFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(classDynamicReplyFragment);
            ft.commitAllowingStateLoss();
            classDynamicReplyFragment = null;
        }
        if (webOperate) {
            eventReplyBeanList.clear();
            adapter.setDataList(eventReplyBeanList);
            getClassBigEventDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by the fragment reach the host activity, so they are
        // forwarded while the fragment is open.
        if (classDynamicReplyFragment != null) {
            classDynamicReplyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDeleteReply(EventReplyBean eventReplyBean) {
        // Only the author of a reply gets the delete dialog; taps on other users' replies do
        // nothing.
        if (eventReplyBean != null && eventReplyBean.getUserId() == getUserModule().getUserId()) {
            currentReply = eventReplyBean;
            showDeleteReplyDialog();
        }
    }

    @Override
    public void onPriseReply(EventReplyBean eventReplyBean) {
        currentReply = eventReplyBean;
        // The request toggles: a reply already praised (isPraise 1) is unpraised. The same request
        // is sent either way, and isPraise only records which way the count moves on success.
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
        String topicId = "" + currentReply.getId();
        String userId = "" + getUserModule().getUserId();
        showProgressDialog(this, "正在提交数据，请稍后...");
        saveTopicPraiseEntry.saveTopicPraise(topicId, userId);
    }

    @Override
    public void onSavePraiseFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // The reply is found with indexOf, so it must still be in the list when the response
            // arrives. For example, an unpraised reply with 5 praises gets isPraise 1 and count 6,
            // and unpraising a reply with 6 gives 0 and 5. adapter.getAdapterPosition turns the
            // list index into the row to refresh.
            int index = eventReplyBeanList.indexOf(currentReply);
            int praiseNum;
            if (isPraise) {
                eventReplyBeanList.get(index).setIsPraise(1);
                praiseNum = eventReplyBeanList.get(index).getPraiseCount() + 1;
            } else {
                eventReplyBeanList.get(index).setIsPraise(0);
                praiseNum = eventReplyBeanList.get(index).getPraiseCount() - 1;
            }
            eventReplyBeanList.get(index).setPraiseCount(praiseNum);
            adapter.notifyItemChanged(adapter.getAdapterPosition(index));
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onCommentReply(EventReplyBean eventReplyBean) {
        // A comment chosen earlier stays in currentComment, but saveTopicReply ignores it because
        // commentState is 0.
        commentState = 0;
        currentReply = eventReplyBean;
        commentEditText.setHint("评论");
        showCommentView();
    }

    @Override
    public void onCommentPerson(EventReplyBean eventReplyBean, EventCommentBean eventCommentBean) {
        commentState = 1;
        currentReply = eventReplyBean;
        currentComment = eventCommentBean;
        // Answering one's own comment is treated as a plain comment, both in the hint and in
        // saveTopicReply, which then sends empty reply-to fields.
        if (currentComment.getUserId() != getUserModule().getUserId()) {
            commentEditText.setHint("回复" + currentComment.getUserName() + ":");
        } else {
            commentEditText.setHint("评论");
        }
        showCommentView();
    }

    public void showCommentView() {
        Log.v("test", "showCommentView");
        if (commentSpace.getVisibility() != View.VISIBLE) {
            commentSpace.setVisibility(View.VISIBLE);
        }
        commentEditText.requestFocus();
        CommonUtils.showSoftKeyboard(this, commentEditText);
        // Opening the comment box closes the bottom audio player if it is showing.
        if (audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }

    public void hideCommentView() {
        Log.v("test", "hideCommentView");
        if (commentSpace.getVisibility() != View.GONE) {
            commentSpace.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void saveTopicReply(String content) {
        if (saveTopicReplyEntry == null) {
            saveTopicReplyEntry = new SaveTopicReplyEntry(this, this);
        }
        String topicId = "" + currentReply.getId();
        String userId = "" + getUserModule().getUserId();
        String userName = getUserModule().getUserName();
        String replyUserId = "";
        String replyUserName = "";
        // The reply-to user is filled only when answering someone else's comment; otherwise both
        // fields stay empty strings.
        if (commentState == 1 && currentComment != null && currentComment.getUserId() != getUserModule().getUserId()) {
            replyUserId = "" + currentComment.getUserId();
            replyUserName = currentComment.getUserName();
        }

        // The text sent is read again from the edit box and trimmed at send time.
        String commentContent = commentEditText.getText().toString().trim();
        showProgressDialog(this, "正在提交数据，请稍后...");
        saveTopicReplyEntry.saveTopicReply(topicId, userId, userName, replyUserId, replyUserName, commentContent);
    }

    @Override
    public void onSaveReplyFinish(String code, String message, EventCommentBean eventCommentBean) {
        dismissProgressDialog();
        if (code.equals("0")) {

            // The count is raised and the reply row refreshed first, then the new comment is
            // appended to the reply's own list. Its row is the reply's row plus the list size
            // after the add: a reply at row 3 that had 2 comments now has 3, so the insert lands
            // at row 6 and row 5, the old last comment, is refreshed too. This arithmetic relies
            // on a reply's comments filling the rows directly after it.
            int index = eventReplyBeanList.indexOf(currentReply);
            int commentNum = eventReplyBeanList.get(index).getReplyCount() + 1;
            eventReplyBeanList.get(index).setReplyCount(commentNum);
            adapter.notifyItemChanged(adapter.getAdapterPosition(index));
            eventReplyBeanList.get(index).getReplyList().add(eventCommentBean);
            int insertPosition = adapter.getAdapterPosition(index) + eventReplyBeanList.get(index).getReplyList().size();
            if (commentNum != 0) {
                adapter.notifyItemChanged(insertPosition - 1);
            }
            adapter.notifyItemInserted(insertPosition);
            // Clears and closes the input, then scrolls so the new comment is in view.
            commentEditText.setText("");
            hideCommentView();
            moveToPosition(linearLayoutManager, recyclerView, insertPosition);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onDeleteComment(EventReplyBean eventReplyBean, EventCommentBean eventCommentBean) {
        // Only the author of a comment gets the delete dialog.
        if (eventCommentBean != null && eventCommentBean.getUserId() == getUserModule().getUserId()) {
            currentReply = eventReplyBean;
            currentComment = eventCommentBean;
            showDeleteCommentDialog();
        }
    }

    @Override
    public void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachList) {
        // Image taps open the browser at the tapped image's index among that row's image
        // attachments only, and name the transition with the image URL, which onMapSharedElements
        // later matches against view tags. Audio taps play in the bottom player, using the remote
        // URL or the local file path when the URL is empty. Other file types do nothing.
        if (attachBean.getFileType().equals("image")) {
            adapterPos = position;
            this.attachBean = attachBean;
            Intent it = new Intent(this, BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            List<AttachBean> mAttachImageList = new ArrayList<>();
            mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", (ArrayList<AttachBean>) mAttachImageList);
            it.putExtras(bundle);

            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    v, attachBean.getUrl());
            ActivityCompat.startActivity(this, it, activityOptionsCompat.toBundle());
        } else if (attachBean.getFileType().equals("audio")) {

            audioView.showAudioBottomView();
            if (!TextUtils.isEmpty(attachBean.getUrl())) {
                audioView.startAudioFileUrl(attachBean.getUrl());
            } else {
                audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
            }

        }
    }

    public void showDeleteCommentDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否要删除该评论");
        // Confirm sends the delete request and closes the dialog; cancel only closes it.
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
        String commentId = "" + currentComment.getId();
        showProgressDialog(this, "正在删除评论，请稍后...");
        // Sends the comment id together with the current user's id.
        deleteBigEventTopicCommentEntry.deleteBigEventTopic(commentId, "" + getUserModule().getUserId());
    }

    @Override
    public void onDeleteCommentFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "删除成功");
            // Lowers the reply's count and refreshes its row, then removes the comment from the
            // reply's list by lookup and hands the whole list to the adapter again instead of
            // notifying a single removal.
            int index = eventReplyBeanList.indexOf(currentReply);
            int commentNum = eventReplyBeanList.get(index).getReplyCount() - 1;
            eventReplyBeanList.get(index).setReplyCount(commentNum);
            adapter.notifyItemChanged(adapter.getAdapterPosition(index));
            int childIndex = eventReplyBeanList.get(index).getReplyList().indexOf(currentComment);
            eventReplyBeanList.get(index).getReplyList().remove(childIndex);
            adapter.setDataList(eventReplyBeanList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void showDeleteReplyDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否要删除该回复");
        // Confirm sends the delete request and closes the dialog; cancel only closes it.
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
        String replyId = "" + currentReply.getId();
        showProgressDialog(this, "正在删除回复，请稍后...");
        deleteBigEventTopicEntry.deleteBigEventTopic(replyId, "" + getUserModule().getUserId());
    }


    @Override
    public void onDeleteFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "删除成功");
            Log.v("test", "发送暂停音频的事件");
            // Audio is paused first, then the reply is dropped from the list and the list is
            // handed to the adapter again.
            EventBus.getDefault().post(new AudioPauseEventMessage(1));
            eventReplyBeanList.remove(currentReply);
            adapter.setDataList(eventReplyBeanList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Scrolls so row n ends up visible, at the top when it is already on screen. At or before the
     * first visible row, or past the last, scrollToPosition brings it into view. When it is
     * visible, the child at n minus the first visible position is measured and the list scrolls by
     * its top offset; with rows 4 to 9 visible and n 6, child 2 is used.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(BrowseImageEventMessage message) {
        Log.v("test", "接受到EventMessage消息");
        switch (message.getWhat()) {
            default:
                break;
        }
    }

    /**
     * Called on return from the image browser. It finds the tapped row's holder, doing nothing if
     * that row is off screen, and scrolls the row's attachment list sideways so the image at
     * attachPos shows, with the same three cases as moveToPosition but left offsets. The enter
     * transition is postponed until that list's next pre-draw, so the mapping sees the scrolled
     * thumbnail; the listener removes itself so it runs once.
     */
    public void scrollToPosition(int attachPos) {
        viewHolder = (RecycleCommonViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPos);
        if (viewHolder == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) viewHolder.getRecyclerView(R.id.attach_recycler_view).getLayoutManager();
        if (viewHolder == null || layoutManager == null) {
            return;
        }
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        Log.v("test", "attachPos:" + attachPos + ",firstItem:" + firstItem + ",lastItem:" + lastItem);
        if (attachPos <= firstItem) {
            Log.v("test", "滚动：scrollToPosition，position" + attachPos);
            viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
        } else if (attachPos <= lastItem) {
            int left = viewHolder.getRecyclerView(R.id.attach_recycler_view).getChildAt(attachPos - firstItem).getLeft();
            Log.v("test", "滚动：scrollBy，left" + left);
            viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollBy(left, 0);
        } else {
            Log.v("test", "滚动：scrollToPosition，position" + attachPos);
            viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
        }
        // Marks the return mapping as pending before the postponed transition starts.
        imageAniming = true;
        supportPostponeEnterTransition();
        viewHolder.getRecyclerView(R.id.attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Log.v("test", "onPreDraw");
                viewHolder.getRecyclerView(R.id.attach_recycler_view).getViewTreeObserver().removeOnPreDrawListener(this);
                viewHolder.getRecyclerView(R.id.attach_recycler_view).requestLayout();
                supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    /**
     * Row 0 takes the event header's attachments and any other row the reply at that adapter
     * position. attachPos then indexes only that row's images, matching the index the browser was
     * opened with. The picked attachment is also stored in the attachBean field.
     */
    public String getAttachUrl() {
        List<AttachBean> mAttachList = new ArrayList<>();
        if (adapterPos == 0) {
            mAttachList = eventBriefBean.getAttachBeanList();
        } else {
            EventReplyBean data = (EventReplyBean) adapter.getItem(adapterPos);
            mAttachList = data.getAttachBeanList();
        }

        List<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mAttachList, "image");
        attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // The reply fragment receives the callback first, for its own image returns.
        if (classDynamicReplyFragment != null) {
            classDynamicReplyFragment.onActivityReenter(resultCode, data);
        }
        // ImageIndex is the image the browser ended on, which may differ from the one tapped. Only
        // an OK result with a pending row triggers the scroll.
        if (resultCode == RESULT_OK && adapterPos != -1) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("ImageIndex")) {
                attachPos = b.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }
}
