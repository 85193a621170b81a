/*
 * Lets the student pick a textbook for self-testing, either from a grade tab (1 to 9) combined
 * with a discipline, or from the history tab that lists books picked before. The grade value
 * doubles as the index into the grades array, with 0 meaning the history tab. Grade and discipline
 * taps call getBookList, which sends an asynchronous request through GetBookListEntry;
 * onGetListFinish then fills the adapter and re-marks currentBook. The history tab reads
 * SelfTestBookshelvesPreferences instead. Tapping a book stores it in those preferences under the
 * icon's tcode and reports it to the listener.
 */
package com.cyrevel.wisdom.student.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.cyrevel.wisdom.adapter.DisciplineGridRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.StudentSTBookChooseAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetBookListEntry;
import com.cyrevel.wisdom.preferences.SelfTestBookshelvesPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentSTBookChooseFragment extends BaseFragment implements View.OnClickListener, GetBookListEntry.GetBookListListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.mine_chosen_book)
    TextView mineChosen;

    @BindView(R.id.grade_1)
    TextView grade1;
    @BindView(R.id.grade_2)
    TextView grade2;
    @BindView(R.id.grade_3)
    TextView grade3;
    @BindView(R.id.grade_4)
    TextView grade4;
    @BindView(R.id.grade_5)
    TextView grade5;
    @BindView(R.id.grade_6)
    TextView grade6;
    @BindView(R.id.grade_7)
    TextView grade7;
    @BindView(R.id.grade_8)
    TextView grade8;
    @BindView(R.id.grade_9)
    TextView grade9;

    @BindView(R.id.discipline_recycler_view)
    RecyclerView disciplineRecyclerView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private StudentSTBookChooseAdapter adapter;
    /**
     * Index 0 is the history tab and 1 to 9 are the grade tabs, so grades[grade] is the active
     * tab; grade must stay within 0..9 wherever initGradeTab runs.
     */
    private TextView[] grades;
    /**
     * Supplies the tcode, used both as the request's product type and as the preferences key, and
     * the discipline list. initViews dereferences it, so the fragment must be created through
     * newInstance with a non-null bean.
     */
    private HomeIconBean iconBean = null;

    private GetBookListEntry getBookListEntry;
    private GridLayoutManager gridLayoutManager;
    private DisciplineGridRecyclerAdapter disciplineGridRecyclerAdapter;

    private ResourcePackageBean currentBook;
    /**
     * Current tab: 0 for history, 1 to 9 for a grade. It is sent to the server as text, so grade 3
     * is requested as "3".
     */
    private int grade = 1;
    private String disciplineCode = "Chinese";
    /**
     * Item clicks index into this list by adapter position, so it has to match what the adapter
     * shows.
     */
    private List<ResourcePackageBean> bookList = new ArrayList<>();
    private StudentSTCatalogChooseFragment.StudentSelfTestListener listener;
    /**
     * Number of disciplines; it sets the grid's column count and decides whether the discipline
     * row may be shown at all.
     */
    private int disciplineNum = 0;

    /**
     * Both beans travel as Parcelables in the arguments and are read back in onCreate.
     */
    public static StudentSTBookChooseFragment newInstance(HomeIconBean iconBean, ResourcePackageBean chosenBook
    ) {
        StudentSTBookChooseFragment f = new StudentSTBookChooseFragment();
        Bundle b = new Bundle();
        b.putParcelable("HomeIconBean", iconBean);
        b.putParcelable("ResourcePackageBean", chosenBook);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("HomeIconBean")) {
            iconBean = b.getParcelable("HomeIconBean");
        }
        if (b != null && b.containsKey("ResourcePackageBean")) {
            currentBook = b.getParcelable("ResourcePackageBean");
        }
    }

    public void setListener(StudentSTCatalogChooseFragment.StudentSelfTestListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the view to exist, because setSelectBookState uses the adapter created in initViews. A
     * null book throws once bookList has entries, since its id is compared.
     */
    public void setChosenBook(ResourcePackageBean chosenBook) {
        currentBook = chosenBook;
        setSelectBookState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_st_book_choose_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // The order here defines the grade-to-tab mapping used by initGradeTab.
        grades = new TextView[]{mineChosen, grade1, grade2, grade3, grade4, grade5, grade6, grade7, grade8, grade9};
        // A previously chosen book sets the starting grade and discipline; otherwise the user's
        // own grade is used with the fixed default discipline.
        if (currentBook != null) {
            grade = currentBook.getGrade();
            disciplineCode = currentBook.getDisciplineCode();
        } else {
            grade = getUserModule().getGrade();
            disciplineCode = "Chinese";
        }

        disciplineNum = iconBean.getDisciplineList().size();
        if (disciplineNum != 0) {
            // One column per discipline puts every discipline on a single row; with 3 disciplines
            // the grid has 3 columns.
            gridLayoutManager = new GridLayoutManager(getActivity(), disciplineNum);
            disciplineRecyclerView.setLayoutManager(gridLayoutManager);
            disciplineGridRecyclerAdapter = new DisciplineGridRecyclerAdapter(getActivity());
            disciplineGridRecyclerAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    disciplineGridRecyclerAdapter.setSelectIndex(pos);
                    disciplineCode = iconBean.getDisciplineList().get(pos).getDiscipline();
                    getBookList();
                }
            });
            disciplineRecyclerView.setItemAnimator(new DefaultItemAnimator());
            disciplineRecyclerView.setAdapter(disciplineGridRecyclerAdapter);
            disciplineGridRecyclerAdapter.setData(iconBean.getDisciplineList());
            setDisciplineChosen();
        } else {
            disciplineRecyclerView.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudentSTBookChooseAdapter(getActivity());
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos is an adapter position, valid only while bookList is the list the adapter
                // holds.
                currentBook = bookList.get(pos);
                // Saving under the icon's tcode keeps choices separate for each entry icon; the
                // listener then receives the book.
                SelfTestBookshelvesPreferences.catchChosenBook(getActivity(), iconBean.getTcode(), currentBook);
                if (listener != null) {
                    listener.onChooseBookFinish(currentBook);
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Stored history takes priority. When it is non-empty, the fragment opens on the history
        // tab (grade 0) without fetching, and the list is reversed so the last stored book comes
        // first.
        bookList = SelfTestBookshelvesPreferences.getChosenBookHistoryList(getActivity(), iconBean.getTcode());
        if (bookList != null && bookList.size() != 0) {
            Collections.reverse(bookList);
            adapter.setData(bookList);
            grade = 0;
            if (currentBook != null) {
                setSelectBookState();
            }
        } else {
            getBookList();
        }
        // Runs after grade is final, so the highlighted tab matches the grade chosen above.
        initGradeTab();
    }

    /**
     * Finds the first discipline whose code equals disciplineCode and selects it in the grid; when
     * none matches, the selection is left untouched.
     */
    private void setDisciplineChosen() {
        int index = -1;
        for (DisciplineBean disciplineBean : iconBean.getDisciplineList()) {
            if (disciplineBean.getDiscipline().equals(disciplineCode)) {
                index = iconBean.getDisciplineList().indexOf(disciplineBean);
                break;
            }
        }
        if (index != -1) {
            disciplineGridRecyclerAdapter.setSelectIndex(index);
        }
    }

    /**
     * Resets every tab to the unselected colours, then highlights grades[grade]. The discipline
     * row is hidden on the history tab, and on a grade tab it is shown only when there are
     * disciplines.
     */
    private void initGradeTab() {
        for (TextView gradeTv : grades) {
            gradeTv.setBackgroundColor(Color.parseColor("#00000000"));
            gradeTv.setTextColor(Color.parseColor("#B1B1B1"));
        }
        if (grade == 0) {
            disciplineRecyclerView.setVisibility(View.GONE);
        } else if (disciplineNum != 0) {
            disciplineRecyclerView.setVisibility(View.VISIBLE);
        }
        grades[grade].setBackgroundColor(Color.parseColor("#44ACF0"));
        grades[grade].setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * The entry is created once and reused for later requests. The progress dialog opened here is
     * closed in onGetListFinish, whichever branch runs.
     */
    private void getBookList() {
        if (getBookListEntry == null) {
            getBookListEntry = new GetBookListEntry(getActivity(), this);
        }
        String productType = iconBean.getTcode();
        showProgressDialog("正在加载，请稍后...");
        getBookListEntry.getBookList(grade + "", disciplineCode, productType);
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (resourcePackageBeanList == null || resourcePackageBeanList.size() == 0) {
                adapter.setData(new ArrayList<ResourcePackageBean>());
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                bookList = resourcePackageBeanList;
                if (bookList == null || bookList.size() == 0) {
                    adapter.setData(new ArrayList<ResourcePackageBean>());
                    CommonUtils.showShortToast(getActivity(), message);
                } else {
                    adapter.setData(bookList);
                    if (currentBook != null) {
                        setSelectBookState();
                    }
                }
            }
        } else {
            adapter.setData(new ArrayList<ResourcePackageBean>());
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Matches currentBook by id and passes its position to the adapter, or -1 when the book is not
     * in the current list.
     */
    private void setSelectBookState() {
        int index = -1;
        for (ResourcePackageBean book : bookList) {
            if (book.getId() == currentBook.getId()) {
                index = bookList.indexOf(book);
                break;
            }
        }
        adapter.setSelectPosition(index);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        mineChosen.setOnClickListener(this);

        grade1.setOnClickListener(this);
        grade2.setOnClickListener(this);
        grade3.setOnClickListener(this);
        grade4.setOnClickListener(this);
        grade5.setOnClickListener(this);
        grade6.setOnClickListener(this);
        grade7.setOnClickListener(this);
        grade8.setOnClickListener(this);
        grade9.setOnClickListener(this);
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
                getActivity().onBackPressed();
                break;

            // History tab: no request is made. The stored list is reread, with null turned into an
            // empty list, and reversed so the last stored book shows first.
            case R.id.mine_chosen_book:
                grade = 0;
                initGradeTab();
                bookList = SelfTestBookshelvesPreferences.getChosenBookHistoryList(getActivity(), iconBean.getTcode());
                if (bookList == null) {
                    bookList = new ArrayList<>();
                }
                Collections.reverse(bookList);
                adapter.setData(bookList);
                if (bookList != null && bookList.size() != 0) {
                    if (currentBook != null) {
                        setSelectBookState();
                    }
                }
                break;

            // Each grade tab sets grade to its number, restyles the tabs and fetches; tapping
            // grade_4 highlights grades[4] and requests "4" with the current discipline.
            case R.id.grade_1:
                grade = 1;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_2:
                grade = 2;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_3:
                grade = 3;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_4:
                grade = 4;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_5:
                grade = 5;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_6:
                grade = 6;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_7:
                grade = 7;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_8:
                grade = 8;
                initGradeTab();
                getBookList();
                break;
            case R.id.grade_9:
                grade = 9;
                initGradeTab();
                getBookList();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling drops any pending book-list request as the view goes away; nulling the field
        // makes getBookList build a fresh entry if the view is created again.
        if (getBookListEntry != null) {
            getBookListEntry.cancelEntry();
            getBookListEntry = null;
        }
    }
}
