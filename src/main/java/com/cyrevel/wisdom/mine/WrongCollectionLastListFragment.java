/*
 * Shows a paged list of the user's mistake topics for one discipline code, with pull-to-refresh,
 * load-more, image and audio attachment playback, and topic detail opening. getNewMistakeList
 * works out the page to request from the last loaded topic, and onGetListFinish either replaces or
 * appends the result, depending on the shared isRefresh flag. Clicking an image opens a browser
 * activity with a shared-element transition. On return, onActivityReenter, scrollToPosition and
 * the exit SharedElementCallback work together so the returning image maps onto the thumbnail now
 * shown. A topic click fetches that topic's detail first and only then opens the check activity.
 */
package com.cyrevel.wisdom.mine;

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
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.adapter.TeacherSelectTopicListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetMistakeAnswerByMistakeIdEntry;
import com.cyrevel.wisdom.entry.GetNewMistakeListEntry;
import com.cyrevel.wisdom.student.activity.CheckTopicListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WrongCollectionLastListFragment extends BaseFragment implements View.OnClickListener, GetNewMistakeListEntry.GetNewMistakeListListener,
        TeacherSelectTopicListRecyclerAdapter.TeacherSelectTopicAdapterListener, GetMistakeAnswerByMistakeIdEntry.GetMistakeAnswerByMistakeIdListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;

    private LinearLayoutManager linearLayoutManager;
    private TeacherSelectTopicListRecyclerAdapter adapter;
    private GetNewMistakeListEntry getNewMistakeListEntry;
    /**
     * True means the next response should replace the list from page 1. It is set by
     * pull-to-refresh, setDisciplineCode and a delete result, and cleared in onGetListFinish and
     * onResume.
     */
    private boolean isRefresh = false;
    /**
     * Stays empty unless the "disciplineCode" argument or setDisciplineCode supplies a value.
     */
    private String disciplineCode = "";
    /**
     * All pages loaded so far, in order; the last element's page number decides which page to
     * request next.
     */
    private List<TopicBean> topicList = new ArrayList<>();
    private GetMistakeAnswerByMistakeIdEntry getMistakeAnswerByMistakeIdEntry;
    private TopicBean chosenTopic;
    /**
     * Row index into topicList of the topic whose image was opened; -1 means none, and it is reset
     * to -1 once the shared element has been mapped.
     */
    private int adapterPos = -1;
    /**
     * Index within that topic's image-only attachments, taken from the "ImageIndex" result of the
     * browser.
     */
    private int attachPos = -1;
    /**
     * Set by scrollToPosition and consumed once by the exit callback, so the custom mapping only
     * applies to a return from the image browser.
     */
    private boolean imageAniming = false;
    /**
     * Row holder found in scrollToPosition; both the exit callback and the pre-draw listener read
     * it later.
     */
    private RecycleCommonViewHolder viewHolder;
    private View imageView;
    private AttachBean attachBean;

    /**
     * The argument key written here must match the one read in onCreate.
     */
    public static WrongCollectionLastListFragment newInstance(String disciplineCode) {
        WrongCollectionLastListFragment f = new WrongCollectionLastListFragment();
        Bundle b = new Bundle();
        b.putString("disciplineCode", disciplineCode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // The default empty code is kept when there are no arguments or the key is absent.
        if (b != null&&b.containsKey("disciplineCode")) {
            disciplineCode = b.getString("disciplineCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrong_collection_last_list_layout, null, false);
        ButterKnife.bind(this, view);
        // Views must be bound before initViews, because initViews already starts the first page
        // request.
        initViews();
        bindClick();
        return view;
    }

    /**
     * Needs the views to be bound, since it touches audioView; it stops any audio and forces a
     * reload from page 1 for the new code.
     */
    public void setDisciplineCode(String disciplineCode){
        audioView.closeAudioBottomViewNoAnim();
        this.disciplineCode = disciplineCode;
        isRefresh = true;
        getNewMistakeList();
    }

    private void initViews() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherSelectTopicListRecyclerAdapter(getActivity(), this);
        adapter.setAdapterState(1);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                getNewMistakeList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getNewMistakeList();
            }
        });

        // When the host activity's exit transition reverses, the shared element is remapped to the
        // thumbnail whose tag equals the current image URL. This way the image returns to wherever
        // the user paged to in the browser.
        ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test", "onMapSharedElements");
                if (viewHolder != null && adapterPos != -1 && attachPos != -1) {
                    if (imageAniming) {
                        String url = getAttachUrl();
                        imageView = viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).findViewWithTag(url);
                        if (imageView != null) {
                            // Only the first transition name is remapped; if no thumbnail carries
                            // the tag, the default mapping stays.
                            sharedElements.put(names.get(0), imageView);
                        }
                        // Resetting here means later transitions use the default mapping;
                        // attachPos is left as it is.
                        imageAniming = false;
                        adapterPos = -1;
                    }
                }
            }
        });

        // First page load once the list and refresh views are configured.
        getNewMistakeList();
    }

    public void getNewMistakeList() {
        if (getNewMistakeListEntry == null) {
            getNewMistakeListEntry = new GetNewMistakeListEntry(getActivity(), this);
        }

        int pageNo = 1;
        // A refresh or an empty list starts at page 1; otherwise the next page follows the last
        // loaded one. For example, if the last topic reports pageNo 3, page 4 is requested.
        if (isRefresh || topicList == null || topicList.size() == 0) {
            pageNo = 1;
        } else {
            pageNo = topicList.get(topicList.size() - 1).getPageNo() + 1;
        }

        int pageSize = 10;

        int userId = getUserModule().getUserId();

        // The loading state stays visible until onGetListFinish hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);

        getNewMistakeListEntry.getNewMistakeList("" + userId, disciplineCode, pageNo, pageSize);
    }

    @Override
    public void onGetListFinish(String code, String message, List<TopicBean> topicList) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            // Old items are cleared only on success code "0", so a failed refresh keeps what was
            // shown.
            if (code.equals("0")) {
                this.topicList.clear();
            }
            isRefresh = false;
        } else {
            // A load-more request only stops the footer indicator; items are appended below.
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // An empty successful page shows the server message; the adapter is emptied only if
            // nothing was loaded before.
            if (topicList == null || topicList.size() == 0) {
                if (this.topicList == null || this.topicList.size() == 0) {
                    adapter.setDataList(new ArrayList<TopicBean>());
                }
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                // New items are appended, and the whole accumulated list is handed back to the
                // adapter.
                this.topicList.addAll(topicList);
                adapter.setDataList(this.topicList);
            }
        } else {
            // On failure, existing items stay on screen without a message; only an empty list
            // switches to the empty state and shows the message.
            if (this.topicList == null || this.topicList.size() == 0) {
                this.topicList.clear();
                adapter.setDataList(new ArrayList<TopicBean>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
    }

    public void bindClick() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are passed on to the base class's onClickViewAnimal.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getNewMistakeListEntry != null) {
            // Cancels the pending list request and drops the entry, so a rebuilt view creates a
            // fresh one.
            getNewMistakeListEntry.cancelEntry();
            getNewMistakeListEntry = null;
        }
    }

    /**
     * Scrolls the attachment strip of row adapterPos so the image at attachPos is visible. It then
     * holds the enter transition until the next pre-draw, so the exit callback can find the
     * scrolled thumbnail. If the row is off screen, nothing happens and imageAniming stays false.
     */
    public void scrollToPosition(int attachPos) {
        viewHolder = (RecycleCommonViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPos);
        LinearLayoutManager layoutManager = viewHolder == null ? null
                : (LinearLayoutManager) viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getLayoutManager();
        if (viewHolder != null && layoutManager != null) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            Log.v("test", "attachPos:" + attachPos + ",firstItem:" + firstItem + ",lastItem:" + lastItem);
            // Positions at or before the first visible item, or after the last one, are scrolled
            // into view. A visible one is shifted by its left offset to the strip's start; for
            // example, with firstItem 2, lastItem 4 and attachPos 3, child 1's left edge is
            // scrolled by.
            if (attachPos <= firstItem) {
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
            } else if (attachPos <= lastItem) {
                int left = viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getChildAt(attachPos - firstItem).getLeft();
                Log.v("test", "滚动：scrollBy，left" + left);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollBy(left, 0);
            } else {
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
            }
            imageAniming = true;
            getActivity().supportPostponeEnterTransition();
            viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Log.v("test", "onPreDraw");
                    // The listener removes itself so it runs once; returning true lets this frame
                    // draw before the transition starts.
                    viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver().removeOnPreDrawListener(this);
                    viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).requestLayout();
                    getActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });

        }
    }

    /**
     * Filters the topic's attachments to images just as onAttachClick does, so attachPos lines up
     * with the browser's indexes. It also stores the chosen attachment in attachBean, and it needs
     * adapterPos and attachPos to be valid for the current lists.
     */
    public String getAttachUrl() {
        List<AttachBean> mAttachImageList = new ArrayList<>();
        TopicBean data = topicList.get(adapterPos);
        mAttachImageList = CommonUtils.getAttachBeanTypeList(data.getAttachBeanList(), "image");
        attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    public void onActivityReenter(int resultCode, Intent data) {
        // Acts only if an image was opened from here (attachBean set) and the browser returned OK
        // with an "ImageIndex" extra.
        if (resultCode == Activity.RESULT_OK && attachBean != null) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("ImageIndex")) {
                attachPos = b.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }

    @Override
    public void onTopicSelect() {

    }

    @Override
    public void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachList) {
        // Images open the browser, audio plays in the bottom bar, and any other file type is
        // ignored.
        if (attachBean.getFileType().equals("image")) {
            adapterPos = position;
            this.attachBean = attachBean;
            Intent it = new Intent(getActivity(), BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
            mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            // The start index is counted among image attachments only, and the URL doubles as the
            // transition name that the exit callback later looks up by tag.
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            it.putExtras(bundle);
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getActivity(), v, attachBean.getUrl());
            ActivityCompat.startActivity(getActivity(), it, activityOptionsCompat.toBundle());
        } else if (attachBean.getFileType().equals("audio")) {
            audioView.showAudioBottomView();
            // The remote URL is preferred; the local path is used only when the URL is empty.
            if (!TextUtils.isEmpty(attachBean.getUrl())) {
                audioView.startAudioFileUrl(attachBean.getUrl());
            } else {
                audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
            }
        }
    }

    @Override
    public void onTopicClick(TopicBean topicBean) {
        // Fetches the full mistake detail before anything opens; the loading state covers the list
        // meanwhile.
        this.chosenTopic = topicBean;
        getMistakeAnswerByMistakeId();
    }

    public void getMistakeAnswerByMistakeId() {
        if (getMistakeAnswerByMistakeIdEntry == null) {
            getMistakeAnswerByMistakeIdEntry = new GetMistakeAnswerByMistakeIdEntry(getActivity(), this);
        }

        int userId = getUserModule().getUserId();
        int mistakeId = chosenTopic.getMistakeId();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getMistakeAnswerByMistakeIdEntry.getMistakeAnswerByMistakeId("" + userId, "" + mistakeId);
    }

    @Override
    public void onMistakeDetailFinish(String code, String message, TopicBean topicBean) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // A successful response with no topic just hides the loading state and opens nothing.
            if (topicBean != null) {
                this.chosenTopic = topicBean;
                openMistakeTopicActivity();
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void openMistakeTopicActivity() {
        // The single detailed topic is wrapped in a list under "TopicBeanList".
        ArrayList<TopicBean> tempList = new ArrayList<>();
        tempList.add(chosenTopic);
        Bundle b = new Bundle();
        b.putParcelableArrayList("TopicBeanList", tempList);
        openActivity(CheckTopicListActivity.class, b);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload, flagged by a delete result, runs here. The list is cleared and
        // isRefresh reset first, so page 1 comes from the empty-list rule and the response goes
        // through the load-more branch.
        if (isRefresh) {
            topicList.clear();
            isRefresh = false;
            getNewMistakeList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only the delete request flags a reload; the fetch itself waits for onResume.
            if (requestCode == WrongCollectionActivity.Student_Delete_Wrong_Collection_Request) {
                isRefresh = true;
            }
        }
    }
}
