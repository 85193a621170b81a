/*
 * Shows the student self-test category screen and opens the self-testing screen for the category
 * the user taps. onCreate binds the views and then calls bindClicks, which fills a fixed
 * three-subject discipline list and makes this activity the click listener of the back arrow and
 * the three category views. Taps go through the inherited onClickViewAnimal, and the actions for
 * each view are in onViewClick. There, back finishes the screen, and the two handled categories
 * pack a code, a title and the discipline list into a HomeIconBean for StudentSelfTestingActivity.
 */
package com.cyrevel.wisdom.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端 自测 分类界面 （模卷真题卷/高频错题卷）
 */

public class StudentOptimizationTestClassifyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.high_wrong_test_view)
    AutoRelativeLayout highWrongTestView;
    @BindView(R.id.simulate_real_test_view)
    AutoRelativeLayout simulateRealTestView;
    @BindView(R.id.special_test_view)
    AutoRelativeLayout specialTestView;
    /**
     * Public and mutable. It is rebuilt by initDisciplineList and handed by reference into each
     * HomeIconBean that openSelfTestingActivity builds.
     */
    public List<DisciplineBean> disciplineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_optimization_test_classify_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView();
        // bindClicks also fills disciplineList, so the list is complete before any click can reach
        // openSelfTestingActivity.
        bindClicks();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
    }

    private void initView() {

    }

    private void bindClicks() {
        initDisciplineList();
        highWrongTestView.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        simulateRealTestView.setOnClickListener(this);
        specialTestView.setOnClickListener(this);
    }

    private void initDisciplineList() {
        // Clearing first keeps the list at exactly three entries if this method runs more than
        // once.
        disciplineList.clear();
        DisciplineBean chineseBean=new DisciplineBean("Chinese","语文");
        DisciplineBean englishBean=new DisciplineBean("English","英语");
        DisciplineBean mathBean=new DisciplineBean("Math","数学");
        // The order of the add calls sets the list order: Chinese, Math, English.
        disciplineList.add(chineseBean);
        disciplineList.add(mathBean);
        disciplineList.add(englishBean);
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the inherited onClickViewAnimal; the action for each view is chosen
        // in onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        // Matches on the view ID, and an ID without a case here does nothing.
        switch (view.getId()){
            case R.id.back_arrow:
                finish();
                break;
            case R.id.high_wrong_test_view:
                openSelfTestingActivity("highWrongTest", "高频错题卷");
                break;
            case R.id.simulate_real_test_view:
                openSelfTestingActivity("simulateRealTest","模卷真题卷");
                break;
        }
    }

    /**
     * 开始自测界面
     *
     * @param tCode highWrongTest\simulateRealTest
     */
    public void openSelfTestingActivity(String tCode, String title) {
        // StudentSelfTestingActivity reads the bean back under the same "HomeIconBean" key, so the
        // two key strings must stay equal.
        Bundle b = new Bundle();
        HomeIconBean iconBean = new HomeIconBean();
        iconBean.setTcode(tCode);
        iconBean.setTitle(title);
        iconBean.setDisciplineList(disciplineList);
        b.putParcelable("HomeIconBean", iconBean);
        openActivity(StudentSelfTestingActivity.class,b);
    }
}
