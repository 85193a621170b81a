/*
 * Picks the book in onCreate, from the given book or else from the resource. On view creation it
 * registers with EventBus, sets the title and loads the catalog with the shown user's stars. A
 * lesson tap takes one of two request chains, depending on whether a student was passed. For a
 * teacher, a record lookup ends in the record details screen. For a student, a save returns an
 * exam id, which is then fetched and opened for answering. A progress dialog spans each chain, and
 * every end of a chain dismisses it.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.SelfTestChooseCatalogCategoryRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ActiveBookBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.STRecordsStatBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.bean.StudentSTRecordBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SelfTestRecordsDetailActivity;
import com.cyrevel.wisdom.entry.GetBookCatalogDetailEntry;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoListEntry;
import com.cyrevel.wisdom.entry.SaveExaminationSelfInfoEntry;
import com.cyrevel.wisdom.event.UpdateSelfTestListEventMessage;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The catalog of a homework activity's book with the stars earned per lesson. A student taps a
 * lesson to take it as a self test (source "activeTest"). A teacher comes here with a chosen
 * student: the stars are that student's, and a tap opens the student's latest paper of the lesson.
 */
public class ActiveHomeworkCatalogChooseFragment extends BaseFragment implements View.OnClickListener,
        GetBookCatalogDetailEntry.BookCatalogDetailListener, SaveExaminationSelfInfoEntry.SaveExaminationSelfInfoListener,
        GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener, GetExaminationSelfInfoListEntry.ExaminationSelfInfoListListener {

    /**
     * The exam source of activity papers, the same one the teacher's student chooser is given.
     */
    private static final String ExamSource = "activeTest";

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.catalog_recycler_view)
    RecyclerView recyclerView;

    private ResourceBean resourceBean;
    private HKStudentBean studentBean;
    /**
     * Stays 0, with an empty name, when neither a book nor a resource was given.
     */
    private int bookId;
    private String bookName = "";
    private SelfTestChooseCatalogCategoryRecyclerAdapter adapter;
    private GetBookCatalogDetailEntry getBookCatalogDetailEntry;
    private SaveExaminationSelfInfoEntry saveExaminationSelfInfoEntry;
    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;
    private GetExaminationSelfInfoListEntry getExaminationSelfInfoListEntry;
    /**
     * Set by the event and cleared in onResume, so several events before the screen returns cause
     * a single reload.
     */
    private boolean needRefresh = false;

    /**
     * student and book are null when a student opens the activity; the book then is the
     * activity's own.
     */
    public static ActiveHomeworkCatalogChooseFragment newInstance(ResourceBean resourceBean, HKStudentBean student, ActiveBookBean book) {
        ActiveHomeworkCatalogChooseFragment f = new ActiveHomeworkCatalogChooseFragment();
        Bundle b = new Bundle();
        // Null student and book are stored as they are and read back as null in onCreate.
        b.putParcelable("ResourceBean", resourceBean);
        b.putParcelable("HKStudentBean", student);
        b.putParcelable("ActiveBookBean", book);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            resourceBean = b.getParcelable("ResourceBean");
            studentBean = b.getParcelable("HKStudentBean");
            ActiveBookBean book = b.getParcelable("ActiveBookBean");
            // A given book wins over the resource's own book, so a teacher's choice replaces the
            // activity default.
            if (book != null) {
                bookId = book.getBookId();
                bookName = book.getBookName();
            } else if (resourceBean != null) {
                bookId = resourceBean.getBookId();
                bookName = resourceBean.getProductName();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_homework_catalog_choose_layout, null, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView. EventBus rejects a second registration of
        // the same subscriber, so the two calls must stay in these matching lifecycle methods.
        EventBus.getDefault().register(this);
        // In teacher mode the title pairs the student with the book, as in "name · book";
        // otherwise it is just the book name.
        title.setText(studentBean != null ? studentBean.getUserName() + " · " + bookName : bookName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adapter taps come back with the tapped lesson and go to onLessonClick.
        adapter = new SelfTestChooseCatalogCategoryRecyclerAdapter(getActivity(), catalogSubBean -> onLessonClick(catalogSubBean));
        recyclerView.setAdapter(adapter);
        backArrow.setOnClickListener(this);
        getBookCatalogDetail();
        return view;
    }

    /**
     * The stars are those of the student whose catalog is shown.
     */
    private String getShownUserId() {
        // The id is always sent as a string.
        return (studentBean != null ? studentBean.getUserId() : getUserModule().getUserId()) + "";
    }

    private void getBookCatalogDetail() {
        if (getBookCatalogDetailEntry == null) {
            getBookCatalogDetailEntry = new GetBookCatalogDetailEntry(getActivity(), this);
        }
        // Dismissed in onCatalogDetailFinish, whatever the outcome.
        showProgressDialog("正在加载，请稍后...");
        getBookCatalogDetailEntry.getBookCatalogDetail(bookId + "", getShownUserId(), ExamSource);
    }

    @Override
    public void onCatalogDetailFinish(String code, String message, List<ResourceCatalogBean> catalogBeanList) {
        dismissProgressDialog();
        if (code.equals("0") && catalogBeanList != null && catalogBeanList.size() != 0) {
            adapter.setData(catalogBeanList);
        } else {
            // A successful but empty catalog shows a fixed no-chapters notice; a failure shows the
            // server message.
            CommonUtils.showShortToast(getActivity(), code.equals("0") ? "暂无章节信息" : message);
        }
    }

    private void onLessonClick(ResourceCatalogSubBean lesson) {
        // The dialog stays up through the whole chain and is dismissed in the last callback each
        // path reaches.
        showProgressDialog("正在加载，请稍后...");
        if (studentBean != null) {
            if (getExaminationSelfInfoListEntry == null) {
                getExaminationSelfInfoListEntry = new GetExaminationSelfInfoListEntry(getActivity(), this);
            }
            // Teacher path: looks up the shown student's records for this lesson under the
            // activity source; onGetListFinish opens the first one.
            getExaminationSelfInfoListEntry.getExaminationSelfInfoList(getShownUserId(), lesson.getId() + "", ExamSource, "", 1, 1);
        } else {
            if (saveExaminationSelfInfoEntry == null) {
                saveExaminationSelfInfoEntry = new SaveExaminationSelfInfoEntry(getActivity(), this);
            }
            // Student path: creates a paper for this book and lesson under the activity source;
            // its exam id comes back to onGetExamIdFinish.
            saveExaminationSelfInfoEntry.saveExaminationSelfInfo(bookId + "", bookName, lesson.getId() + "",
                    lesson.getCatalogName(), getShownUserId(), ExamSource);
        }
    }

    /**
     * The teacher's tap: the newest graded paper of the student for the lesson.
     */
    @Override
    public void onGetListFinish(String code, String message, List<StudentSTRecordBean> recordList, STRecordsStatBean statBean) {
        dismissProgressDialog();
        // Checked in order: a failed call shows the server message, an empty list shows a
        // not-yet-done notice, and only then is the first record opened for this student.
        if (!code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), message);
        } else if (recordList == null || recordList.size() == 0) {
            CommonUtils.showShortToast(getActivity(), "该学生暂未完成本节练习");
        } else {
            Bundle b = new Bundle();
            b.putParcelable("StudentSTRecordBean", recordList.get(0));
            b.putParcelable("HKStudentBean", studentBean);
            openActivity(SelfTestRecordsDetailActivity.class, b);
        }
    }

    @Override
    public void onGetExamIdFinish(String code, String message, int examId) {
        // On success the dialog stays up while the paper is fetched; a failure ends the chain
        // here.
        if (code.equals("0")) {
            if (getExaminationSelfInfoByIdEntry == null) {
                getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(getActivity(), this);
            }
            getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById(examId + "");
        } else {
            dismissProgressDialog();
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean) {
        dismissProgressDialog();
        // The test screen opens only for a paper with at least one item.
        if (code.equals("0") && selfTestingBean != null && selfTestingBean.getItemList() != null
                && selfTestingBean.getItemList().size() != 0) {
            Bundle b = new Bundle();
            b.putParcelable("SelfTestingBean", selfTestingBean);
            // The source is passed on, so the test screen gets the activity source and not a plain
            // self test.
            b.putString("examSource", ExamSource);
            openActivity(DoSelfTestingActivity.class, b);
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * A submitted paper changes the stars; the catalog reloads when this screen is back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelfTestListEventBus(UpdateSelfTestListEventMessage message) {
        // Only what value 0 marks the catalog stale; other values are ignored.
        if (message.getWhat() == 0) {
            needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than when the event arrives, waits until this screen is visible
        // again.
        if (needRefresh) {
            needRefresh = false;
            getBookCatalogDetail();
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops events from reaching a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
        // Each entry is cancelled and cleared so the next view starts with fresh ones.
        if (getBookCatalogDetailEntry != null) {
            getBookCatalogDetailEntry.cancelEntry();
            getBookCatalogDetailEntry = null;
        }
        if (saveExaminationSelfInfoEntry != null) {
            saveExaminationSelfInfoEntry.cancelEntry();
            saveExaminationSelfInfoEntry = null;
        }
        if (getExaminationSelfInfoByIdEntry != null) {
            getExaminationSelfInfoByIdEntry.cancelEntry();
            getExaminationSelfInfoByIdEntry = null;
        }
        if (getExaminationSelfInfoListEntry != null) {
            getExaminationSelfInfoListEntry.cancelEntry();
            getExaminationSelfInfoListEntry = null;
        }
    }
}
