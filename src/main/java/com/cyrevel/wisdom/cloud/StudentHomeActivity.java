/*
 * Runs the student home screen: a three-page ViewPager with a bar of three image tabs, plus
 * handling for push messages and timed playback that arrive as intent extras. onCreate reads the
 * extras into mQQMessageBean and timingPlayBean. initViews then builds the pages, starts push, and
 * either opens the school choice or pops the push message, and finally opens timed playback.
 * onNewIntent repeats the extras handling for later intents. currentPage is shared by tab clicks
 * and the page listener so that pager and icons agree, and onResume either consumes a pending push
 * bean or asks the presenter for the latest push info.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.xg.push.QQMessageBean;
import com.qq.xg.push.QQPushManager;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.HomeFragmentViewPagerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.fragment.HomeLearnFragment;
import com.cyrevel.wisdom.preferences.NotificationHistoryPreferences;
import com.cyrevel.wisdom.preferences.StudentRegisterPreferences;
import com.cyrevel.wisdom.presenter.HomePopActivePresenter;
import com.cyrevel.wisdom.student.fragment.StudentClassFragment;
import com.cyrevel.wisdom.student.fragment.StudentMineFragment;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    @BindView(R.id.home_viewPager)
    ViewPager homeViewPager;
    @BindView(R.id.home_bottom_learn)
    ImageView homeBottomLearn;
    @BindView(R.id.home_bottom_mine)
    ImageView homeBottomMine;
    @BindView(R.id.home_bottom_class)
    ImageView homeBottomClass;
    private HomeFragmentViewPagerAdapter viewPageAdapter;
    /**
     * The order of the pages fixes the indices used elsewhere: 0 learn, 1 class, 2 mine, as
     * matched by controlBottomImage and onViewClick.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Mirrors the pager's page so that a tap on the tab already shown does nothing; both
     * changeHomePage and the page listener write it.
     */
    private int currentPage = 0;
    private QQPushManager qqPushManager;
    private QQMessageBean mQQMessageBean;
    private TimingPlayBean timingPlayBean;
    private HomePopActivePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        WisDomApplication.getInstance().setHomeActivityExist(true);
        // Views are bound before initViews and bindClick touch them, and the extras are read
        // before initViews because it acts on both beans.
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Bundle bundle = intent.getExtras();
        // A missing push key leaves the push value from an earlier intent in place; the timed
        // playback value is taken from the new intent only.
        if (bundle != null && bundle.containsKey("QQMessageBean")) {
            mQQMessageBean = bundle.getParcelable("QQMessageBean");
        }
        timingPlayBean = null;
        if (bundle != null && bundle.containsKey("TimingPlayBean")) {
            timingPlayBean = bundle.getParcelable("TimingPlayBean");
        }
        // The push target is opened before timed playback, so when both are present the playback
        // screen is started second.
        popNotificationEvent();
        if (timingPlayBean != null) {
            openTimingPlayActivity();
        }
    }

    private void getBundleExtras() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("QQMessageBean")) {
            mQQMessageBean = bundle.getParcelable("QQMessageBean");
        }
        if (bundle != null && bundle.containsKey("TimingPlayBean")) {
            timingPlayBean = bundle.getParcelable("TimingPlayBean");
        }
    }

    //初始化各个view;
    private void initViews() {
        // Created first; onResume and onDestroy only use it when it is non-null.
        presenter = new HomePopActivePresenter(this);

        updateUserInformation();
        saveUserActionInfo("openApp", "", "", "");
        fragments.add(new HomeLearnFragment());
        fragments.add(new StudentClassFragment());
        fragments.add(new StudentMineFragment());
        // The adapter gets the pager as well as the pages; the listener set next keeps currentPage
        // and the tab icons in step whenever a page is selected.
        viewPageAdapter = new HomeFragmentViewPagerAdapter(getSupportFragmentManager(), homeViewPager, fragments);
        viewPageAdapter.setOnExtraPageChangeListener(new HomeFragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int position) {
                currentPage = position;
                controlBottomImage(position);
            }
        });
        // Page 0 starts selected, so the other two tabs start dimmed while the learn tab keeps its
        // layout alpha.
        homeBottomClass.setAlpha(0.5f);
        homeBottomMine.setAlpha(0.5f);
        checkAppUpdate(0);
        //启动推送
        qqPushManager = new QQPushManager(this);
        qqPushManager.initPushManager();
        //判断当前学生是否需要选择学校
        boolean needChooseSchool = StudentRegisterPreferences.getNewStudentRegister(this, getUserModule().getUserCode());
        //如果当前学生已经选择过学校，那么判断是否需要进行系列通知弹框
        if (needChooseSchool) {
            // On this branch popNotificationEvent is not called, so a push bean from the launch
            // intent is not opened here, and onResume then clears it.
            openChooseSchoolActivity();
        } else {
            popNotificationEvent();
        }
        // Timed playback starts whichever branch ran above.
        if (timingPlayBean != null) {
            openTimingPlayActivity();
        }
    }

    //打开选校界面
    public void openChooseSchoolActivity() {
        // Concatenation turns the id into text; for example, an id of -9 gives "-9", which opens
        // class management with FragmentState 2.
        String schoolCode = getUserModule().getSchoolId() + "";
        //将此用户修改为已经选过学校的用户
        StudentRegisterPreferences.catchNewStudentRegister(StudentHomeActivity.this, getUserModule().getUserCode(), false);
        // The register flag is already cleared at this point, so this check runs once per user
        // code even when no screen is opened.
        if (TextUtils.isEmpty(schoolCode) || schoolCode.equals("-9")) {
            Bundle b = new Bundle();
            b.putInt("FragmentState", 2);
            openActivity(TeacherClassManagementControlActivity.class, b);
        }
    }

    //控制主页切换界面
    private void changeHomePage(int position) {
        // Used for tab taps; swipes reach the same state through the listener set in initViews.
        currentPage = position;
        homeViewPager.setCurrentItem(position);
        controlBottomImage(position);
    }

    //主界面切换时，控制底部图标的变化
    private void controlBottomImage(int position) {
        // Each branch gives the selected tab its _l image at full alpha and the other tabs their
        // _s image at half alpha; positions outside 0 to 2 change nothing.
        if (position == 0) {
            homeBottomLearn.setImageResource(R.drawable.home_bottom_study_l);
            homeBottomClass.setImageResource(R.drawable.home_bottom_class_s);
            homeBottomMine.setImageResource(R.drawable.home_bottom_mine_s);
            homeBottomLearn.setAlpha(1.0f);
            homeBottomClass.setAlpha(0.5f);
            homeBottomMine.setAlpha(0.5f);
        } else if (position == 1) {
            homeBottomLearn.setImageResource(R.drawable.home_bottom_study_s);
            homeBottomClass.setImageResource(R.drawable.home_bottom_class_l);
            homeBottomMine.setImageResource(R.drawable.home_bottom_mine_s);
            homeBottomLearn.setAlpha(0.5f);
            homeBottomClass.setAlpha(1.0f);
            homeBottomMine.setAlpha(0.5f);
        } else if (position == 2) {
            homeBottomLearn.setImageResource(R.drawable.home_bottom_study_s);
            homeBottomClass.setImageResource(R.drawable.home_bottom_class_s);
            homeBottomMine.setImageResource(R.drawable.home_bottom_mine_l);

            homeBottomLearn.setAlpha(0.5f);
            homeBottomClass.setAlpha(0.5f);
            homeBottomMine.setAlpha(1.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending push bean is consumed instead of fetching the latest push info, and clearing
        // it makes the next resume fetch again. Android calls onNewIntent before onResume, so a
        // bean from a new intent has already been popped by then.
        if (mQQMessageBean != null) {
            mQQMessageBean = null;
        } else {
            if (presenter != null) {
                presenter.getLatestPushInfo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500 (1500
            // apart) exits; a press at 12500 instead (2500 apart) shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                WisDomApplication.getInstance().exitApp(this);
            }
            // Back is always reported as handled, so the default back action never finishes this
            // activity.
            keyDown = true;
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }

        return keyDown;
    }

    /**
     * 为所有控件绑定点击事件监听器
     */
    public void bindClick() {
        homeBottomLearn.setOnClickListener(this);
        homeBottomMine.setOnClickListener(this);
        homeBottomClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks pass through the base class helper; the tab switching itself lives in
        // onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.home_bottom_learn:
                // Tapping the tab already shown is ignored, so the pager and icons are not reset.
                if (currentPage != 0) {
                    changeHomePage(0);
                }

                break;
            case R.id.home_bottom_class:
                if (currentPage != 1) {
                    changeHomePage(1);
                }

                break;
            case R.id.home_bottom_mine:
                if (currentPage != 2) {
                    changeHomePage(2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to release its work along with the screen.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    //打开推送消息界面
    public void popNotificationEvent() {

        // Only link and package push types open anything; other types are neither saved to history
        // nor opened.
        if (mQQMessageBean != null && (mQQMessageBean.getPushType().equals("link") || mQQMessageBean.getPushType().equals("package"))) {
            // The bean is marked as popped before saving, so the stored history entry records it
            // as shown.
            mQQMessageBean.setHasPop(true);
            //保存推送消息记录
            NotificationHistoryPreferences.catchPushMessage(StudentHomeActivity.this, this.mQQMessageBean);
            //封装ResourceBean
            ResourceBean resource = new ResourceBean();
            resource.setProductType(mQQMessageBean.getPushType());
            // The link is copied only when non-empty, while the title and object id are copied as
            // they are.
            if (mQQMessageBean.getLinkUrl() != null && !TextUtils.isEmpty(mQQMessageBean.getLinkUrl())) {
                resource.setLinkUrl(mQQMessageBean.getLinkUrl());
            }
            resource.setProductName(mQQMessageBean.getTitle());
            resource.setProductId(mQQMessageBean.getObjectId());
            ProductOperationUtils.openProductResource(this, resource, false, false);
        }
    }

    //打开定时播放的页面
    private void openTimingPlayActivity() {
        final Bundle b = new Bundle();
        // The sound book goes in as the ResourceBean, and the whole timing bean is passed along
        // too.
        b.putParcelable("ResourceBean", timingPlayBean.getSoundBook());
        b.putParcelable("TimingPlayBean", timingPlayBean);
        Intent it = new Intent(this, TeacherCourseSoundBookActivity.class);
        it.putExtras(b);
        startActivity(it);
    }

}
