/*
 * Shows a student's mistake exercises for one book catalog in a vertical list, loaded by a server
 * request built from the book and catalog beans passed in the launching intent. Tapping a topic
 * first fetches its answer detail and then opens it for checking. Tapping an image attachment
 * opens an image browser with a shared-element transition, and tapping an audio attachment plays
 * it in a bottom bar. The do button hands the whole list to a practice screen; when that returns
 * OK the list reloads, and back navigation then reports OK to this screen's caller. The fields
 * adapterPos, attachPos, attachBean, viewHolder and imageAniming link the image click, the return
 * from the browser and the exit shared-element callback.
 */
package com.cyrevel.wisdom.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.adapter.TeacherSelectTopicListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.MistakeBookBean;
import com.cyrevel.wisdom.bean.MistakeCatalogBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetMistakeAnswerByMistakeIdEntry;
import com.cyrevel.wisdom.entry.GetMistakeExerciseListEntry;
import com.cyrevel.wisdom.student.activity.CheckTopicListActivity;
import com.cyrevel.wisdom.student.activity.DoWrongCollectionActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WrongCollectionPreviewActivity extends BaseActivity implements View.OnClickListener, GetMistakeExerciseListEntry.GetMistakeExerciseListListener, TeacherSelectTopicListRecyclerAdapter.TeacherSelectTopicAdapterListener, GetMistakeAnswerByMistakeIdEntry.GetMistakeAnswerByMistakeIdListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.do_button)
    TextView doButton;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    private LinearLayoutManager linearLayoutManager;
    private TeacherSelectTopicListRecyclerAdapter adapter;
    private List<TopicBean> topicList = new ArrayList<>();
    private GetMistakeExerciseListEntry getMistakeExerciseListEntry;
    private MistakeBookBean bookBean;
    private MistakeCatalogBean catalogBean;
    private TopicBean chosenTopic;
    private GetMistakeAnswerByMistakeIdEntry getMistakeAnswerByMistakeIdEntry;
    /**
     * Position in topicList of the topic whose image was last opened, set in onAttachClick; -1
     * means none, and the shared-element callback resets it to -1 once it has remapped.
     */
    private int adapterPos = -1;
    /**
     * Index into that topic's "image" attachment list, as reported back by the image browser under
     * "ImageIndex"; it is not an index into all attachments.
     */
    private int attachPos = -1;
    private RecycleCommonViewHolder viewHolder;
    private View imageView;
    private AttachBean attachBean;
    /**
     * Set only by scrollToPosition, so the exit callback remaps the shared element only when
     * returning from the browser; cleared again once mapped.
     */
    private boolean imageAniming = false;
    /**
     * Request code for the practice screen, matched in onActivityResult.
     */
    private final int Student_Wrong_Collection_Request = 115;
    /**
     * Becomes true after the practice screen returns OK; both back paths then finish with
     * RESULT_OK.
     */
    private boolean deleteOperate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_collection_preview_layout);
        ButterKnife.bind(this);
        // Must run before initView, because initView starts the list request, which reads bookBean
        // and catalogBean.
        getBundleExtras();
        initView(savedInstanceState);
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Each bean is read only when its key is present; both are later used to build the list
        // request and are forwarded to the practice screen.
        if (bundle != null && bundle.containsKey("MistakeCatalogBean")) {
            catalogBean = bundle.getParcelable("MistakeCatalogBean");
        }
        if (bundle != null && bundle.containsKey("MistakeBookBean")) {
            bookBean = bundle.getParcelable("MistakeBookBean");
        }
    }

    private void initView(Bundle savedInstanceState) {

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherSelectTopicListRecyclerAdapter(this, this);
        adapter.setAdapterState(2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Runs when returning from the image browser, where the user may have paged to another
        // image, and points the shared element at the view now showing that image.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                Log.v("test", "onMapSharedElements");
                // All four conditions hold only after onAttachClick set adapterPos and
                // onActivityReenter/scrollToPosition set attachPos, viewHolder and imageAniming.
                if (viewHolder != null && adapterPos != -1 && attachPos != -1 && imageAniming) {

                    String attachUrl = getAttachUrl();

                    // The lookup finds the attachment view by a tag equal to its URL, the same
                    // string used as the transition name in onAttachClick.
                    imageView = viewHolder.getRecyclerView(R.id.topic_attach_recycler_view)
                            .findViewWithTag(attachUrl);

                    // If the view is not on screen, the mapping made at launch is left as it was.
                    if (imageView != null) {
                        sharedElements.put(names.get(0), imageView);
                    }

                    // Resetting adapterPos and the flag stops later transitions from being
                    // remapped; attachPos is kept.
                    imageAniming = false;
                    adapterPos = -1;
                }
            }
        });

        // The first load starts straight from onCreate.
        getMistakeExerciseList();
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        doButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // Same exit rule as the hardware back key in onKeyDown.
                if (deleteOperate) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.do_button:
                // With nothing loaded there is nothing to practice, so the click is ignored.
                if (topicList == null || topicList.size() == 0) return;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("WrongCollectionTopicList", (ArrayList<? extends Parcelable>) topicList);
                bundle.putParcelable("MistakeCatalogBean", catalogBean);
                bundle.putParcelable("MistakeBookBean", bookBean);
                // The result arrives in onActivityResult under Student_Wrong_Collection_Request.
                openActivityForResult(DoWrongCollectionActivity.class, bundle, Student_Wrong_Collection_Request);
                break;
        }
    }


    /**
     * The request entry is created once and reused for reloads; ids go out as strings, so userId
     * 42 is sent as "42". The progress dialog shown here is dismissed in
     * onGetMistakeExerciseListFinish.
     */
    public void getMistakeExerciseList() {
        if (getMistakeExerciseListEntry == null) {
            getMistakeExerciseListEntry = new GetMistakeExerciseListEntry(this, this);
        }

        int userId = getUserModule().getUserId();
        // The book's source value is what is sent as the grade argument.
        String userGradeId = bookBean.getSource();
        int bookId = bookBean.getBookId();
        int catalogId = catalogBean.getCatalogId();

        showProgressDialog(this, "正在加载数据，请稍后...");
        getMistakeExerciseListEntry.getMistakeExerciseList("" + userId, userGradeId, "" + bookId, "" + catalogId);
    }

    @Override
    public void onGetMistakeExerciseListFinish(String returnCode, String returnMessage, List<TopicBean> topicBeanList) {

        dismissProgressDialog();
        // A return code of "0" marks success.
        if (returnCode.equals("0")) {
            // On success with an empty result, the list shown is cleared, including after a reload
            // triggered by onActivityResult.
            if (topicBeanList == null || topicBeanList.size() == 0) {
                topicList = new ArrayList<>();
                adapter.setDataList(topicList);
                return;
            }

            // Server topics pass through CommonUtils.initDataBaseTopicBeanList with argument 1
            // before they are shown.
            topicList = CommonUtils.initDataBaseTopicBeanList(topicBeanList, 1);
            adapter.setDataList(topicList);

        } else {
            // On failure the list is cleared, so the do button does nothing, and the server
            // message is shown.
            topicList = new ArrayList<>();
            adapter.setDataList(topicList);
            CommonUtils.showShortToast(this, returnMessage);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {

        // attachBean is non-null only after an image click, so returns from other screens are
        // ignored here.
        if (resultCode == Activity.RESULT_OK && attachBean != null) {

            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("ImageIndex")) {
                // The index refers to the same image-only list sent to the browser in
                // onAttachClick.
                attachPos = bundle.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; the outer row is found through the field
     * adapterPos. If that row is off screen, viewHolder is null and nothing is postponed.
     */
    public void scrollToPosition(int attachPos) {

        viewHolder = (RecycleCommonViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPos);
        LinearLayoutManager linearLayoutManager = viewHolder == null ? null
                : (LinearLayoutManager) viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getLayoutManager();

        if (viewHolder != null && linearLayoutManager != null) {

            int visiableFirstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int visiableLastItem = linearLayoutManager.findLastVisibleItemPosition();
            Log.v("test", "attachPos:" + attachPos + ",firstItem:" + visiableFirstItem + ",lastItem:" + visiableLastItem);
            // Example: visible items 2..4. attachPos 1 uses scrollToPosition; attachPos 3 takes
            // child 3-2=1 and scrolls by its left edge so it lines up at the start; attachPos 6
            // uses scrollToPosition.
            if (attachPos <= visiableFirstItem) { //图片在屏幕左侧
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
            } else if (attachPos <= visiableLastItem) { //图片在屏幕中间
                // Children are indexed in visible order, hence the offset from the first visible
                // position.
                int left = viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getChildAt(attachPos - visiableFirstItem).getLeft();
                Log.v("test", "滚动：scrollBy，left" + left);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollBy(left, 0);
            } else { //图片在屏幕右侧
                Log.v("test", "滚动：scrollToPosition，position" + attachPos);
                viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).scrollToPosition(attachPos);
            }

            // Set before postponing so the exit callback remaps the element once layout is done.
            imageAniming = true;
            // The transition waits until the inner list has been laid out at its new scroll, so
            // the target view exists where the animation ends.
            supportPostponeEnterTransition();

            viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver()
                    .addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {

                                    Log.v("test", "onPreDraw");
                                    // Removed on the first call, so the transition is resumed only
                                    // once.
                                    viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    viewHolder.getRecyclerView(R.id.topic_attach_recycler_view).requestLayout();
                                    supportStartPostponedEnterTransition();
                                    return true;
                                }
                            });

        }
    }

    /**
     * Rebuilds the topic's attachment list for "image" the same way onAttachClick did, so
     * attachPos indexes the list the browser received; it also stores the chosen bean in
     * attachBean.
     */
    public String getAttachUrl() {

        List<AttachBean> mAttachImageList = new ArrayList<>();
        TopicBean topicBean = topicList.get(adapterPos);
        mAttachImageList = CommonUtils.getAttachBeanTypeList(topicBean.getAttachBeanList(), "image");
        attachBean = mAttachImageList.get(attachPos);
        return attachBean.getUrl();
    }

    /**
     * Topic selection is not used on this screen.
     */
    @Override
    public void onTopicSelect() {

    }

    @Override
    public void onTopicClick(TopicBean exerciseBean) {
        // The detail is fetched before anything opens; on success the server's bean replaces the
        // clicked one.
        chosenTopic = exerciseBean;
        getMistakeAnswerByMistakeId();
    }

    @Override
    public void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachBeanList) {
        // Attachments that are neither "image" nor "audio" do nothing.
        if (attachBean.getFileType().equals("image")) {
            adapterPos = position;
            this.attachBean = attachBean;

            Intent intent = new Intent(this, BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();

            List<AttachBean> mAttachImageList = new ArrayList<>();
            mAttachImageList = CommonUtils.getAttachBeanTypeList(attachBeanList, "image");
            // Starting page in the browser: the clicked attachment's index within the image list.
            int selectPosition = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);

            bundle.putInt("initImageBrowsePosition", selectPosition);
            bundle.putSerializable("filePathList", (Serializable) mAttachImageList);

            intent.putExtras(bundle);
            // The URL serves as the transition name, which the exit callback matches again through
            // the view tag.
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(this, v, attachBean.getUrl());
            ActivityCompat.startActivity(this, intent, options.toBundle());

        } else if (attachBean.getFileType().equals("audio")) {
            audioView.showAudioBottomView();

            // A remote URL is played when present, otherwise the local file path.
            if (!TextUtils.isEmpty(attachBean.getUrl())) {
                audioView.startAudioFileUrl(attachBean.getUrl());
            } else {
                audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
            }
        }
    }


    /**
     * Requires chosenTopic, set by onTopicClick just before.
     */
    public void getMistakeAnswerByMistakeId() {
        if (getMistakeAnswerByMistakeIdEntry == null) {
            getMistakeAnswerByMistakeIdEntry = new GetMistakeAnswerByMistakeIdEntry(this, this);
        }

        int userId = getUserModule().getUserId();
        int mistakeId = chosenTopic.getMistakeId();

        showProgressDialog(this, "正在加载数据，请稍后...");
        getMistakeAnswerByMistakeIdEntry.getMistakeAnswerByMistakeId("" + userId, "" + mistakeId);
    }

    @Override
    public void onMistakeDetailFinish(String returnCode, String returnMessage, TopicBean topicBean) {
        dismissProgressDialog();

        if (returnCode.equals("0")) {
            // Success with no topic only closes the dialog.
            if (topicBean != null) {
                this.chosenTopic = topicBean;
                openMistakeTopicActivity();
            }

        } else {
            CommonUtils.showShortToast(this, returnMessage);
        }
    }

    private void openMistakeTopicActivity() {

        // The checking screen receives a list, so the single topic is wrapped in one.
        ArrayList<TopicBean> tempList = new ArrayList<>();
        tempList.add(chosenTopic);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("TopicBeanList", tempList);
        openActivity(CheckTopicListActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        // Both request entries are cancelled and dropped when the screen is destroyed.
        super.onDestroy();
        if (getMistakeAnswerByMistakeIdEntry != null) {
            getMistakeAnswerByMistakeIdEntry.cancelEntry();
            getMistakeAnswerByMistakeIdEntry = null;
        }
        if (getMistakeExerciseListEntry != null) {
            getMistakeExerciseListEntry.cancelEntry();
            getMistakeExerciseListEntry = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the practice screen reloads the list and marks the screen so that
        // back returns OK; other results are ignored.
        if (requestCode == Student_Wrong_Collection_Request && resultCode == Activity.RESULT_OK) {
            deleteOperate = true;
            getMistakeExerciseList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the back arrow and consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (deleteOperate) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
