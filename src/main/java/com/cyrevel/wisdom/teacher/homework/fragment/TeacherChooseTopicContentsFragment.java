/*
 * Lets a teacher pick exercises for a homework through a chain of three asynchronous loads: the
 * books for the class's grade and discipline, then the chosen book's chapter catalog, then the
 * exercise groups of the chosen chapter entry. Each load's callback auto-selects its first result,
 * which starts the next load, so opening the screen fills all three levels without a tap. The
 * selection lives in currentSelectList as one TopicModelBean group per model type and survives
 * changes of book or chapter. setSelectedList merges one group's picks into it, and counts shown
 * in the list, popups and footer are always recomputed from it. Back and post both hand the
 * selection to the listener before leaving.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.ChooseResourceBookPopuWindow;
import com.cyrevel.ui.ChooseResourceCatalogPopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.TeacherChooseTopicListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetBookCatalogDetailEntry;
import com.cyrevel.wisdom.entry.GetBookListEntry;
import com.cyrevel.wisdom.entry.GetExerciseListEntry;
import com.cyrevel.wisdom.teacher.homework.activity.ObjectiveHomeworkPreviewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the listener of each fetch entry, both popups and the adapter, so every callback
 * returns into this one object and shares its fields.
 */
public class TeacherChooseTopicContentsFragment extends BaseFragment implements View.OnClickListener, GetBookListEntry.GetBookListListener, ChooseResourceBookPopuWindow.ChooseResourceBookListener,
        GetExerciseListEntry.ExerciseListListener, TeacherChooseTopicListRecyclerAdapter.TopicContentsListener, GetBookCatalogDetailEntry.BookCatalogDetailListener, ChooseResourceCatalogPopuWindow.ChooseResourceCatalogListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.choose_book_text)
    TextView chooseBookText;
    @BindView(R.id.choose_book_view)
    AutoRelativeLayout chooseBookView;
    @BindView(R.id.choose_chapter_text)
    TextView chooseChapterText;
    @BindView(R.id.choose_chapter_view)
    AutoRelativeLayout chooseChapterView;
    @BindView(R.id.topic_catalog_recycler_view)
    RecyclerView topicCatalogRecyclerView;
    @BindView(R.id.selected_topic_number)
    TextView selectedTopicNumber;
    @BindView(R.id.selected_topic_number_view)
    AutoRelativeLayout selectedTopicNumberView;
    @BindView(R.id.go_to_post)
    TextView goToPost;
    private TeacherChooseTopicListRecyclerAdapter adapter;
    /**
     * Exercise groups of the current chapter entry from the last successful load; it is replaced
     * on each load, and its selected counts are derived from currentSelectList.
     */
    private List<TopicModelBean> topicContentsList = new ArrayList<>();
    /**
     * Groups are matched by model type. setSelectedList adds a group only when none of that type
     * exists, and drops a group whose item list becomes empty on the clear path.
     */
    private ArrayList<TopicModelBean> currentSelectList = new ArrayList<>();  //用来保存题目数据的 操作都是基于此数据
    private ClassInfoBean classInfoBean;  //(即：HKClassBean)  班级的相关信息
    private List<ResourcePackageBean> bookList = new ArrayList<>();  //课本列表
    private List<ResourceCatalogBean> catalogBeanList = new ArrayList<>();  //目录列表
    private ResourcePackageBean chosenBookBean;   //选中的课本对象
    private ResourceCatalogSubBean chosenCatalogBean;   //选中的目录对象
    private ChooseResourceBookPopuWindow bookPopuWindow;
    private ChooseResourceCatalogPopuWindow catalogPopuWindow;
    private GetBookListEntry getBookListEntry;
    private GetBookCatalogDetailEntry getBookCatalogDetailEntry;
    private GetExerciseListEntry getExerciseListEntry;
    /**
     * Set through setListener and may stay null; every use checks it first.
     */
    private PostHomeworkFragment.PostHomeworkListener listener;

    /**
     * In requests, "evaluation" is sent as is and any other value is sent as "hmwkTest".
     */
    private String homeworkType = "";//判断是同步练习还是测评 同步练习本参数为hmwkTest，测评为evaluation

    /**
     * The keys written here must match the ones read in onCreate; selectedList is cast to
     * ArrayList, so any other List type throws ClassCastException.
     */
    public static TeacherChooseTopicContentsFragment newInstance(ClassInfoBean classInfoBean, List<TopicModelBean> selectedList, String homeworkType) {
        TeacherChooseTopicContentsFragment fragment = new TeacherChooseTopicContentsFragment();
        Bundle b = new Bundle();
        b.putParcelable("ClassInfoBean", classInfoBean);
        b.putParcelableArrayList("SelectedList", (ArrayList<? extends Parcelable>) selectedList);
        b.putString("HomeworkType", homeworkType);
        fragment.setArguments(b);
        return fragment;
    }

    public void setListener(PostHomeworkFragment.PostHomeworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Each key is read only when present, so a missing argument keeps the field's default
        // empty list or empty string.
        if (b != null) {
            if (b.containsKey("ClassInfoBean")) {
                classInfoBean = b.getParcelable("ClassInfoBean");
            }
            if (b.containsKey("SelectedList")) {
                currentSelectList = b.getParcelableArrayList("SelectedList");
            }
            if (b.containsKey("HomeworkType")) {
                homeworkType = b.getString("HomeworkType");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_choose_topic_contents_layout, null, false);
        // Views must be bound before initViews, which sets up the recycler view and writes the
        // footer text.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        bookPopuWindow = new ChooseResourceBookPopuWindow(getActivity(), this);
        catalogPopuWindow = new ChooseResourceCatalogPopuWindow(getActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicCatalogRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherChooseTopicListRecyclerAdapter(getActivity(), this);
        topicCatalogRecyclerView.setAdapter(adapter);
        // The first footer count is the sum of item counts over all passed-in groups, for example
        // groups holding 3 and 2 exercises show 5.
        int selectNumber = 0;
        for (int i = 0; i < currentSelectList.size(); i++) {
            selectNumber += currentSelectList.get(i).getItemlist().size();
        }
        setSelectTopicNumber(selectNumber);
        // Starts the book, catalog, exercise load chain.
        getBookList();
    }

    private void getBookList() {
        if (getBookListEntry == null) {
            getBookListEntry = new GetBookListEntry(getActivity(), this);
        }
        // classInfoBean must have been passed in the arguments, or this dereference fails.
        int grade = classInfoBean.getGrade();
        String disciplineCode = classInfoBean.getDisciplineCode();
        String productType;

        if (homeworkType.equals("evaluation")) {
            productType = "evaluation";
        } else {
            productType = "hmwkTest";
        }

        // The dialog is dismissed in onGetListFinish.
        showProgressDialog("正在加载数据，请稍后...");
        getBookListEntry.getBookList(grade + "", disciplineCode, productType);
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList) {
        dismissProgressDialog();
        // "0" is the success code; any other code shows the returned message and leaves bookList
        // as it was.
        if (code.equals("0")) {
            if (resourcePackageBeanList == null || resourcePackageBeanList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "暂无课本信息");
            } else {
                bookList = resourcePackageBeanList;
                if (bookList != null && bookList.size() != 0) {
                    // Selecting the first book right away loads its catalog, which in turn loads
                    // exercises.
                    onBookClick(bookList.get(0));
                }
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void getCatalogList() {
        // Without a chosen book nothing is requested and only a toast is shown.
        if (chosenBookBean != null) {
            if (getBookCatalogDetailEntry == null) {
                getBookCatalogDetailEntry = new GetBookCatalogDetailEntry(getActivity(), this);
            }
            int bookId = chosenBookBean.getBookId();
            String userId = "";
            String modelType;
            if (homeworkType.equals("evaluation")) {
                modelType = "evaluation";
            } else {
                modelType = "hmwkTest";
            }

            showProgressDialog("正在加载数据，请稍后...");
            getBookCatalogDetailEntry.getBookCatalogDetail(bookId + "", userId, modelType);
        } else {
            CommonUtils.showShortToast(getActivity(), "请先选择课本");
        }
    }

    @Override
    public void onCatalogDetailFinish(String code, String message, List<ResourceCatalogBean> catalogBeanList) {
        // On an empty catalog the chapter state, exercise groups and adapter are all cleared, so
        // no groups from the previous book's chapter stay on screen.
        dismissProgressDialog();
        if (code.equals("0")) {
            if (catalogBeanList == null || catalogBeanList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "暂无章节信息");
                this.catalogBeanList = new ArrayList<>();
                chosenCatalogBean = null;
                chooseChapterText.setText("");
                this.topicContentsList = new ArrayList<>();
                adapter.clearData();
            } else {
                this.catalogBeanList = catalogBeanList;
                if (catalogBeanList != null && catalogBeanList.size() != 0) {
                    ResourceCatalogBean catalogBean = catalogBeanList.get(0);
                    // Only the first sub-entry of the first top-level entry is auto-selected; if
                    // that entry has no sub-entries, nothing is selected and the exercise list is
                    // not reloaded.
                    if (catalogBean.getMicroList() != null && catalogBean.getMicroList().size() != 0) {
                        onCatalogSubClick(catalogBean.getMicroList().get(0));
                    }
                }
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        chooseBookView.setOnClickListener(this);
        chooseChapterView.setOnClickListener(this);
        selectedTopicNumberView.setOnClickListener(this);
        goToPost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Clicks are dispatched by view id.
        switch (view.getId()) {
            case R.id.back_arrow:
            case R.id.go_to_post:
                // Back and post both deliver currentSelectList before popping back, so leaving
                // either way keeps the selection.
                if (listener != null) {
                    listener.onPostHKGetSelectedTopicList(currentSelectList);
                }
                getActivity().onBackPressed();
                break;
            case R.id.choose_book_view:
                // With books already loaded, per-book selected counts are refreshed just before
                // the popup shows; otherwise this tap retries the load.
                if (bookList != null && bookList.size() != 0) {
                    setSelectTopicInBookList();
                    bookPopuWindow.showBookList(view, bookList);
                } else {
                    getBookList();
                }
                break;
            case R.id.choose_chapter_view:
                // Per-entry counts are refreshed before the chapter popup shows; a missing catalog
                // is reloaded only when a book is chosen.
                if (catalogBeanList != null && catalogBeanList.size() != 0) {
                    setSelectTopicInCatalogList();
                    catalogPopuWindow.showCatalogList(view, catalogBeanList);
                } else {
                    if (chosenBookBean != null) {
                        getCatalogList();
                    } else {
                        CommonUtils.showShortToast(getActivity(), "请先选择课本");
                    }
                }
                break;
            case R.id.selected_topic_number_view:
                // Preview opens only with at least one selected group and passes the whole
                // selection plus the class info.
                if (currentSelectList != null && currentSelectList.size() != 0) {
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("ModelList", currentSelectList);
                    b.putParcelable("HKClassBean", classInfoBean);
                    openActivity(ObjectiveHomeworkPreviewActivity.class, b);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBookClick(ResourcePackageBean chosenBookBean) {
        // Reached from the book popup or the first-book auto-select; the chapter text and
        // exercises update later through the catalog callback.
        this.chosenBookBean = chosenBookBean;
        chooseBookText.setText(chosenBookBean.getProductName());
        getCatalogList();
    }

    @Override
    public void onCatalogSubClick(ResourceCatalogSubBean chosenCatalogSubBean) {
        // Reached from the chapter popup or the auto-select in onCatalogDetailFinish, and starts
        // the exercise load for this entry.
        this.chosenCatalogBean = chosenCatalogSubBean;
        chooseChapterText.setText(chosenCatalogBean.getCatalogName());
        getExerciseList();
    }

    private void getExerciseList() {
        // Without a chosen chapter entry this does nothing and shows no dialog.
        if (chosenCatalogBean != null) {
            if (getExerciseListEntry == null) {
                getExerciseListEntry = new GetExerciseListEntry(getActivity(), this);
            }
            String modelType;
            if (homeworkType.equals("evaluation")) {
                modelType = "evaluation";
            } else {
                modelType = "hmwkTest";
            }

            int catalogId = chosenCatalogBean.getId();

            showProgressDialog("正在加载数据，请稍后...");
            getExerciseListEntry.getExerciseList(catalogId + "", modelType);
        }
    }

    @Override
    public void onExerciseListFinish(String code, String message, List<TopicModelBean> topicContentsList) {
        dismissProgressDialog();
        // On failure the server message is shown and the adapter is emptied.
        if (code.equals("0")) {
            if (topicContentsList == null || topicContentsList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "暂无习题");
                adapter.clearData();
            } else {
                this.topicContentsList = topicContentsList;
                // Before the groups reach the adapter, each gets its count of exercises already
                // selected, so picks made on an earlier visit to this chapter show again.
                if (currentSelectList != null && currentSelectList.size() != 0) {  //更新各类型已选择的数量
                    setCatalogListSelectNumber();
                }
                adapter.setData(topicContentsList);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
            adapter.clearData();
        }
    }

    private void setCatalogListSelectNumber() {
        // For every group that has items, counts its exercises whose exerciseId equals one in a
        // selected group of the same model type. For example, a group with ids 1, 2, 3 against a
        // selected group of that type with 2, 3, 9 gets 2.
        for (TopicModelBean topicCatalogBean : topicContentsList) {
            // Groups with no items are skipped and keep whatever selected count they already had.
            if (topicCatalogBean.getItemlist() == null || topicCatalogBean.getItemlist().size() == 0) {
                continue;
            }
            int selectNumber = 0;
            for (TopicModelBean currentCatalog : currentSelectList) {
                if (currentCatalog.getModelType().equals(topicCatalogBean.getModelType())) {
                    for (TopicBean cTopicBean : topicCatalogBean.getItemlist()) {
                        for (TopicBean sTopicBean : currentCatalog.getItemlist()) {
                            if (cTopicBean.getExerciseId().equals(sTopicBean.getExerciseId())) {
                                selectNumber++;
                            }
                        }
                    }
                }
            }
            topicCatalogBean.setSelectedNumber(selectNumber);
        }
    }

    /**
     * 选择题目列表点击
     */
    @Override
    public void onTopicContentsClick(TopicModelBean topicContentsBean) {
        // Hands the tapped group and the full selection to the listener, which opens the detail
        // screen for picking.
        if (listener != null) {
            listener.onOpenChooseTopicFragment(topicContentsBean, currentSelectList);
        }
    }

    /**
     * 更新该类型的已选题目 并刷新列表
     */
    public void setSelectedList(TopicModelBean topicCatalogBean, List<TopicBean> selectedList) {
        //选中的类型在列表里更新已选择的数量
        int index = -1;
        // selectedList must not be null, as its size is read here before the null check below; the
        // first group of the matching type in the current list gets that size as its count.
        for (int i = 0; i < topicContentsList.size(); i++) {
            if (topicContentsList.get(i).getModelType().equals(topicCatalogBean.getModelType())) {
                topicContentsList.get(i).setSelectedNumber(selectedList.size());
                index = i;
                break;
            }
        }
        if (index != -1) {
            // Only the changed row is redrawn.
            adapter.notifyItemChanged(index);
        }

        //更新选择列表
        if (selectedList == null || selectedList.size() == 0) {
            // Clear path: removes from the matching group every selected exercise whose id is in
            // this chapter's group, keeping picks of the same type from other chapters.
            int modelIndex = -1;
            for (TopicModelBean modelBean : currentSelectList) {
                if (modelBean.getModelType().equals(topicCatalogBean.getModelType())) {
                    List<TopicBean> deleteList = new ArrayList<>();
                    Iterator<TopicBean> iterator = modelBean.getItemlist().iterator();
                    while (iterator.hasNext()) {
                        TopicBean currentSelectedTopic = iterator.next();  //currentSelectList中选中的topic
                        for (TopicBean dataBaseTopic : topicCatalogBean.getItemlist()) { //返回的数据中的topic
                            if (currentSelectedTopic.getExerciseId().equals(dataBaseTopic.getExerciseId())) {
                                deleteList.add(currentSelectedTopic);
                            }
                        }
                    }
                    // Matches are collected first and removed afterwards, since removing inside
                    // the for-each over currentSelectList would throw
                    // ConcurrentModificationException.
                    modelBean.getItemlist().removeAll(deleteList);
                    if (modelBean.getItemlist().size() == 0) {
                        modelIndex = currentSelectList.indexOf(modelBean);
                    }
                }
            }
            // An emptied group is removed only after the loop has finished iterating
            // currentSelectList.
            if (modelIndex != -1) {
                currentSelectList.remove(modelIndex);
            }
        } else {
            // Replace path: drops this chapter's earlier picks from the matching group, then
            // appends the new ones. For example, a selection of ids 1 (other chapter) and 2, with
            // chapter items 2 and 3 and new picks 3, becomes 1 and 3.
            if (hasSelectedCatalog(topicCatalogBean)) {
                for (TopicModelBean modelBean : currentSelectList) {
                    if (modelBean.getModelType().equals(topicCatalogBean.getModelType())) {
                        List<TopicBean> deleteList = new ArrayList<>();
                        Iterator<TopicBean> iterator = modelBean.getItemlist().iterator();
                        while (iterator.hasNext()) {
                            TopicBean currentSelectedTopic = iterator.next();  //currentSelectList中选中的topic
                            for (TopicBean dataBaseTopic : topicCatalogBean.getItemlist()) { //返回的数据中的topic
                                if (currentSelectedTopic.getExerciseId().equals(dataBaseTopic.getExerciseId())) {
                                    deleteList.add(currentSelectedTopic);
                                }
                            }
                        }
                        modelBean.getItemlist().removeAll(deleteList);
                        modelBean.getItemlist().addAll(selectedList);
                    }
                }
            } else {
                // No group of this type yet, so a new one is built that takes selectedList as its
                // item list.
                TopicModelBean modelBean = new TopicModelBean();
                modelBean.setModelType(topicCatalogBean.getModelType());
                modelBean.setModelName(topicCatalogBean.getModelName());
                modelBean.setItemlist(selectedList);
                currentSelectList.add(modelBean);
            }
        }
        // The footer count is recomputed from the whole selection after each change.
        int selectNumber = 0;
        for (int i = 0; i < currentSelectList.size(); i++) {
            selectNumber += currentSelectList.get(i).getItemlist().size();
        }
        setSelectTopicNumber(selectNumber);
    }

    /**
     * True when any selected group has the same model type; the loop keeps scanning after a match,
     * which does not change the result.
     */
    public boolean hasSelectedCatalog(TopicModelBean topicCatalogBean) {
        boolean has = false;
        if (currentSelectList != null && currentSelectList.size() != 0) {
            for (TopicModelBean tempBean : currentSelectList) {
                if (tempBean.getModelType().equals(topicCatalogBean.getModelType())) {
                    has = true;
                }
            }
        }
        return has;
    }

    /**
     * 课本列表弹出时 设置已选择题目数量
     */
    public void setSelectTopicInBookList() {
        // Flattens every selected exercise, then counts per book by bookId. For example, picks
        // from books 7, 7 and 9 give book 7 a count of 2 and book 9 a count of 1, while all other
        // books get 0.
        List<TopicBean> selectTopicList = new ArrayList<>();
        if (currentSelectList != null && currentSelectList.size() != 0) {
            for (TopicModelBean model : currentSelectList) {
                if (model.getItemlist() != null && model.getItemlist().size() != 0) {
                    selectTopicList.addAll(model.getItemlist());
                }
            }
        }
        for (ResourcePackageBean book : bookList) {
            int selectNumber = 0;
            for (TopicBean topic : selectTopicList) {
                if (book.getBookId() == topic.getBookId()) {
                    selectNumber++;
                }
            }
            book.setTopicSelectNum(selectNumber);
        }
    }

    /**
     * 目录点击时 设置已选择题目数量
     */
    public void setSelectTopicInCatalogList() {
        // Same flattening as for books, but counts are matched on catalogId and stored on each
        // chapter sub-entry.
        List<TopicBean> selectTopicList = new ArrayList<>();
        if (currentSelectList != null && currentSelectList.size() != 0) {
            for (TopicModelBean model : currentSelectList) {
                if (model.getItemlist() != null && model.getItemlist().size() != 0) {
                    selectTopicList.addAll(model.getItemlist());
                }
            }
        }
        for (ResourceCatalogBean catalog : catalogBeanList) {
            // Top-level entries without sub-entries have nothing to count and are skipped.
            if (catalog.getMicroList() == null) {
                continue;
            }
            for (ResourceCatalogSubBean catalogSub : catalog.getMicroList()) {
                int selectNumber = 0;
                for (TopicBean topic : selectTopicList) {
                    if (catalogSub.getId() == topic.getCatalogId()) {
                        selectNumber++;
                    }
                }
                catalogSub.setTopicSelectNum(selectNumber);
            }
        }
    }

    public void setSelectTopicNumber(int selectNum) {
        // For 5 the text reads "已选5题(点击预览)"; its last 6 characters, the parenthesised hint, are
        // drawn at 80% size.
        SpannableString selectNumString = new SpannableString("已选" + selectNum + "题(点击预览)");
        selectNumString.setSpan(new RelativeSizeSpan(0.8f), selectNumString.length() - 6, selectNumString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedTopicNumber.setText(selectNumString);
    }
}
