/*
 * Lets a teacher join a class by typing its invitation code and ticking one or more subjects in a
 * three-column grid built from newDisciplineList. The next button first requires a non-empty code.
 * getDisciplineCode then turns the ticked subjects into a JSON array string, and if that is
 * non-empty a progress dialog opens and JoinClassByActiveCodeEntry sends the user id, code and
 * subjects. onJoinClassFinish closes the dialog. On success it posts update messages with what 0,
 * which make the class management list reload on its next resume, and then leaves the page. The
 * root view consumes every touch.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyGridLayoutManager;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.TeacherCMDisciplineChooseRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.JoinClassByActiveCodeEntry;
import com.cyrevel.wisdom.event.UpdateClassDynamicEventMessage;
import com.cyrevel.wisdom.event.UpdateClassManagementEventMessage;
import com.cyrevel.wisdom.im.ClassManageControlListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class TeacherEnterActiveCodeFragment extends BaseFragment implements View.OnClickListener,
        JoinClassByActiveCodeEntry.JoinClassListener, View.OnTouchListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.enter_active_code)
    EditText enterActiveCode;

    @BindView(R.id.next_step)
    TextView nextStep;

    @BindView(R.id.teacher_choose_discipline_recycler_view)
    RecyclerView recyclerView;

    private TeacherCMDisciplineChooseRecyclerAdapter disciplineAdapter;
    private ClassManageControlListener listener;
    /**
     * Lives as long as the fragment instance, so ticks made before the view is recreated are kept
     * and shown again.
     */
    private List<DisciplineBean> disciplineBeanList = new ArrayList<>();
    /**
     * Created on the first join attempt and cancelled and released in onDestroy.
     */
    private JoinClassByActiveCodeEntry joinClassByActiveCodeEntry;

    public static TeacherEnterActiveCodeFragment newInstance() {
        TeacherEnterActiveCodeFragment fragment = new TeacherEnterActiveCodeFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_enter_active_code_layout, container, false);
        // onTouch always returns true, so taps on empty parts of this page stop at its root view
        // and do not reach views underneath.
        view.setOnTouchListener(this);
        ButterKnife.bind(this, view);
        initViews();
        bindClicks();
        return view;
    }

    private void initViews() {
        disciplineAdapter = new TeacherCMDisciplineChooseRecyclerAdapter(getActivity());
        // Three columns, so the fifteen subjects fill five rows.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(disciplineAdapter);
        initDisciplineList();
    }

    private void initDisciplineList() {
        // Fills the list only the first time; a recreated view reuses the same beans and their
        // checked state.
        if (disciplineBeanList.isEmpty()) {
            disciplineBeanList.addAll(newDisciplineList());
        }
        disciplineAdapter.setData(disciplineBeanList);
    }

    /**
     * The subjects a teacher can teach, as new beans on each call (each list keeps its own
     * checked state). The create-class page offers the same ones.
     */
    public static List<DisciplineBean> newDisciplineList() {
        // The order of the add calls below is the grid order, three per row: Chinese, Math and
        // English make up the first row.
        List<DisciplineBean> disciplineBeanList = new ArrayList<>();
        DisciplineBean chinese = new DisciplineBean("Chinese", "语文");
        DisciplineBean maths = new DisciplineBean("Math", "数学");
        DisciplineBean english = new DisciplineBean("English", "英语");
        DisciplineBean art = new DisciplineBean("Art", "美术");
        DisciplineBean pe = new DisciplineBean("PE", "体育");
        DisciplineBean music = new DisciplineBean("Music", "音乐");
        DisciplineBean nature = new DisciplineBean("Nature", "自然");
        DisciplineBean laborTechnology = new DisciplineBean("LaborTechnology", "劳技");
        DisciplineBean physics = new DisciplineBean("Physics", "物理");
        DisciplineBean chemistry = new DisciplineBean("Chemistry", "化学");
        DisciplineBean biology = new DisciplineBean("Biology", "生物");
        DisciplineBean geography = new DisciplineBean("Geography", "地理");
        DisciplineBean history = new DisciplineBean("History", "历史");
        DisciplineBean political = new DisciplineBean("Political", "政治");
        DisciplineBean other = new DisciplineBean("disOther", "其他");

        disciplineBeanList.add(chinese);
        disciplineBeanList.add(maths);
        disciplineBeanList.add(english);
        disciplineBeanList.add(art);
        disciplineBeanList.add(pe);
        disciplineBeanList.add(music);
        disciplineBeanList.add(nature);
        disciplineBeanList.add(laborTechnology);
        disciplineBeanList.add(physics);
        disciplineBeanList.add(chemistry);
        disciplineBeanList.add(biology);
        disciplineBeanList.add(geography);
        disciplineBeanList.add(history);
        disciplineBeanList.add(political);
        disciplineBeanList.add(other);
        return disciplineBeanList;
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        nextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_arrow:
                // Delegates to the activity's back handling, the same path that the system back
                // key takes.
                getActivity().onBackPressed();
                break;

            case R.id.next_step:
                // Only an empty field is rejected; any other text, including spaces, is sent
                // exactly as typed.
                String activeCode = enterActiveCode.getText().toString();
                if (TextUtils.isEmpty(activeCode)) {
                    CommonUtils.showShortToast(getActivity(), "请先输入邀请码");
                } else {
                    joinClassByActiveCode(activeCode);
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

    }

    //加入班级
    public void joinClassByActiveCode(String activeCode) {
        if (joinClassByActiveCodeEntry == null) {
            joinClassByActiveCodeEntry = new JoinClassByActiveCodeEntry(getActivity(),
                    this);
        }
        UserModule userModule = getUserModule();
        String userId = "" + userModule.getUserId();
        String disciplineCode = getDisciplineCode();
        // Both checks must pass before a request is sent: the code is checked in onClick and the
        // subjects are checked here.
        if (TextUtils.isEmpty(disciplineCode)) {
            CommonUtils.showShortToast(getActivity(), "请先选择学科");
        } else {
            // The dialog stays open until onJoinClassFinish, which dismisses it on both success
            // and failure.
            showProgressDialog("正在申请加入班级，请稍后");
            joinClassByActiveCodeEntry.joinClass(userId, activeCode, disciplineCode);
        }
    }

    public String getDisciplineCode() {
        // Collects the getDiscipline value of each checked bean in list order. For example, two
        // checked beans give a two-element array string, while none gives "", which
        // joinClassByActiveCode treats as no subject chosen.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < disciplineBeanList.size(); i++) {
            DisciplineBean disciplineBean = disciplineBeanList.get(i);
            if (disciplineBean.isChecked()) {
                jsonArray.put(disciplineBean.getDiscipline());
            }
        }
        if (jsonArray.length() == 0) {
            return "";
        } else {
            return jsonArray.toString();
        }
    }

    @Override
    public void onJoinClassFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "操作成功");
            updateUserInformation();
            //刷新两个界面
            EventBus.getDefault().post(new UpdateClassManagementEventMessage(0));
            EventBus.getDefault().post(new UpdateClassDynamicEventMessage(0));
            // Leaves the page only after success; on failure the teacher stays here with the code
            // and ticks still in place.
            getActivity().onBackPressed();
        } else {
            // On failure the server's message is shown as is.
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The entry exists only if a join was attempted. Here it is cancelled and its reference
        // dropped along with the fragment.
        if (joinClassByActiveCodeEntry != null) {
            joinClassByActiveCodeEntry.cancelEntry();
            joinClassByActiveCodeEntry = null;
        }
    }
}
