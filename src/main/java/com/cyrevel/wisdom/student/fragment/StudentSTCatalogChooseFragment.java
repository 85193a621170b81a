/*
 * Lets a student pick a textbook chapter and start a self-test on it. onCreate reads the
 * arguments, and initViews then picks a book in this order: the argument, the book cached for the
 * icon's tcode, or the first book of a fetched list, which is also cached. The chosen book's
 * catalog is loaded into the adapter. Tapping a catalog row starts a chain of requests: save a
 * self-test record to get an exam id, load the test by that id, then open DoSelfTestingActivity. A
 * bus event marks the catalog stale, and it is reloaded on the next onResume.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.SelfTestChooseCatalogCategoryRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetBookCatalogDetailEntry;
import com.cyrevel.wisdom.entry.GetBookListEntry;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;
import com.cyrevel.wisdom.entry.SaveExaminationSelfInfoEntry;
import com.cyrevel.wisdom.event.UpdateSelfTestListEventMessage;
import com.cyrevel.wisdom.preferences.SelfTestBookPreferences;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each implemented listener receives the result of one request entry's call, and each request
 * entry is created with `this` as its callback.
 */
public class StudentSTCatalogChooseFragment extends BaseFragment implements View.OnClickListener,
    GetBookCatalogDetailEntry.BookCatalogDetailListener, SaveExaminationSelfInfoEntry.SaveExaminationSelfInfoListener
    , GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener, GetBookListEntry.GetBookListListener, GetResourceDetailEntry.ResourceDetailListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.catalog_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.change_book_button)
    TextView changeBookButton;
    /**
     * Shown or hidden in initViews according to showChosenBook.
     */
    @BindView(R.id.choose_book_view)
    AutoRelativeLayout chooseBookView;
    /**
     * Created in initViews. A row tap passes the chosen catalog sub-item to
     * saveExaminationSelfInfo.
     */
    private SelfTestChooseCatalogCategoryRecyclerAdapter adapter;
    /**
     * The request entries are created on first use and reused afterwards. onDestroyView cancels
     * and nulls them.
     */
    private GetBookCatalogDetailEntry getBookCatalogDetailEntry;
    private GetResourceDetailEntry getResourceDetailEntry;
    private SaveExaminationSelfInfoEntry saveExaminationSelfInfoEntry;
    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;
    private GetBookListEntry getBookListEntry;
    /**
     * May be null; in that case change-book taps do nothing.
     */
    private StudentSelfTestListener listener;
    /**
     * Must be supplied in the arguments. Its tcode keys the cached book, is sent as the product or
     * model type, and becomes examSource.
     */
    private HomeIconBean iconBean;
    private List<ResourceCatalogBean> catalogList = new ArrayList<>();
    /**
     * Stays -1 until a successful save returns an id.
     */
    private int examId = -1;
    private SelfTestingBean selfTestingBean;
    private List<ResourcePackageBean> bookList = new ArrayList<>();
    private ResourcePackageBean currentBook;
    private boolean needRefresh = false;
    /**
     * Set from the tcode when a chapter is saved, so the activity that is opened gets the same
     * source.
     */
    private String examSource = "";
    /**
     * Never changed here, so the book list request always sends "1".
     */
    private int grade = 1;
    /**
     * Empty unless iconBean has at least one discipline; in that case it holds the first one's
     * code.
     */
    private String disciplineCode = "";
    /**
     * Keeps this default of true when the argument is absent.
     */
    private boolean showChosenBook = true;

    /**
     * Packs the three values under the keys that onCreate reads back. A null currentBook makes
     * initViews fall back to the cached book or the server list.
     */
    public static StudentSTCatalogChooseFragment newInstance(HomeIconBean iconBean, ResourcePackageBean currentBook, boolean showChosenBook) {
        StudentSTCatalogChooseFragment f = new StudentSTCatalogChooseFragment();
        Bundle b = new Bundle();
        b.putParcelable("HomeIconBean", iconBean);
        b.putParcelable("ResourcePackageBean", currentBook);
        b.putBoolean("showChosenBook", showChosenBook);
        f.setArguments(b);
        return f;
    }

    public void setListener(StudentSelfTestListener listener) {
        this.listener = listener;
    }

    /**
     * Requires the view to exist, since it writes to bookName. It caches the pick under the tcode
     * so a later instance without a book argument restores it, then reloads the catalog for the
     * new book.
     */
    public void setChosenBook(ResourcePackageBean chosenBook) {
        this.currentBook = chosenBook;
        SelfTestBookPreferences.catchChosenBook(getActivity(), iconBean.getTcode(), currentBook);
        bookName.setText(currentBook.getProductName());
        getBookCatalogDetail();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Each key is read only when present, so missing keys leave the field defaults in place.
        if (b != null) {
            if (b.containsKey("HomeIconBean")) {
                iconBean = b.getParcelable("HomeIconBean");
            }
            if (b != null && b.containsKey("ResourcePackageBean")) {
                currentBook = b.getParcelable("ResourcePackageBean");
            }
            if (b != null && b.containsKey("showChosenBook")) {
                showChosenBook = b.getBoolean("showChosenBook");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_st_choose_catalog_layout, null, false);
        // Must come before initViews and bindClick, which both use the bound views.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initViews();
        bindClick();
        return view;
    }

    /**
     * Example: with no book argument and nothing cached for the tcode, getBookList runs. Its
     * callback picks, caches and shows the first book, then requests that book's catalog.
     */
    private void initViews() {
        title.setText(iconBean.getTitle());
        if (showChosenBook) {
            chooseBookView.setVisibility(View.VISIBLE);
        } else {
            chooseBookView.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SelfTestChooseCatalogCategoryRecyclerAdapter(getActivity(), catalogSubBean -> saveExaminationSelfInfo(catalogSubBean));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if (currentBook != null) {
            bookName.setText(currentBook.getProductName());
            getBookCatalogDetail();
        } else {
            currentBook = SelfTestBookPreferences.getChosenBook(getActivity(), iconBean.getTcode());
            if (currentBook != null) {
                bookName.setText(currentBook.getProductName());
                getBookCatalogDetail();
            } else {
                getBookList();
            }
        }
    }

    /**
     * Example: grade 1 with a discipline list whose first entry has code D sends "1", D and the
     * tcode. With no iconBean, the product type is sent as "".
     */
    private void getBookList() {
        if (getBookListEntry == null) {
            getBookListEntry = new GetBookListEntry(getActivity(), this);
        }
        String productType = "";
        if (iconBean != null) {
            productType = iconBean.getTcode();
            if (iconBean.getDisciplineList() != null && iconBean.getDisciplineList().size() != 0) {
                disciplineCode = iconBean.getDisciplineList().get(0).getDiscipline();
            }
        }
        // Dismissed in onGetListFinish.
        showProgressDialog("正在加载，请稍后...");
        getBookListEntry.getBookList(grade + "", disciplineCode, productType);
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (resourcePackageBeanList != null && resourcePackageBeanList.size() != 0) {
                bookList = resourcePackageBeanList;
                if (bookList != null && bookList.size() != 0) {
                    currentBook = bookList.get(0);
                    SelfTestBookPreferences.catchChosenBook(getActivity(), iconBean.getTcode(), currentBook);
                    bookName.setText(currentBook.getProductName());
                    getBookCatalogDetail();
                }
            } else {
                CommonUtils.showShortToast(getActivity(), "暂无课本信息");
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Both views report to onClick below; the per-view actions are in onViewClick.
     */
    public void bindClick() {
        backArrow.setOnClickListener(this);
        changeBookButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().finish();
                break;
            case R.id.change_book_button:
                if (this.listener != null) {
                    this.listener.onOpenBookChooseFragment(currentBook);
                }
                break;
        }
    }

    /**
     * Requires currentBook to be non-null. Numeric ids are sent as strings, for example bookId 12
     * becomes "12".
     */
    private void getBookCatalogDetail() {
        if (getBookCatalogDetailEntry == null) {
            getBookCatalogDetailEntry = new GetBookCatalogDetailEntry(getActivity(), this);
        }
        int bookId = currentBook.getBookId();
        String userId = getUserModule().getUserId() + "";
        String modelType = iconBean.getTcode();
        showProgressDialog("正在加载，请稍后...");
        getBookCatalogDetailEntry.getBookCatalogDetail(bookId + "", userId, modelType);
    }

    @Override
    public void onCatalogDetailFinish(String code, String message, List<ResourceCatalogBean> catalogBeanList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (catalogBeanList != null && catalogBeanList.size() != 0) {
                catalogList = catalogBeanList;
                adapter.setData(catalogBeanList);
            } else {
                CommonUtils.showShortToast(getActivity(), "暂无章节信息");
                adapter.clearData();
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
            adapter.clearData();
        }
    }

    /**
     * Uses the product id (getId), not the book id, together with the fixed type "oral". Unlike
     * the other requests, it shows no progress dialog.
     */
    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(getActivity(), this);
        }
        int productId = currentBook.getId();
        String productType = "oral";
        getResourceDetailEntry.getResourceDetail(productId + "", productType);
    }

    @Override
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        if (code.equals("0")) {
            if (resourceBean.getCatalogList() != null && resourceBean.getCatalogList().size() != 0) {
                if (resourceBean.getCatalogList() != null && resourceBean.getCatalogList().size() != 0) {
                    catalogList = resourceBean.getCatalogList();
                    adapter.setData(catalogList);
                } else {
                    CommonUtils.showShortToast(getActivity(), "暂无章节信息");
                    adapter.clearData();
                }
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * First step of the test-start chain. It sends the current book and the tapped catalog item,
     * with the ids converted to strings. The result arrives in onGetExamIdFinish.
     */
    private void saveExaminationSelfInfo(ResourceCatalogSubBean catalogBean) {
        if (saveExaminationSelfInfoEntry == null) {
            saveExaminationSelfInfoEntry = new SaveExaminationSelfInfoEntry(getActivity(), this);
        }
        showProgressDialog("正在加载，请稍后...");
        int bookId = currentBook.getBookId();
        String bookName = currentBook.getProductName();
        int objectId = catalogBean.getId();
        String objectName = catalogBean.getCatalogName();
        String userId = getUserModule().getUserId() + "";
        examSource = iconBean.getTcode();
        saveExaminationSelfInfoEntry.saveExaminationSelfInfo(bookId + "", bookName, objectId + "", objectName, userId, examSource);
    }

    @Override
    public void onGetExamIdFinish(String code, String message, int examId) {
        dismissProgressDialog();
        if (code.equals("0")) {
            this.examId = examId;
            getExaminationSelfInfoById();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void getExaminationSelfInfoById() {
        if (getExaminationSelfInfoByIdEntry == null) {
            getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(getActivity(), this);
        }
        showProgressDialog("正在加载，请稍后...");
        getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById(examId + "");
    }

    @Override
    public void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (selfTestingBean == null || selfTestingBean.getItemList() == null || selfTestingBean.getItemList().size() == 0) {
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                this.selfTestingBean = selfTestingBean;
                Bundle b = new Bundle();
                b.putParcelable("SelfTestingBean", selfTestingBean);
                b.putString("examSource", examSource);
                openActivity(DoSelfTestingActivity.class, b);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Delivered on the main thread. Only what == 0 is acted on, and it sets a flag instead of
     * reloading at once, so the reload waits until this fragment resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelfTestListEventBus(UpdateSelfTestListEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                needRefresh = true;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the request starts, so several messages received while paused
        // lead to one reload.
        if (needRefresh) {
            getBookCatalogDetail();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register call in onCreateView. The list, catalog, resource,
        // save and exam requests are cancelled and dropped, so they are recreated on next use.
        EventBus.getDefault().unregister(this);
        if (getBookCatalogDetailEntry != null) {
            getBookCatalogDetailEntry.cancelEntry();
            getBookCatalogDetailEntry = null;
        }
        if (getBookListEntry != null) {
            getBookListEntry.cancelEntry();
            getBookListEntry = null;
        }
        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }
        if (saveExaminationSelfInfoEntry != null) {
            saveExaminationSelfInfoEntry.cancelEntry();
            saveExaminationSelfInfoEntry = null;
        }
        if (getExaminationSelfInfoByIdEntry != null) {
            getExaminationSelfInfoByIdEntry.cancelEntry();
            getExaminationSelfInfoByIdEntry = null;
        }
    }

    /**
     * Implemented by the host. onOpenBookChooseFragment receives the current book so the picker
     * can start from it.
     */
    public interface StudentSelfTestListener {
        void onChooseBookFinish(ResourcePackageBean resourcePackageBean);

        void onOpenBookChooseFragment(ResourcePackageBean currentBook);
    }

}
