/*
 * Shows a teacher's class events as a paged list with pull-to-refresh, plus a banner with the
 * new-reply count and a button to post. getClassBigEvent works out the next page number from the
 * last loaded item and sends the request. onGetClassBigEventFinish then either replaces or extends
 * eventBriefBeanList, which the adapter displays. The isRefresh flag, set by the refresh and
 * load-more listeners, decides which of the two happens. Tapping an image attachment opens an
 * image browser with a shared-element transition. On return, onActivityReenter scrolls that row's
 * attachment strip to the last viewed image, and the exit callback maps the transition back onto
 * its thumbnail.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.adapter.StudentClassDynamicListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.bean.EventReplyBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.ClassDynamicActivity;
import com.cyrevel.wisdom.cloud.ClassDynamicReplyActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.TeacherPostNotificationActivity;
import com.cyrevel.wisdom.entry.GetClassBigEventEntry;
import com.cyrevel.wisdom.entry.GetTopicTipListEntry;
import com.cyrevel.wisdom.event.UpdateClassDynamicEventMessage;
import com.cyrevel.wisdom.im.AttachmentRecyclerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherClassDynamicFragment extends BaseFragment implements View.OnClickListener, GetClassBigEventEntry.GetClassBigEventListener, RecycleCommonAdapter.OnItemClickListener, GetTopicTipListEntry.GetTopicTipListListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Holds every page loaded so far and is the same list handed to the adapter. The pageNo of its
     * last element sets the next request. It is cleared on pull-to-refresh, on a reload from
     * resume and on an event-bus reload.
     */
    private List<EventBriefBean> eventBriefBeanList = new ArrayList<>();
    private StudentClassDynamicListAdapter adapter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private GetClassBigEventEntry getClassBigEventEntry;
    private GetTopicTipListEntry getTopicTipListEntry;
    /**
     * Set by an event-bus message with what 0 and consumed in onResume, which reloads the list
     * from page 1.
     */
    private boolean needRefresh = false;
    /**
     * True after a pull-to-refresh and false after a load-more. It tells getClassBigEvent to
     * request page 1 and tells the result callback to clear the list before adding.
     */
    private boolean isRefresh = false;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    @BindView(R.id.post_view)
    AutoRelativeLayout postButton;
    @BindView(R.id.topic_tip)
    TextView topicTip;

    /**
     * The next four fields carry the return-transition state: the tapped row's position, the
     * viewed image index, the row's view holder, and a one-shot flag set by scrollToPosition and
     * cleared when the shared element is mapped.
     */
    private RecycleCommonViewHolder viewHolder;
    private View imageView;
    private int adapterPos = -1;
    private int attachPos = -1;
    private boolean imageAniming = false;

    /**
     * The arguments bundle is empty; all data comes from network requests after the view is
     * created.
     */
    public static TeacherClassDynamicFragment newInstance() {
        TeacherClassDynamicFragment fragment = new TeacherClassDynamicFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_class_dynamic_layout, null, false);
        ButterKnife.bind(this, view);
        // Registration here is matched by unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        // initViews also starts the first page request, so the adapter and refresh layout must be
        // set up before any result can arrive.
        initViews();
        bindClick();
        return view;
    }


    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudentClassDynamicListAdapter(getActivity(), new AttachmentRecyclerListener() {
            @Override
            public void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachList) {
                if (attachBean.getFileType().equals("image")) {
                    // Remembers which list row owns the tapped image, so the return transition can
                    // find that row again.
                    adapterPos = position;
                    Intent intent = new Intent(getActivity(), BrowseImageFileActivity.class);
                    Bundle bundle = new Bundle();
                    // The browser only receives image attachments, so the start index is taken
                    // within that filtered list. For attachments [audio, A, B], tapping B gives
                    // index 1, not 2.
                    ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                    mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
                    int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
                    bundle.putInt("initImageBrowsePosition", index);
                    bundle.putSerializable("filePathList", mAttachImageList);
                    intent.putExtras(bundle);
                    // The transition name is the attachment URL. onMapSharedElements later finds
                    // the thumbnail with findViewWithTag using that same URL.
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, attachBean.getUrl());
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                } else if (attachBean.getFileType().equals("audio")) {
                    audioView.showAudioBottomView();
                    // Plays the remote URL when there is one and falls back to the local file path
                    // otherwise.
                    if (!TextUtils.isEmpty(attachBean.getUrl())) {
                        audioView.startAudioFileUrl(attachBean.getUrl());
                    } else {
                        audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only a pull-to-refresh also re-fetches the tip count; load-more requests events
                // alone.
                isRefresh = true;
                getClassBigEvent();
                getTopicTip();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getClassBigEvent();
            }
        });

        // On return from the image browser, map the shared element to the thumbnail of the image last shown
        ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test", "onMapSharedElements");

                // Without a pending return set up by scrollToPosition, the default mapping is left
                // as it is.
                if (viewHolder == null || adapterPos == -1 || attachPos == -1 || !imageAniming) {
                    return;
                }

                // Cleared first so the mapping is applied only once per return from the browser.
                imageAniming = false;
                String attachUrl = getAttachUrl();
                imageView = viewHolder.getRecyclerView(R.id.attach_recycler_view).findViewWithTag(attachUrl);
                if (null != imageView) {
                    // Replaces the view behind the first shared-element name with the current
                    // thumbnail. If no view carries the URL tag, the default mapping stays.
                    sharedElements.put(names.get(0), imageView);
                }
            }
        });
        // First load: the list is emptied, so page 1 is requested.
        eventBriefBeanList.clear();
        getClassBigEvent();
    }

    /**
     * Builds the entry on first use and picks the page. A refresh, or an empty list, asks for page
     * 1; otherwise it asks for one past the last item's page, so a last item from page 3 gives
     * page 4. Each request asks for 20 items.
     */
    private void getClassBigEvent() {
        if (getClassBigEventEntry == null) {
            getClassBigEventEntry = new GetClassBigEventEntry(getActivity(), this);
        }
        String userId = getUserModule().getUserId() + "";
        int pageNo = 1;
        if (!isRefresh) {
            if (eventBriefBeanList == null || eventBriefBeanList.size() == 0) {
                pageNo = 1;
            } else {
                pageNo = eventBriefBeanList.get(eventBriefBeanList.size() - 1).getPageNo() + 1;
            }
        }
        int pageSize = 20;
        getClassBigEventEntry.getClassBigEvent(userId, pageNo + "", pageSize + "");
    }


    public void bindClick() {
        topicTip.setOnClickListener(this);
        postButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // The banner is hidden once opened and shows again only when onGetTipsNumber reports a
            // positive count.
            case R.id.topic_tip:
                openActivity(ClassDynamicReplyActivity.class);
                topicTip.setVisibility(View.GONE);
                break;
            case R.id.post_view:
                openActivity(TeacherPostNotificationActivity.class);
                break;
        }
    }

    /**
     * The parameter shadows the field, so this. marks the accumulated list. The refresh indicator
     * is finished even on failure. On a refresh, the list is cleared before merging, so page 1
     * replaces the old contents.
     */
    @Override
    public void onGetClassBigEventFinish(String code, String message, List<EventBriefBean> eventBriefBeanList) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.eventBriefBeanList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (code.equals("0")) {
            // An empty page after earlier pages keeps what is loaded. The "no events" toast and a
            // cleared adapter appear only when nothing was loaded at all.
            if (eventBriefBeanList == null || eventBriefBeanList.size() == 0) {
                if (this.eventBriefBeanList == null || this.eventBriefBeanList.size() == 0) {
                    CommonUtils.showShortToast(getActivity(), "暂无事件");
                    adapter.clearData();
                }
            } else {
                this.eventBriefBeanList.addAll(eventBriefBeanList);
                // The adapter receives the same accumulated list again, so its positions match
                // eventBriefBeanList.
                adapter.setData(this.eventBriefBeanList);
            }
        } else {
            // A non-zero code keeps the pages already shown and only empties the adapter when
            // there are none.
            if (this.eventBriefBeanList == null || this.eventBriefBeanList.size() == 0) {
                adapter.clearData();
            }
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        closeAudioView();
        EventBriefBean eventBriefBean = eventBriefBeanList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EventBriefBean", eventBriefBean);
        openActivity(ClassDynamicActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("test", "执行onResume方法，needRefresh状态：" + needRefresh);
        // The tip count is refreshed on every resume.
        getTopicTip();
        if (needRefresh) {
            needRefresh = false;
            // Clearing the list before the request makes getClassBigEvent ask for page 1 even when
            // isRefresh is false.
            eventBriefBeanList.clear();
            adapter.setData(eventBriefBeanList);
            getClassBigEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("test", "onPause");
        closeAudioView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled and the entries dropped, so a recreated view builds new
        // ones bound to the current activity.
        if (getClassBigEventEntry != null) {
            getClassBigEventEntry.cancelEntry();
            getClassBigEventEntry = null;
        }
        if (getTopicTipListEntry != null) {
            getTopicTipListEntry.cancelEntry();
            getTopicTipListEntry = null;
        }
        EventBus.getDefault().unregister(this);
        Log.v("test", "执行onDestroyView方法");
    }

    public void getTopicTip() {
        if (getTopicTipListEntry == null) {
            getTopicTipListEntry = new GetTopicTipListEntry(getActivity(), this);
        }
        String userId = getUserModule().getUserId() + "";
        int type = 1;
        getTopicTipListEntry.getTopicTipList(userId, type);
    }

    @Override
    public void onGetListFinish(String code, String message, List<EventReplyBean> eventReplyBeanList) {

    }

    @Override
    public void onGetTipsNumber(String code, String message, int tipNumber) {
        // A zero count or a failed request leaves the banner as it is; only a tap hides it.
        if (code.equals("0") && tipNumber > 0) {
            topicTip.setVisibility(View.VISIBLE);
            topicTip.setText("您有" + tipNumber + "条新消息");
        }
    }

    public void closeAudioView() {
        // The null check covers calls that come before the views are bound. Closing only a visible
        // player makes repeated calls do nothing.
        if (audioView != null && audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(UpdateClassDynamicEventMessage eventMessage) {
        Log.v("test", "接受到EventMessage消息");
        switch (eventMessage.getWhat()) {
            case 0:
                Log.v("test", "needRefresh = true");
                needRefresh = true;
                break;
            case 1:
                Log.v("test", "needRefresh = true");
                eventBriefBeanList.clear();
                adapter.setData(eventBriefBeanList);
                getClassBigEvent();
                break;
        }
    }

    /**
     * Finds the row recorded in adapterPos and returns if it is off screen, which leaves no
     * remapping. A target before the first visible child uses scrollToPosition. A visible target
     * is scrolled by its left offset to the strip's start; with first 2 and attachPos 4, that is
     * child 2. The activity's enter transition is held until the next pre-draw.
     */
    public void scrollToPosition(int attachPos) {
        viewHolder = (RecycleCommonViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPos);
        if (viewHolder == null) {
            return;
        }
        // Assumes the attachment strip uses a LinearLayoutManager, since the cast would fail for
        // any other kind.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) viewHolder.getRecyclerView(R.id.attach_recycler_view).getLayoutManager();
        if (viewHolder == null || layoutManager == null) {
            return;
        }
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (attachPos <= firstItem) {
            viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
        } else if (attachPos <= lastItem) {
            // Visible children are indexed from the first visible position, so the offset
            // subtraction gives the child holding attachPos.
            int left = viewHolder.getRecyclerView(R.id.attach_recycler_view).getChildAt(attachPos - firstItem).getLeft();
            viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollBy(left, 0);
        } else {
            viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
        }
        imageAniming = true;
        getActivity().supportPostponeEnterTransition();
        viewHolder.getRecyclerView(R.id.attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                viewHolder.getRecyclerView(R.id.attach_recycler_view).requestLayout();
                // Resumes the postponed transition only after the scrolled strip has reached a
                // draw pass, so the thumbnail is in place when views are captured.
                getActivity().supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    /**
     * Reads row adapterPos's images at attachPos, the same filtered list and index the browser
     * used. An index outside that list throws.
     */
    public String getAttachUrl() {
        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(eventBriefBeanList.get(adapterPos).getAttachBeanList(), "image");
        AttachBean attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    /**
     * Called through TeacherClassFragment. Only RESULT_OK with an ImageIndex extra starts the
     * scroll and re-arms the shared-element mapping.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("ImageIndex")) {
                attachPos = bundle.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }
}
