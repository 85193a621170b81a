/*
 * Shows one catalog's topics as a checkable list and hands the checked ones back. Checks come from
 * previously chosen catalogs, and a select-all icon and a "selected N" label are kept in step with
 * them. Submit passes the checked beans to the listener. Back restores the catalog items to the
 * ids checked on entry. An image attachment opens a browser activity with a shared-element
 * transition; on return, onActivityReenter and scrollToPosition bring that image into view, and
 * the exit callback maps the transition to its thumbnail. Audio attachments play in the bottom
 * control, and a pause event is posted when the fragment pauses.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.cyrevel.wisdom.adapter.TeacherSelectTopicListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as click listener for the header views and as the adapter's listener for check changes
 * and attachment taps.
 */
public class TeacherChooseTopicFragment extends BaseFragment implements
    View.OnClickListener,RecycleCommonAdapter.OnItemClickListener,TeacherSelectTopicListRecyclerAdapter.TeacherSelectTopicAdapterListener{
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    //完成
    @BindView(R.id.submit_button)
    TextView completeButton;
    //题目列表
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    //全选/取消
    @BindView(R.id.all_topic_check_state)
    ImageView allSelect;
    //选择题目数量
    @BindView(R.id.select_number_text)
    TextView selectNumberText;
    //音频控制
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    /**
     * Built from the catalog's items in initViews. The checked flags on these beans are the
     * selection state read by the counter, the select-all logic and submit.
     */
    private List<TopicBean> topicBeanList = new ArrayList<>();

    private TeacherSelectTopicListRecyclerAdapter adapter;
    /**
     * Mirrors the select-all icon; recomputed in initViews and onTopicSelect and flipped by the
     * icon's click.
     */
    private boolean isAllSelect = false;
    private TopicModelBean topicCatalogBean;
    /**
     * Replaced by the item list of the first earlier catalog with the same model type; read only
     * when restoring checks.
     */
    private List<TopicBean> selectedList = new ArrayList<>();
    /**
     * Catalogs chosen earlier, taken from the arguments; matched against this catalog by model
     * type.
     */
    private List<TopicModelBean> selectedCatalogList = new ArrayList<>();
    private PostHomeworkFragment.PostHomeworkListener listener;
    /**
     * Exercise ids found checked on entry, the state resetSelectedList restores when leaving by
     * back.
     */
    private List<String> selectedIdList = new ArrayList<>();

    /**
     * Arguments are stored under the keys onCreate reads back, so the fragment can be recreated
     * from them.
     */
    public static TeacherChooseTopicFragment newInstance(TopicModelBean topicCatalogBean,ArrayList<TopicModelBean> selectedList){
        TeacherChooseTopicFragment fragment =  new TeacherChooseTopicFragment();
        Bundle bundle =  new Bundle();
        bundle.putParcelable("TopicCatalogBean",topicCatalogBean);
        bundle.putParcelableArrayList("SelectedList",selectedList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(PostHomeworkFragment.PostHomeworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing key leaves the field's default: null catalog or the empty list.
        if(bundle != null && bundle.containsKey("TopicCatalogBean")){
            topicCatalogBean = bundle.getParcelable("TopicCatalogBean");
        }
        if(bundle != null && bundle.containsKey("SelectedList")){
            selectedCatalogList = bundle.getParcelableArrayList("SelectedList");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_choose_topic_layout,null,false);
        // Binding has to come before initViews and bindClick, which both use the bound views.
        ButterKnife.bind(this,view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews(){
        if(topicCatalogBean != null){
            topicBeanList = CommonUtils.initDataBaseTopicBeanList(topicCatalogBean.getItemlist(),1);
        }

        // Runs after topicBeanList is built so the restored checks land on the beans the adapter
        // will show.
        setTopicBeanListSelectState();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherSelectTopicListRecyclerAdapter(getActivity(), this);
        topicRecyclerView.setAdapter(adapter);
        adapter.setDataList(topicBeanList);
        // With no topics isAllTopicSelected returns true, so an empty list starts with the
        // selected icon.
        isAllSelect = isAllTopicSelected();
        if(isAllSelect){
            allSelect.setImageResource(R.drawable.database_topic_all_selected);
        }else{
            allSelect.setImageResource(R.drawable.database_topic_all_unselect);
        }
        setSelectNumber();
        // On return from the image browser, swaps the shared element for the thumbnail of the
        // image the user ended on, so the transition lands on the right view.
        ActivityCompat.setExitSharedElementCallback(getActivity(),new SharedElementCallback(){
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test","onMapSharedElements");
                // Fires only after scrollToPosition has set the row holder and imageAniming for a
                // returned index.
                if(viewHolder != null && adapterPos != -1 && attachPos != -1 && imageAniming){
                    String attachUrl = getAttachUrl();
                    // Looks the thumbnail up by its URL tag; if no view carries it, the mapping is
                    // left as it was.
                    imageView = viewHolder
                        .getRecyclerView(R.id.topic_attach_recycler_view).findViewWithTag(attachUrl);
                    if (imageView != null){
                        sharedElements.put(names.get(0), imageView);
                    }
                    // Cleared so later exits from this activity do not remap to the same
                    // thumbnail.
                    imageAniming = false;
                    adapterPos = -1;
                }
            }
        });
    }

    private void bindClick(){
        backArrow.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.back_arrow:
                // Discards unsaved check changes on the catalog's items before leaving.
                resetSelectedList();
                getActivity().onBackPressed();
                break;
            case R.id.submit_button:
                if(listener != null){
                    // Hands over a fresh list of the beans checked right now.
                    listener.onChooseCatalogGetSelectedTopicList(topicCatalogBean, getCurrentSelectedList());
                }
                getActivity().onBackPressed();
                break;
            case R.id.all_topic_check_state:
                if(isAllSelect){
                    isAllSelect = false;
                    allSelect.setImageResource(R.drawable.database_topic_all_unselect);
                    setAllTopicSelectState(false);
                }else{
                    isAllSelect = true;
                    allSelect.setImageResource(R.drawable.database_topic_all_selected);
                    setAllTopicSelectState(true);
                }
                // A full refresh because every row's check may have changed.
                adapter.notifyDataSetChanged();
                setSelectNumber();
                break;
        }
    }

    /**设置题目选中状态
     * **/
    private void setTopicBeanListSelectState(){
        //取出已选
        for(TopicModelBean tempBean : selectedCatalogList){
            // The first catalog with a matching model type wins; later ones are ignored.
            if(tempBean.getModelType().equals(topicCatalogBean.getModelType())){
                selectedList = tempBean.getItemlist();
                break;
            }
        }
        // Compares every saved topic with every shown one, e.g. 3 saved and 10 shown make 30
        // comparisons. An id is recorded once per matching shown bean.
        for(TopicBean selectBean : selectedList){
            for(TopicBean currentBean : topicBeanList){
                if(selectBean.getExerciseId().equals(currentBean.getExerciseId())){
                    currentBean.setChecked(true);
                    selectedIdList.add(selectBean.getExerciseId());
                }
            }
        }
    }

    /**判断所有题目是否被选中*/
    public boolean isAllTopicSelected(){
        // Starts true, so an empty list counts as all selected.
        boolean isAllSelect = true;
        for(TopicBean topicBean : topicBeanList){
            if(!topicBean.isChecked()){
                isAllSelect = false;
                break;
            }
        }
        return isAllSelect;
    }
    /**设置全选/取消全选*/
    public void setAllTopicSelectState(boolean isAllSelect){
        for(TopicBean topicBean : topicBeanList){
            topicBean.setChecked(isAllSelect);
        }
    }

    /**设置显示的选中数量*/
    public void setSelectNumber(){
        int number = 0;
        for(TopicBean topicBean : topicBeanList){
            if(topicBean.isChecked()){
                number++;
            }
        }
        // Zero clears the label; otherwise 3 checked topics show "已选3题".
        if(number == 0){
            selectNumberText.setText("");
        }else{
            selectNumberText.setText(new StringBuilder("已选").append(number).append("题"));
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
        // Called by the adapter after a row's check changes, to resync the icon and counter.
        if(isAllTopicSelected()){
            isAllSelect = true;
            allSelect.setImageResource(R.drawable.database_topic_all_selected);
        }else{
            isAllSelect = false;
            allSelect.setImageResource(R.drawable.database_topic_all_unselect);
        }
        setSelectNumber();
    }

    @Override
    public void onTopicClick(TopicBean topicBean) {
    }

    /**
     * Attachment last opened, or the one looked up in getAttachUrl on return.
     */
    private AttachBean attachBean;
    @Override
    public void onAttachClick(int position,View v,AttachBean attachBean,List<AttachBean> attachList) {
        // Only "image" and "audio" attachments react; other file types do nothing.
        if(attachBean.getFileType().equals("image")){
            // Remembers the topic row so the return transition can find it again.
            adapterPos = position;
            this.attachBean = attachBean;
            Intent intent = new Intent(getActivity(), BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            List<String> imageFilePathList = new ArrayList<>();
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            // The index counts images only, e.g. attachments [audio, image A, image B] with B
            // tapped give 1.
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            intent.putExtras(bundle);
            ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, attachBean.getUrl());
            ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
        }else if(attachBean.getFileType().equals("audio")){
            audioView.showAudioBottomView();
            // An empty URL falls back to the file's local storage path.
            if(!TextUtils.isEmpty(attachBean.getUrl())){
                audioView.startAudioFileUrl(attachBean.getUrl());
            }else{
                audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
            }
        }
    }

    /**
     * 获取当前选择的题
     */
    public List<TopicBean> getCurrentSelectedList(){
        List<TopicBean> selectedList = new ArrayList<>();
        for(TopicBean topicBean :topicBeanList){
            if(topicBean.isChecked()){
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

    /**恢复进入时选择的题*/
    public void resetSelectedList(){
        // Clears every item, then rechecks the ones whose ids were recorded on entry.
        for(TopicBean bean : topicCatalogBean.getItemlist()){
            bean.setChecked(false);
        }
        for(String id : selectedIdList){
            for(TopicBean topicBean : topicCatalogBean.getItemlist()){
                if(id.equals(topicBean.getExerciseId())){
                    topicBean.setChecked(true);
                }
            }
        }
    }
    ////////////动画/////////////
    private int adapterPos = -1;
    private int attachPos = -1;
    private boolean imageAniming = false;
    private View imageView;
    private RecycleCommonViewHolder viewHolder;

    public void scrollToPosition(int attachPos){
        // The row may be scrolled off screen; then nothing is scrolled and the enter transition is
        // not postponed.
        viewHolder = (RecycleCommonViewHolder) topicRecyclerView.findViewHolderForAdapterPosition(adapterPos);
        LinearLayoutManager layoutManager = viewHolder == null ? null : (LinearLayoutManager) viewHolder
            .getRecyclerView(R.id.topic_attach_recycler_view).getLayoutManager();
        if(viewHolder == null || layoutManager == null){
            return;
        }
        // Three cases: at or before the first visible item, and past the last, use
        // scrollToPosition. A visible item is scrolled by its left offset to move it to the start.
        // E.g. first 2, last 5, attachPos 4 picks child 2 and scrolls by its left.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        Log.v("test","attachPos:"+attachPos+",firstItem:"+firstItem+",lastItem:"+lastItem);
        if(attachPos <= firstItem){
            Log.v("test","滚动：scrollToPosition，position" + attachPos);
            viewHolder
                .getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
        }else if(attachPos <= lastItem){
            int left = viewHolder
                .getRecyclerView(R.id.topic_attach_recycler_view).getChildAt(attachPos - firstItem).getLeft();
            Log.v("test","滚动：scrollBy，left" + left);
            viewHolder
                .getRecyclerView(R.id.topic_attach_recycler_view).scrollBy(left,0);
        }else {
            Log.v("test","滚动：scrollToPosition，position" + attachPos);
            viewHolder
                .getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
        }
        // Postpones the transition until the attachment row has laid out after the scroll, so the
        // target thumbnail exists when the element is mapped.
        imageAniming = true;
        getActivity().supportPostponeEnterTransition();
        viewHolder
            .getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Log.v("test", "onPreDraw");
                // Removes itself so it runs once, then relayouts and resumes the postponed
                // transition; returning true lets the frame draw.
                viewHolder
                    .getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver().removeOnPreDrawListener(this);
                viewHolder
                    .getRecyclerView(R.id.topic_attach_recycler_view).requestLayout();
                getActivity().supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    public String getAttachUrl(){
        // Uses the same image filter as onAttachClick, so attachPos indexes the same list the
        // browser received.
        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList
            (topicBeanList.get(adapterPos)
            .getAttachBeanList(), "image");
        attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    /**
     * Fragments get no onActivityReenter of their own; the host activity must forward its call
     * here.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        // adapterPos -1 means no image was opened from this fragment, so the returned index is
        // ignored.
        if (resultCode == Activity.RESULT_OK && adapterPos != -1) {
            Bundle bundle = data.getExtras();
            if(bundle != null && bundle.containsKey("ImageIndex")){
                attachPos = bundle.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }
}
