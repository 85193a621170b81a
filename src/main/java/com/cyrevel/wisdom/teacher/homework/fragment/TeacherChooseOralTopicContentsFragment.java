/*
 * Lets a teacher pick oral exercises for homework by walking book, chapter and exercise group,
 * while keeping a running selection across all of them. Loading chains through callbacks: the book
 * list arrives and the first book is chosen, which loads its catalogs; the first sub-catalog of
 * the first catalog is then chosen, which loads its exercise groups into the adapter.
 * currentSelectList is the shared state, grouped by modelType and seeded from the arguments.
 * setSelectedList merges edits into it, the popups and adapter rows show counts taken from it, and
 * leaving the screen hands it to the listener.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.cyrevel.wisdom.entry.GetOralModelBookListEntry;
import com.cyrevel.wisdom.entry.GetOralModelCatalogByBookIdEntry;
import com.cyrevel.wisdom.entry.GetOralModelInfoListEntry;
import com.cyrevel.wisdom.teacher.homework.activity.OralObjectiveHomeworkPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the results of the three network entries and the choices from the book and catalog
 * popups, so every step of the loading chain returns to this fragment on its callbacks.
 */
public class TeacherChooseOralTopicContentsFragment extends BaseFragment implements View.OnClickListener,
        GetOralModelBookListEntry.GetOralModelBookListListener, ChooseResourceBookPopuWindow.ChooseResourceBookListener,
        GetOralModelInfoListEntry.GetOralModelInfoListListener, TeacherChooseTopicListRecyclerAdapter.TopicContentsListener,
        GetOralModelCatalogByBookIdEntry.GetOralModelCatalogByBookIdListener, ChooseResourceCatalogPopuWindow.ChooseResourceCatalogListener {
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
     * Exercise groups of the sub-catalog now on screen; setSelectedList finds adapter rows by
     * their index in this list.
     */
    private List<TopicModelBean> topicContentsList = new ArrayList<>();
    /**
     * The whole selection across every book and catalog, one TopicModelBean per modelType whose
     * item list holds the chosen topics.
     */
    private ArrayList<TopicModelBean> currentSelectList = new ArrayList<>();
    private GetOralModelBookListEntry getBookListEntry;
    private GetOralModelInfoListEntry getExerciseListEntry;
    private ChooseResourceBookPopuWindow bookPopuWindow;
    private ResourcePackageBean chosenBookBean;
    private List<ResourcePackageBean> bookList = new ArrayList<>();

    private List<ResourceCatalogBean> catalogBeanList = new ArrayList<>();
    private ClassInfoBean classInfoBean;
    /**
     * May stay null; every use below checks it first.
     */
    private PostHomeworkFragment.PostHomeworkListener listener;
    private ResourceCatalogSubBean chosenCatalogBean;
    private GetOralModelCatalogByBookIdEntry getBookCatalogDetailEntry;
    private String homeworkType = "";
    private ChooseResourceCatalogPopuWindow catalogPopuWindow;

    /**
     * selectedList is cast to ArrayList, so a caller must pass an ArrayList or the cast throws
     * ClassCastException.
     */
    public static TeacherChooseOralTopicContentsFragment newInstance(ClassInfoBean classInfoBean,
                                                                     List<TopicModelBean> selectedList, String homeworkType) {
        TeacherChooseOralTopicContentsFragment f = new TeacherChooseOralTopicContentsFragment();
        Bundle b = new Bundle();
        b.putParcelable("ClassInfoBean", classInfoBean);
        b.putParcelableArrayList("SelectedList", (ArrayList<? extends Parcelable>) selectedList);
        b.putString("HomeworkType", homeworkType);
        f.setArguments(b);
        return f;
    }

    public void setListener(PostHomeworkFragment.PostHomeworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Each argument is optional; a missing one keeps its field default, except that
        // classInfoBean then stays null and getBookList dereferences it.
        if (b != null && b.containsKey("ClassInfoBean")) {
            classInfoBean = b.getParcelable("ClassInfoBean");
        }
        if (b != null && b.containsKey("SelectedList")) {
            currentSelectList = b.getParcelableArrayList("SelectedList");
        }
        if (b != null && b.containsKey("HomeworkType")) {
            homeworkType = b.getString("HomeworkType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied.
        View view = inflater.inflate(R.layout.fragment_teacher_choose_topic_contents_layout, null, false);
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

        // The total counts topics, not groups; two selected groups with 2 and 3 topics show 5.
        int selectNumber = 0;
        for (int i = 0; i < currentSelectList.size(); i++) {
            selectNumber += currentSelectList.get(i).getItemlist().size();
        }
        setSelectTopicNumber(selectNumber);
        // Starts the load chain: books, then catalogs, then exercises.
        getBookList();
    }

    private void getBookList() {
        // Each entry is built on first use and reused for later requests.
        if (getBookListEntry == null) {
            getBookListEntry = new GetOralModelBookListEntry(getActivity(), this);
        }

        int grade = classInfoBean.getGrade();
        String disciplineCode = classInfoBean.getDisciplineCode();
        showProgressDialog("正在加载数据，请稍后...");
        // The grade goes out as text, so grade 3 is sent as "3".
        getBookListEntry.getOralModelBookList("" + grade, disciplineCode);
    }


    @Override
    public void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList) {
        dismissProgressDialog();
        // Result code "0" means success; code must not be null, because equals is called on it.
        if (code.equals("0")) {//成功
            if (resourcePackageBeanList == null || resourcePackageBeanList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "暂无课本信息");
            } else {
                this.bookList = resourcePackageBeanList;
                if (bookList != null && bookList.size() != 0) {
                    // Choosing the first book at once starts the catalog request, so the screen
                    // fills without a tap.
                    onBookClick(bookList.get(0));
                }
            }

        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void getCatalogList() {
        if (chosenBookBean != null) {
            if (getBookCatalogDetailEntry == null) {
                getBookCatalogDetailEntry = new GetOralModelCatalogByBookIdEntry(getActivity(), this);
            }
            int bookId = chosenBookBean.getId();
            showProgressDialog("正在加载数据，请稍后...");
            getBookCatalogDetailEntry.getOralModelCatalogByBookId("" + bookId);
        } else {
            CommonUtils.showShortToast(getActivity(), "请先选择课本");
        }
    }

    @Override
    public void onCatalogDetailFinish(String code, String message, List<ResourceCatalogBean> catalogBeanList) {
        dismissProgressDialog();
        if (code.equals("0")) {//成功
            if (catalogBeanList == null || catalogBeanList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "暂无章节信息");
                // An empty catalog result clears the chapter label, the catalog list and the
                // exercise rows, so the previous book's chapters and exercises are no longer
                // shown.
                this.catalogBeanList = new ArrayList<>();
                chosenCatalogBean = null;
                chooseChapterText.setText("");
                this.topicContentsList = new ArrayList<>();
                adapter.clearData();
            } else {
                this.catalogBeanList = catalogBeanList;
                if (catalogBeanList != null && catalogBeanList.size() != 0) {
                    ResourceCatalogBean catalogBean = catalogBeanList.get(0);
                    if (catalogBean.getMicroList() != null && catalogBean.getMicroList().size() != 0) {
                        // Only the first sub-catalog of the first catalog is chosen; if that
                        // catalog has no micro list, no exercise request is made.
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
        // Clicks go to the base class helper instead of being switched on here.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // Back and post act the same: the selection goes to the listener before the fragment
            // is popped.
            case R.id.back_arrow:
            case R.id.go_to_post:
                if (listener != null) {
                    listener.onPostHKGetSelectedTopicList(currentSelectList);
                }
                getActivity().onBackPressed();
                break;
            case R.id.choose_book_view:
                if (bookList == null || bookList.size() == 0) {
                    getBookList();
                } else {
                    // Per-book counts are refreshed just before showing, so the popup reflects any
                    // edits made since it last opened.
                    setSelectTopicInBookList();
                    bookPopuWindow.showBookList(view, bookList);
                }
                break;
            case R.id.choose_chapter_view:
                // With no catalogs loaded yet, a tap requests them for the chosen book instead of
                // opening an empty popup.
                if (catalogBeanList == null || catalogBeanList.size() == 0) {
                    if (chosenBookBean != null) {
                        getCatalogList();
                    } else {
                        CommonUtils.showShortToast(getActivity(), "请先选择课本");
                    }
                } else {
                    setSelectTopicInCatalogList();
                    catalogPopuWindow.showCatalogList(view, catalogBeanList);
                }
                break;
            case R.id.selected_topic_number_view:
                // The preview opens only when at least one group is selected.
                if (currentSelectList != null && currentSelectList.size() != 0) {
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("ModelList", currentSelectList);
                    openActivity(OralObjectiveHomeworkPreviewActivity.class, b);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onBookClick(ResourcePackageBean chosenBookBean) {
        this.chosenBookBean = chosenBookBean;
        // Setting a new book reloads its catalogs; catalogBeanList is replaced only when that
        // request succeeds.
        chooseBookText.setText(chosenBookBean.getCatalogName());
        getCatalogList();
    }

    @Override
    public void onCatalogSubClick(ResourceCatalogSubBean chosenCatalogSubBean) {
        // Choosing a sub-catalog updates the label and reloads its exercises; the selection itself
        // is left untouched.
        chosenCatalogBean = chosenCatalogSubBean;
        chooseChapterText.setText(chosenCatalogBean.getCatalogName());
        getExerciseList();
    }

    private void getExerciseList() {
        // Without a chosen sub-catalog no request is sent and no progress dialog is shown.
        if (chosenCatalogBean != null) {
            if (getExerciseListEntry == null) {
                getExerciseListEntry = new GetOralModelInfoListEntry(getActivity(), this);
            }
            int catalogId = chosenCatalogBean.getId();
            showProgressDialog("正在加载数据，请稍后...");
            getExerciseListEntry.getOralModelInfoList("" + catalogId);
        }

    }

    @Override
    public void onExerciseListFinish(String code, String message, List<TopicModelBean> topicContentsList) {
        dismissProgressDialog();
        if (code.equals("0")) {//成功
            if (topicContentsList == null || topicContentsList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), "暂无习题");
                adapter.clearData();
            } else {
                this.topicContentsList = topicContentsList;
                if (currentSelectList != null && currentSelectList.size() != 0) {
                    // Counts are written into the new groups before setData, so the rows are drawn
                    // with them.
                    setCatalogListSelectNumber();
                }
                adapter.setData(topicContentsList);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
            adapter.clearData();
        }
    }

    /**
     * For each group with items, counts its exercises whose exerciseId appears in any selected
     * group of the same modelType. Group A holding e1, e2 and e3 against a selected A holding e2,
     * e3 and e9 gets 2. Groups with no items keep whatever count they had.
     */
    private void setCatalogListSelectNumber() {
        for (TopicModelBean topicCatalogBean : topicContentsList) {
            if (topicCatalogBean.getItemlist() != null && topicCatalogBean.getItemlist().size() != 0) {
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
    }


    @Override
    public void onTopicContentsClick(TopicModelBean topicContentsBean) {
        if (listener != null) {
            listener.onOpenChooseTopicFragment(topicContentsBean, currentSelectList);
        }
    }

    /**
     * Replaces this group's part of the selection with selectedList and keeps topics of the same
     * modelType chosen from other chapters. For example, a selected A holding e1 from another
     * chapter plus e2, with this group listing e2 and e3 and selectedList holding e3: e2 is
     * removed and e3 is added, giving e1 and e3, so the total shows 2.
     */
    public void setSelectedList(TopicModelBean topicCatalogBean, List<TopicBean> selectedList) {
        // Stays -1 when no shown group has this modelType, and then no row is refreshed.
        int index = -1;
        for (int i = 0; i < topicContentsList.size(); i++) {
            if (topicContentsList.get(i).getModelType().equals(topicCatalogBean.getModelType())) {
                topicContentsList.get(i).setSelectedNumber(selectedList.size());
                index = i;
                break;
            }
        }
        //获取这个catalog在整个adapter中的位置，更新该catalog的selectedNumber
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
        // A non-empty list merges into the selection; an empty one removes this group's topics.
        if (selectedList != null && selectedList.size() != 0) {
            //判断是否之前已经选中了该catalog
            if (hasSelectedCatalog(topicCatalogBean)) {
                //之前选择过该catalog的题目
                for (TopicModelBean temp : currentSelectList) {
                    if (temp.getModelType().equals(topicCatalogBean.getModelType())) {
                        List<TopicBean> deleteList = new ArrayList<>();
                        for (TopicBean currentSelectedTopic : temp.getItemlist()) {
                            for (TopicBean dataBaseTopic : topicCatalogBean.getItemlist()) {
                                if (currentSelectedTopic.getExerciseId().equals(dataBaseTopic.getExerciseId())) {
                                    deleteList.add(currentSelectedTopic);
                                }
                            }
                        }
                        //找到该catalog之前的所有题目，删除该catalog范围内所有的题目
                        temp.getItemlist().removeAll(deleteList);
                        //然后把当前选中的全都加进去
                        temp.getItemlist().addAll(selectedList);
                    }
                }
            } else {
                //之前没选中过该catalog的题目，直接添加一个新的catalog条目（聚合)、
                TopicModelBean modelBean = new TopicModelBean();
                // A new selected group takes its type and name from the shown group and holds
                // exactly the chosen topics.
                modelBean.setModelType(topicCatalogBean.getModelType());
                modelBean.setModelName(topicCatalogBean.getModelName());
                modelBean.setItemlist(selectedList);
                currentSelectList.add(modelBean);
            }
        } else {
            //当前selectedList为空，说明已经清空了该catalog的所有题目，那应该把该catalog的数据结构删除/
            int modelIndex = -1;
            // Only this group's topics are removed, matched by exerciseId; topics from other
            // chapters under the same type remain.
            for (TopicModelBean temp : currentSelectList) {
                if (temp.getModelType().equals(topicCatalogBean.getModelType())) {
                    List<TopicBean> deleteList = new ArrayList<>();
                    for (TopicBean currentSelectedTopic : temp.getItemlist()) {
                        for (TopicBean dataBaseTopic : topicCatalogBean.getItemlist()) {
                            if (currentSelectedTopic.getExerciseId().equals(dataBaseTopic.getExerciseId())) {
                                deleteList.add(currentSelectedTopic);
                            }
                        }
                    }
                    temp.getItemlist().removeAll(deleteList);
                    //然后这个catalog就没有题目了
                    if (temp.getItemlist().size() == 0) {
                        // The index is kept and removal waits until after the loop, because
                        // removing from currentSelectList inside the for-each may throw
                        // ConcurrentModificationException.
                        modelIndex = currentSelectList.indexOf(temp);
                    }
                }
            }
            if (modelIndex != -1) {
                currentSelectList.remove(modelIndex);
            }
        }
        //更新完成后，重新计算所选题目的数量。
        int selectNumber = 0;
        // Recounted from scratch after every edit rather than adjusted, so the label always
        // matches the list.
        for (int i = 0; i < currentSelectList.size(); i++) {
            selectNumber += currentSelectList.get(i).getItemlist().size();
        }
        setSelectTopicNumber(selectNumber);
    }


    /**
     * True when any selected group has the same modelType; the whole list is scanned even after a
     * match.
     */
    public boolean hasSelectedCatalog(TopicModelBean topicCatalogBean) {
        if (currentSelectList == null || currentSelectList.size() == 0) {
            return false;
        } else {
            boolean isExist = false;
            for (TopicModelBean tempBean : currentSelectList) {
                if (tempBean.getModelType().equals(topicCatalogBean.getModelType())) {
                    isExist = true;
                }
            }
            return isExist;
        }
    }

    /**
     * Flattens every selected topic and counts them per book by bookId, so the book popup can show
     * how many were picked from each book. Books with no match get 0.
     */
    public void setSelectTopicInBookList() {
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
                if (book.getId() == topic.getBookId()) {
                    selectNumber += 1;
                }
            }
            book.setTopicSelectNum(selectNumber);
        }
    }

    /**
     * Counts selected topics per sub-catalog by catalogId. Catalogs without a micro list are
     * skipped.
     */
    public void setSelectTopicInCatalogList() {
        // Same flattening as for books, so a topic is counted once for each time it appears in the
        // selection.
        List<TopicBean> selectTopicList = new ArrayList<>();
        if (currentSelectList != null && currentSelectList.size() != 0) {
            for (TopicModelBean model : currentSelectList) {
                if (model.getItemlist() != null && model.getItemlist().size() != 0) {
                    selectTopicList.addAll(model.getItemlist());
                }
            }
        }
        for (ResourceCatalogBean catalog : catalogBeanList) {
            if (catalog.getMicroList() == null) {
                continue;
            }
            for (ResourceCatalogSubBean catalogSub : catalog.getMicroList()) {
                int selectNumber = 0;
                for (TopicBean topic : selectTopicList) {
                    // Matching uses catalogId only; the topic's book is not checked.
                    if (catalogSub.getId() == topic.getCatalogId()) {
                        selectNumber += 1;
                    }
                }
                catalogSub.setTopicSelectNum(selectNumber);
            }
        }
    }

    public void setSelectTopicNumber(int selectNum) {
        // The label reads 已选, the count and 题, followed by the six-character (点击预览) hint.
        SpannableString selectNumString = new SpannableString("已选" + selectNum + "题(点击预览)");
        // The span covers the last six characters, the parenthesized hint, so it stays correct for
        // counts of any length; with 5 the text has 10 characters and the span runs from 4 to 10
        // at 80% size.
        selectNumString.setSpan(new RelativeSizeSpan(0.8f), selectNumString.length() - 6, selectNumString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        selectedTopicNumber.setText(selectNumString);
    }
}
