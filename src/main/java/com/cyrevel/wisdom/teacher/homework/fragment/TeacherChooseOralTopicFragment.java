/*
 * Lets a teacher tick oral topics from one catalog and hands the ticked topics back through a
 * listener on submit. onCreate reads the catalog and the earlier choices from the arguments.
 * initViews builds the list, re-ticks topics chosen earlier for the same model type, and sets the
 * select-all icon and the count label. Every later change (an adapter tick, select-all) recomputes
 * the icon and count from the topics' checked flags. When the user returns from an image viewer,
 * onActivityReenter scrolls the row's attachment strip to the viewed image and postpones the enter
 * transition, so the exit callback can map that image as the shared element.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.adapter.TeacherSelectOralTopicListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TeacherChooseOralTopicFragment extends BaseFragment implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener,
        TeacherSelectOralTopicListRecyclerAdapter.TeacherSelectOralTopicAdapterListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.submit_button)
    TextView completeButton;

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;

    @BindView(R.id.all_topic_check_state)
    ImageView allSelect;

    @BindView(R.id.select_number_text)
    TextView selectNumberText;

    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;

    private TeacherSelectOralTopicListRecyclerAdapter adapter;
    /**
     * Rows shown by the adapter; each topic's checked flag is the one source for the count label,
     * the select-all icon and the submitted list.
     */
    private List<TopicBean> topicBeanList = new ArrayList<>();
    /**
     * Mirrors the select-all icon; it is recomputed from the flags after every single-topic
     * change.
     */
    private boolean isAllSelect = false;
    private TopicModelBean topicCatalogBean;

    private PostHomeworkFragment.PostHomeworkListener listener;
    /**
     * Earlier choices for this catalog's model type, taken from the first entry in
     * selectedCatalogList with that type; stays empty if none matches.
     */
    private List<TopicBean> selectedList = new ArrayList<>();
    private List<TopicModelBean> selectedCatalogList = new ArrayList<>();
    /**
     * Exercise ids ticked on entry, kept so resetSelectedList can restore the catalog's flags when
     * the teacher backs out without submitting.
     */
    private List<String> selectedIdList = new ArrayList<>();
    private View imageView;
    /**
     * Row index in topicRecyclerView and index among that row's image attachments, used for the
     * shared-element return; -1 means unset, and the exit callback acts only when both are set.
     */
    private int adapterPos = -1, attachPos = -1;
    private AttachBean attachBean;
    private RecycleCommonViewHolder viewHolder;
    /**
     * Set by scrollToPosition and cleared by the exit callback, so the shared image is mapped only
     * once per return.
     */
    private boolean imageAniming = false;

    /**
     * The argument keys here must match the ones read back in onCreate; without them the fragment
     * starts with no catalog and no earlier choices.
     */
    public static TeacherChooseOralTopicFragment newInstance(TopicModelBean topicCatalogBean, ArrayList<TopicModelBean> selectedList) {
        TeacherChooseOralTopicFragment fragment = new TeacherChooseOralTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("TopicCatalogBean", topicCatalogBean);
        bundle.putParcelableArrayList("SelectedList", selectedList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(PostHomeworkFragment.PostHomeworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TopicCatalogBean")) {
            topicCatalogBean = bundle.getParcelable("TopicCatalogBean");
        }

        if (bundle != null && bundle.containsKey("SelectedList")) {
            // If this key is absent, the empty default list stays, so no topic starts ticked.
            selectedCatalogList = bundle.getParcelableArrayList("SelectedList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_choose_topic_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // 拿到从数据库中获取的题目列表，并赋值给当前列表
        if (topicCatalogBean != null) {
            // Without a catalog, topicBeanList stays the empty default.
            topicBeanList = CommonUtils.initDataBaseTopicBeanList(topicCatalogBean.getItemlist(), 1);
        }
        // 初始化当前列表中已选中的列表
        setTopicBeanListSelectState();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherSelectOralTopicListRecyclerAdapter(getActivity(), this);
        topicRecyclerView.setAdapter(adapter);
        adapter.setDataList(topicBeanList);

        // An empty list counts as all selected, because isAllTopicSelected starts from true and
        // finds nothing to disprove it.
        isAllSelect = isAllTopicSelected();
        if (isAllSelect) {
            allSelect.setImageResource(R.drawable.database_topic_all_selected);
        } else {
            allSelect.setImageResource(R.drawable.database_topic_all_unselect);
        }
        setSelectNumber();

        // Registered on the activity, so the exit callback can redirect the shared element to the
        // image the viewer last showed.
        ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test", "onMapSharedElements");
                if (viewHolder != null && adapterPos != -1 && attachPos != -1) {
                    if (imageAniming) {
                        String attachUrl = getAttachUrl();
                        // Attachment images are found by their URL tag; if that image is not laid
                        // out, nothing is put and the default mapping stays.
                        imageView = viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).findViewWithTag(attachUrl);
                        if (imageView != null) {
                            sharedElements.put(names.get(0), imageView);
                        }
                        imageAniming = false;
                        adapterPos = -1;
                    }
                }
            }
        });
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.back_arrow:
                // Restores the catalog's flags to their state on entry before leaving, so ticks
                // that were never submitted do not persist on the catalog's items.
                resetSelectedList();
                getActivity().onBackPressed();
                break;
            case R.id.submit_button:
                if (listener != null) {
                    listener.onChooseCatalogGetSelectedTopicList(topicCatalogBean, getCurrentSelectedList());
                }
                getActivity().onBackPressed();
                break;
            case R.id.all_topic_check_state:
                if (isAllSelect) {
                    isAllSelect = false;
                    allSelect.setImageResource(R.drawable.database_topic_all_unselect);
                    setAllTopicSelectState(false);
                } else {
                    isAllSelect = true;
                    allSelect.setImageResource(R.drawable.database_topic_all_selected);
                    setAllTopicSelectState(true);
                }
                // Every row's flag may have changed, so the whole list is redrawn, not just one
                // item.
                adapter.notifyDataSetChanged();
                setSelectNumber();
                break;
        }
    }

    // 根据从上个fragment中传过来的已选择的题目列表，判断当前列表中属于已选中的题目设定为选中
    private void setTopicBeanListSelectState() {
        // Only the first entry with a matching model type is used; later matches are ignored.
        for (TopicModelBean tempBean : selectedCatalogList) {
            if (tempBean.getModelType().equals(topicCatalogBean.getModelType())) {
                selectedList = tempBean.getItemlist();
                break;
            }
        }

        // Matches are made by exercise id. If one id appears twice in topicBeanList, both rows are
        // ticked and the id is added to selectedIdList twice.
        for (TopicBean selectBean : selectedList) {
            for (TopicBean currentBean : topicBeanList) {
                if (selectBean.getExerciseId().equals(currentBean.getExerciseId())) {
                    currentBean.setChecked(true);
                    selectedIdList.add(selectBean.getExerciseId());
                }
            }
        }
    }

    public boolean isAllTopicSelected() {
        // Stops at the first unticked topic; an empty list returns true.
        boolean isAllSelect = true;
        for (TopicBean topicBean : topicBeanList) {
            if (!topicBean.isChecked()) {
                isAllSelect = false;
                break;
            }
        }
        return isAllSelect;
    }

    public void setAllTopicSelectState(boolean isAllSelect) {
        for (TopicBean topicBean : topicBeanList) {
            topicBean.setChecked(isAllSelect);
        }
    }

    public void setSelectNumber() {
        int number = 0;
        for (TopicBean topicBean : topicBeanList) {
            if (topicBean.isChecked()) {
                number++;
            }
        }
        // Zero ticked topics gives a blank label rather than a zero count; 3 ticked gives "已选3题".
        if (number == 0) {
            selectNumberText.setText("");
        } else {
            selectNumberText.setText("已选" + number + "题");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View itemView, int pos) {

    }

    @Override
    public void onTopicSelect() {
        if (isAllTopicSelected()) {
            isAllSelect = true;
            allSelect.setImageResource(R.drawable.database_topic_all_selected);
        } else {
            isAllSelect = false;
            allSelect.setImageResource(R.drawable.database_topic_all_unselect);
        }
        setSelectNumber();
    }

    /**
     * Builds a new list on each call, in display order, holding only the ticked topics.
     */
    public List<TopicBean> getCurrentSelectedList() {
        List<TopicBean> selectedList = new ArrayList<>();
        for (TopicBean topicBean : topicBeanList) {
            if (topicBean.isChecked()) {
                selectedList.add(topicBean);
            }
        }
        return selectedList;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new AudioPauseEventMessage(1));
    }

    /**
     * Clears every flag first, then re-ticks only the ids recorded on entry. For example, if the
     * entry ids were {a} and the teacher also ticked b, the result is a ticked and b unticked.
     */
    public void resetSelectedList() {
        for (TopicBean bean : topicCatalogBean.getItemlist()) {
            bean.setChecked(false);
        }
        for (String id : selectedIdList) {
            for (TopicBean topicBean : topicCatalogBean.getItemlist()) {
                if (id.equals(topicBean.getExerciseId())) {
                    topicBean.setChecked(true);
                }
            }
        }
    }

    /**
     * Needs adapterPos to name a row that is currently bound; if that row has no view holder,
     * nothing scrolls and no transition is postponed.
     */
    public void scrollToPosition(int attachPos) {
        viewHolder = (RecycleCommonViewHolder) topicRecyclerView.findViewHolderForAdapterPosition(adapterPos);
        LinearLayoutManager layoutManager = viewHolder == null ? null : ((LinearLayoutManager) viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getLayoutManager());
        if (viewHolder != null && layoutManager != null) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            Log.v("test", "attachPos:" + attachPos + ",firstItem:" + firstItem + ",lastItem:" + lastItem);
            // Three cases for the attachment strip: at or before the first visible item, it jumps
            // there; within the visible range, it scrolls by that child's right edge; past the
            // last visible item, it jumps there. For example, with first=2, last=5 and
            // attachPos=4, the child at index 2 is measured.
            if (attachPos <= firstItem) {
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
            } else if (attachPos <= lastItem) {
                int right = viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getChildAt(attachPos - firstItem).getRight();
                Log.v("test", "滚动：scrollBy，right" + right);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollBy(0, right);
            } else {
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
            }
            // Marks that the exit callback should map the shared element on the next call.
            imageAniming = true;
            // Holds the return transition until the strip has scrolled, so the target image exists
            // when the shared elements are mapped.
            getActivity().supportPostponeEnterTransition();
            viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Log.v("test", "onPreDraw");
                    // Removed first, so the listener runs only on the first draw after the scroll.
                    viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver().removeOnPreDrawListener(this);
                    viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).requestLayout();
                    getActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    public String getAttachUrl() {
        // attachPos indexes only the row's image attachments, not all attachments; an index out of
        // range throws from get.
        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(topicBeanList.get(adapterPos).getAttachBeanList(), "image");
        attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    public void onActivityReenter(int resultCode, Intent data) {
        // Ignored unless the viewer returned RESULT_OK and a row was recorded; the viewer reports
        // the last shown image under "ImageIndex".
        if (resultCode == Activity.RESULT_OK && adapterPos != -1) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("ImageIndex")) {
                attachPos = bundle.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }
}
