/*
 * Shows the student's class events as a paged list that supports pull-to-refresh and load-more.
 * GetClassBigEventEntry fetches each page, and onGetClassBigEventFinish merges it into
 * eventBriefBeanList, the list that backs the adapter. Tapping an image attachment opens a browser
 * activity with a shared-element transition, and tapping an audio attachment plays it in the
 * bottom control. When the browser returns, onActivityReenter records which image is now shown,
 * scrolls that row's attachment list to it, and sets a one-shot flag. The exit
 * SharedElementCallback then maps the return animation onto the view tagged with that image's URL.
 * A tip count fetched on resume and on refresh shows a banner that opens the reply screen.
 */
package com.cyrevel.wisdom.student.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class StudentClassDynamicFragment extends BaseFragment implements View.OnClickListener, GetClassBigEventEntry.GetClassBigEventListener, RecycleCommonAdapter.OnItemClickListener, GetTopicTipListEntry.GetTopicTipListListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.topic_tip)
    TextView topicTip;
    private StudentClassDynamicListAdapter adapter;
    private GetClassBigEventEntry getClassBigEventEntry;
    /**
     * Holds every page loaded so far, in order; the pageNo of its last item decides which page
     * load-more asks for next.
     */
    private List<EventBriefBean> eventBriefBeanList = new ArrayList<>();
    private boolean needRefresh = false;
    private GetTopicTipListEntry getTopicTipListEntry;
    /**
     * Set before each request so the callback knows whether to replace the list (refresh) or
     * append to it (load-more).
     */
    private boolean isRefresh = false;
    /**
     * Row holder of the event whose images were browsed, captured in scrollToPosition and read by
     * the exit shared-element callback.
     */
    private RecycleCommonViewHolder viewHolder;
    /**
     * adapterPos is the event's row index and attachPos is an index into that event's image-only
     * attachments; -1 means not yet set.
     */
    private int adapterPos = -1, attachPos = -1;
    private View imageView;
    /**
     * Set once per return from the browser and cleared by the first mapping, so ordinary
     * transitions keep their default shared elements.
     */
    private boolean imageAniming = false;

    public static StudentClassDynamicFragment newInstance() {
        StudentClassDynamicFragment fragment = new StudentClassDynamicFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_student_class_dynamic_layout, null, false);
        ButterKnife.bind(this, view);
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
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
                // The browser gets only the image-type subset of attachList from CommonUtils, and
                // its start position is looked up in that subset rather than in the full list.
                if (attachBean.getFileType().equals("image")) {
                    adapterPos = position;
                    Intent intent = new Intent(getActivity(), BrowseImageFileActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                    mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
                    int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
                    bundle.putInt("initImageBrowsePosition", index);
                    bundle.putSerializable("filePathList", mAttachImageList);
                    intent.putExtras(bundle);
                    // The image URL is used as the transition name; the return mapping later finds
                    // the view by a tag equal to this same URL.
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, attachBean.getUrl());
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                } else if (attachBean.getFileType().equals("audio")) {
                    audioView.showAudioBottomView();
                    // The remote URL is preferred, and the local file path is used when the URL is
                    // null or empty.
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
                // A pull refresh reloads from page 1 and also refreshes the tip banner.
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
        // Registered on the host activity, so it runs when that activity maps shared elements,
        // including on return from the image browser.
        ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test", "onMapSharedElements");
                // Remaps only right after scrollToPosition has run; clearing the flag keeps later
                // transitions on the default mapping.
                if (viewHolder != null && adapterPos != -1 && attachPos != -1 && imageAniming) {
                    imageAniming = false;
                    String attachUrl = getAttachUrl();
                    imageView = viewHolder.getRecyclerView(R.id.attach_recycler_view).findViewWithTag(attachUrl);
                    if (imageView != null) {
                        // The first transition name is pointed at the image now shown, so the
                        // return animation lands on it; if no view carries that tag, the default
                        // mapping stays.
                        sharedElements.put(names.get(0), imageView);
                    }
                }
            }
        });

        // First load: isRefresh is false and the list is empty, so page 1 is requested.
        getClassBigEvent();
    }

    public void bindClick() {
        topicTip.setOnClickListener(this);
    }

    /**
     * Reuses one entry per view. Example: on a refresh or with an empty list it requests page 1;
     * if the last loaded bean has pageNo 2, load-more requests page 3, each with 20 items.
     */
    private void getClassBigEvent() {
        if (getClassBigEventEntry == null) {
            getClassBigEventEntry = new GetClassBigEventEntry(getActivity(), this);
        }
        String userId = "" + getUserModule().getUserId();
        int pageNo = 1;
        if (!isRefresh) {
            if (eventBriefBeanList != null && eventBriefBeanList.size() != 0) {
                pageNo = eventBriefBeanList.get(eventBriefBeanList.size() - 1).getPageNo() + 1;
            }
        }
        int pageSize = 20;
        getClassBigEventEntry.getClassBigEvent(userId, "" + pageNo, "" + pageSize);
    }

    @Override
    public void onClick(View v) {
        // Delegates to the base class helper rather than acting here.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.topic_tip:
                openActivity(ClassDynamicReplyActivity.class);
                // The banner stays hidden until a later tip fetch reports a positive count.
                topicTip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (getClassBigEventEntry != null) {
            getClassBigEventEntry.cancelEntry();
            getClassBigEventEntry = null;
        }

        if (getTopicTipListEntry != null) {
            getTopicTipListEntry.cancelEntry();
            getTopicTipListEntry = null;
        }
    }

    @Override
    public void onGetClassBigEventFinish(String code, String message, List<EventBriefBean> eventBriefBeanList) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.eventBriefBeanList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (code.equals("0")) {
            if (eventBriefBeanList == null || eventBriefBeanList.size() == 0) {
                if (this.eventBriefBeanList == null || this.eventBriefBeanList.size() == 0) {
                    CommonUtils.showShortToast(getActivity(), "暂无事件");
                    adapter.clearData();
                }
            } else {
                this.eventBriefBeanList.addAll(eventBriefBeanList);
                adapter.setData(this.eventBriefBeanList);
            }

        } else {
            // On failure, already loaded items stay; only an empty list empties the adapter.
            if (this.eventBriefBeanList == null || this.eventBriefBeanList.size() == 0) {
                adapter.clearData();
            }
        }

    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Audio stops before leaving; pos indexes the field list, the same list handed to the
        // adapter.
        closeAudioView();
        EventBriefBean eventBriefBean = eventBriefBeanList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EventBriefBean", eventBriefBean);
        openActivity(ClassDynamicActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip count is fetched on every resume, not only once.
        getTopicTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeAudioView();
    }

    public void getTopicTip() {
        if (getTopicTipListEntry == null) {
            getTopicTipListEntry = new GetTopicTipListEntry(getActivity(), this);
        }
        String userId = "" + getUserModule().getUserId();
        int type = 1;
        getTopicTipListEntry.getTopicTipList(userId, type);
    }

    @Override
    public void onGetListFinish(String code, String message, List<EventReplyBean> eventReplyBeanList) {
    }

    /**
     * Only a positive count shows the banner; zero or an error leaves its current visibility
     * unchanged.
     */
    @Override
    public void onGetTipsNumber(String code, String message, int tipNumber) {
        if (code.equals("0")) {
            if (tipNumber > 0) {
                topicTip.setVisibility(View.VISIBLE);
                topicTip.setText("您有" + tipNumber + "条新消息");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(UpdateClassDynamicEventMessage message) {
        Log.v("test", "接受到EventMessage消息");
        switch (message.getWhat()) {
            case 1:
                Log.v("test", "needRefresh = true");
                eventBriefBeanList.clear();
                adapter.setData(eventBriefBeanList);
                getClassBigEvent();
                break;
        }
    }

    public void closeAudioView() {
        // Closes the player only when it is not GONE, which also covers a missing view after
        // teardown.
        if (audioView != null && audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }

    /**
     * Finds the row for adapterPos; if that row is not laid out, the holder is null and nothing
     * happens, so imageAniming stays false. Example: with items 2 to 5 visible, attachPos 4 is
     * visible child 2, and the list scrolls by that child's left offset to bring it to the start
     * edge.
     */
    public void scrollToPosition(int attachPos) {
        viewHolder = (RecycleCommonViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPos);
        LinearLayoutManager layoutManager = viewHolder != null ? (LinearLayoutManager) viewHolder.getRecyclerView(R.id.attach_recycler_view).getLayoutManager() : null;
        if (viewHolder != null && layoutManager != null) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (attachPos <= firstItem) {
                viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
            } else if (attachPos <= lastItem) {
                int left = viewHolder.getRecyclerView(R.id.attach_recycler_view).getChildAt(attachPos - firstItem).getLeft();
                viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollBy(left, 0);
            } else {
                viewHolder.getRecyclerView(R.id.attach_recycler_view).scrollToPosition(attachPos);
            }
            // The enter transition is postponed until the attachment list has laid out at its new
            // scroll position.
            imageAniming = true;
            getActivity().supportPostponeEnterTransition();
            viewHolder.getRecyclerView(R.id.attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // A one-shot listener: it removes itself, requests layout, and resumes the
                    // postponed transition; returning true lets the frame draw.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    viewHolder.getRecyclerView(R.id.attach_recycler_view).requestLayout();
                    getActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    /**
     * Uses the same image-type filter as onAttachClick, so attachPos lines up with the index the
     * browser reported; both positions must be valid.
     */
    public String getAttachUrl() {
        List<AttachBean> mAttachImageList = new ArrayList<>();
        mAttachImageList = CommonUtils.getAttachBeanTypeList(eventBriefBeanList.get(adapterPos).getAttachBeanList(), "image");
        AttachBean attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    /**
     * Not a Fragment callback; it runs only when the host forwards the reenter result. Only
     * RESULT_OK with an "ImageIndex" extra triggers the scroll and remap.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("ImageIndex")) {
                attachPos = extras.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }
}
