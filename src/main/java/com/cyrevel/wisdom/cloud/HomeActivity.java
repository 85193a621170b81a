/*
 * Runs the app's home screen: a pager of four fragments chosen by user type, a bottom bar of four
 * image and text tabs, and, for teachers, a centre button that reveals a scroll panel of homework
 * types. onCreate reads the intent extras, then initViews builds the fragment list and the per-tab
 * arrays, then bindClick wires the listeners. Page swipes and tab taps both end in
 * controlBottomImage, which keeps the highlighted tab in step with currentPage. Push-message and
 * timing-play beans arrive in the launch intent or through onNewIntent and are used once. Students
 * get a chain of confirmation dialogs whose answers come back through onClick(boolean, int).
 */
package com.cyrevel.wisdom.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.qq.xg.push.QQMessageBean;
import com.qq.xg.push.QQPushManager;
import com.tencent.android.tpush.XGPushManager;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.StudentHomeConfirmDialog;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.HomeFragmentViewPagerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.fragment.HomeFragment;
import com.cyrevel.wisdom.preferences.NotificationHistoryPreferences;
import com.cyrevel.wisdom.preferences.StudentBindMobilePreferences;
import com.cyrevel.wisdom.preferences.StudentRegisterPreferences;
import com.cyrevel.wisdom.presenter.HomePopActivePresenter;
import com.cyrevel.wisdom.student.fragment.StudentClassDynamicFragment;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;
import com.cyrevel.wisdom.teacher.fragment.MineFragment;
import com.cyrevel.wisdom.teacher.fragment.TeacherClassFragment;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherPostHomeWorkActivity;
import com.cyrevel.wisdom.teacher.homework.fragment.StudentHomeworkMainFragment;
import com.cyrevel.wisdom.teacher.homework.fragment.TeacherHomeworkMainFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener, StudentHomeConfirmDialog.StudentHomeConfirmListener {
    @BindView(R.id.home_viewPager)
    NoScrollViewPager homeViewPager;
    @BindView(R.id.home_bottom_image1)
    ImageView homeBottomImage1;
    @BindView(R.id.home_bottom_text1)
    TextView homeBottomText1;
    @BindView(R.id.home_bottom_image2)
    ImageView homeBottomImage2;
    @BindView(R.id.home_bottom_text2)
    TextView homeBottomText2;
    @BindView(R.id.home_bottom_image3)
    ImageView homeBottomImage3;
    @BindView(R.id.home_bottom_text3)
    TextView homeBottomText3;
    @BindView(R.id.home_bottom_image4)
    ImageView homeBottomImage4;
    @BindView(R.id.home_bottom_text4)
    TextView homeBottomText4;
    @BindView(R.id.home_bottom_function)
    AutoRelativeLayout homeBottomFunction;

    @BindView(R.id.home_bottom_view1)
    RelativeLayout homeBottomView1;
    @BindView(R.id.home_bottom_view2)
    RelativeLayout homeBottomView2;
    @BindView(R.id.home_bottom_view3)
    RelativeLayout homeBottomView3;
    @BindView(R.id.home_bottom_view4)
    RelativeLayout homeBottomView4;

    @BindView(R.id.empty_button)
    View emptyButton;
    @BindView(R.id.circle_view)
    View circleView;

    @BindView(R.id.teacher_post_view)
    ScrollView postView;
    @BindView(R.id.oral_view)
    AutoRelativeLayout oralView;
    @BindView(R.id.eval_view)
    AutoRelativeLayout evalView;
    @BindView(R.id.written_view)
    AutoRelativeLayout writtenView;
    @BindView(R.id.objective_view)
    AutoRelativeLayout objectiveView;
    @BindView(R.id.little_exam_view)
    AutoRelativeLayout littleExamView;

    /**
     * These four arrays run parallel and are indexed by page position 0 to 3, the same order as
     * fragments; resetBottomImage takes its bound from bottomImages alone, so all four must stay
     * the same length.
     */
    private TextView[] bottomTexts;
    private ImageView[] bottomImages;
    private int[] imageSelectResources;
    private int[] imageUnselectResources;
    private HomeFragmentViewPagerAdapter viewPageAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;
    /**
     * Page order is home, homework, class, mine, and each index must match the bottom tab with the
     * same index.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Updated both by swipes, through the adapter listener, and by tab taps; onViewClick compares
     * against it to tell a re-tap of the shown tab from a switch.
     */
    private int currentPage = 0;

    /**
     * Set in onViewClick just before openTeacherPostHomeworkActivity reads it as the HomeworkType
     * extra.
     */
    private String homeworkType = "";
    /**
     * Only one of these two fragments is created, depending on user type, so onActivityReenter
     * forwards to whichever is non-null.
     */
    private TeacherClassFragment teacherClassFragment;
    private StudentClassDynamicFragment studentClassDynamicFragment;
    private AnimatorSet scaleSet;
    private boolean fromLogin = false;
    private HomePopActivePresenter presenter;

    private QQPushManager qqPushManager;
    /**
     * Push message from the latest intent; while non-null it makes the next onResume skip fetching
     * the latest push info, and that onResume then clears it.
     */
    private QQMessageBean mQQMessageBean;

    private TimingPlayBean timingPlayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        WisDomApplication.getInstance().setHomeActivityExist(true);
        // Binding must come before initViews and bindClick, which both read the bound view fields.
        ButterKnife.bind(this);
        // Extras are read before initViews because fromLogin decides which student dialog appears
        // there.
        getBundleExtras();
        initViews();
        bindClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only keys present in the new intent overwrite the held beans; an intent without them
        // leaves the earlier values in place.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("QQMessageBean")) {
            mQQMessageBean = bundle.getParcelable("QQMessageBean");
        }
        if (bundle != null && bundle.containsKey("TimingPlayBean")) {
            timingPlayBean = bundle.getParcelable("TimingPlayBean");
        }
        // onNewIntent runs before onResume, so the held push message is shown here before onResume
        // clears it.
        popNotificationEvent();

        // A held timing bean opens the sound book player once and is then cleared, so later
        // intents do not reopen it.
        if (timingPlayBean != null) {
            openTimingPlayActivity();
            timingPlayBean = null;
        }
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("QQMessageBean")) {
            mQQMessageBean = bundle.getParcelable("QQMessageBean");
        }
        if (bundle != null && bundle.containsKey("TimingPlayBean")) {
            timingPlayBean = bundle.getParcelable("TimingPlayBean");
        }
        // fromLogin stays false when the key is absent, which sends students to the registration
        // check instead of the confirm dialog.
        if (bundle != null && bundle.containsKey("FromLoginActivity")) {
            fromLogin = bundle.getBoolean("FromLoginActivity");
        }
    }

    private void initViews() {
        // Any user type other than "teacher" gets the student layout, with the centre button,
        // bottom function view and circle hidden.
        if (getUserModule().getUserType().equals("teacher")) {
            emptyButton.setVisibility(View.VISIBLE);
            homeBottomFunction.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.VISIBLE);
            teacherClassFragment = TeacherClassFragment.newInstance();
        } else {
            emptyButton.setVisibility(View.GONE);
            homeBottomFunction.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            studentClassDynamicFragment = StudentClassDynamicFragment.newInstance();
        }

        presenter = new HomePopActivePresenter(this);

        // Home is always page 0 and mine page 3; pages 1 and 2 are the homework and class
        // fragments for the user's type.
        fragments.add(new HomeFragment());
        if (getUserModule().getUserType().equals("teacher")) {
            fragments.add(new TeacherHomeworkMainFragment());
            fragments.add(teacherClassFragment);
        } else {
            fragments.add(new StudentHomeworkMainFragment());
            fragments.add(studentClassDynamicFragment);
        }
        fragments.add(new MineFragment());

        bottomImages = new ImageView[]{homeBottomImage1, homeBottomImage2, homeBottomImage3, homeBottomImage4};
        bottomTexts = new TextView[]{homeBottomText1, homeBottomText2, homeBottomText3, homeBottomText4};
        imageSelectResources = new int[]{R.drawable.home_course_selected, R.drawable.home_practice_selected, R.drawable.home_class_selected, R.drawable.home_mine_selected};
        imageUnselectResources = new int[]{R.drawable.home_course_unselect, R.drawable.home_practice_unselect, R.drawable.home_class_unselect, R.drawable.home_mine_unselect};

        // A limit of 4 covers every page on either side of any other, so all four fragments stay
        // alive while tabs are switched.
        homeViewPager.setOffscreenPageLimit(4);

        viewPageAdapter = new HomeFragmentViewPagerAdapter(getSupportFragmentManager(), homeViewPager, fragments);

        // Swipes land here, keeping currentPage and the tab highlight in sync and playing the
        // tab's bounce.
        viewPageAdapter.setOnExtraPageChangeListener(new HomeFragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int position) {
                currentPage = position;
                controlBottomImage(position);
            }
        });

        // Tab 0 starts highlighted directly, without the scale animation that controlBottomImage
        // would play.
        bottomTexts[0].setTextColor(Color.parseColor("#43acf0"));
        bottomImages[0].setImageResource(imageSelectResources[0]);

        checkAppUpdate(0);

        qqPushManager = new QQPushManager(this);
        qqPushManager.initPushManager();

        updateUserInformation();

        // Teachers see a held push message at once; students instead get the account confirm
        // dialog after login, state 0, or otherwise the registration and mobile check.
        if (getUserModule().getUserType().equals("teacher")) {
            popNotificationEvent();
        } else {
            if (fromLogin) {
                showStudentHomeDialog(0);
            } else {
                showFirstRegisterDialog();
            }
        }
    }

    // dialogState: 0 = confirm account, 1 = bind mobile, 2 = complete registration
    public void showStudentHomeDialog(int dialogState) {
        // States 1 and 2 store false under the user's code in their preference before the dialog
        // appears; state 0 stores nothing.
        if (dialogState == 1) {
            StudentBindMobilePreferences.catchStudentId(this, getUserModule().getUserCode(), false);
        } else if (dialogState == 2) {
            StudentRegisterPreferences.catchNewStudentRegister(this, getUserModule().getUserCode(), false);
        }
        final StudentHomeConfirmDialog dialog = new StudentHomeConfirmDialog(this, dialogState);
        // The dialog cannot be dismissed without an answer, which comes back to onClick(boolean,
        // int) with the same state.
        dialog.setCancelable(false);
        dialog.setListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showFirstRegisterDialog() {
        // Example: on first registration, a mobile status other than 1 shows state 1 and status 1
        // shows state 2. Otherwise state 1 shows only when the mobile status is not 1 and the bind
        // flag for this user is set; in every other case no dialog appears.
        boolean isFirstRegister = StudentRegisterPreferences.getNewStudentRegister(this, getUserModule().getUserCode());
        if (isFirstRegister) {
            if (getUserModule().getMobileStatus() != 1) {
                showStudentHomeDialog(1);
            } else {
                showStudentHomeDialog(2);
            }
        } else if (getUserModule().getMobileStatus() != 1) {
            boolean bindMobile = StudentBindMobilePreferences.getBindByStudentId(this, getUserModule().getUserCode());
            if (bindMobile) {
                showStudentHomeDialog(1);
            }
        }
    }

    @Override
    public void onClick(boolean isOk, int dialogState) {
        if (dialogState == 0) {
            if (isOk) {
                showFirstRegisterDialog();
            } else {
                // Declining the account confirm clears the account and unregisters push before
                // finishing every activity, then opens login from this context.
                UserAccountManage.exitUserAccount(this);
                XGPushManager.unregisterPush(this);
                WisDomApplication.getInstance().getActivityManager().finishAllActivity();
                UserAccountManage.startLoginActivity(this, TeacherHomeActivity.class.getSimpleName(), true);
            }
        } else if (dialogState == 1) {
            if (isOk) {
                openActivity(BindingMobileActivity.class);
            }
            // This runs whether or not the user chose to bind, so a first registration moves on to
            // the state-2 dialog either way.
            boolean isFirstRegister = StudentRegisterPreferences.getNewStudentRegister(this, getUserModule().getUserCode());
            if (isFirstRegister) {
                showStudentHomeDialog(2);
            }
        } else if (dialogState == 2) {
            if (isOk) {
                openChooseSchoolActivity();
            }
        }
    }

    public void openChooseSchoolActivity() {
        // Concatenation with "" turns the id into a string. The choose screen, with FragmentState
        // 2, opens only when that string is empty or equals "-9".
        String schoolId = "" + getUserModule().getSchoolId();
        if (TextUtils.isEmpty(schoolId) || schoolId.equals("-9")) {
            Bundle b = new Bundle();
            b.putInt("FragmentState", 2);
            openActivity(TeacherClassManagementControlActivity.class, b);
        }
    }

    private void changeHomePage(int position) {
        // Switching pages always hides the teacher post panel first, so it never stays over a
        // newly chosen page.
        if (postView.getVisibility() != View.GONE) {
            postView.setVisibility(View.GONE);
        }
        currentPage = position;
        homeViewPager.setCurrentItem(position);
        controlBottomImage(position);
    }

    private void controlBottomImage(int position) {
        // Every tab is greyed first, then only the chosen one is coloured and animated.
        resetBottomImage();
        bottomTexts[position].setTextColor(Color.parseColor("#43acf0"));
        bottomImages[position].setImageResource(imageSelectResources[position]);
        startScaleAnim(bottomImages[position]);
    }

    private void resetBottomImage() {
        // The loop bound comes from bottomImages, and i also indexes bottomTexts and both resource
        // arrays.
        for (int i = 0; i < bottomImages.length; i++) {
            bottomTexts[i].setTextColor(Color.parseColor("#a5a5a5"));
            bottomImages[i].setImageResource(imageUnselectResources[i]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. Example: presses at 10000 and 11500 exit; presses
            // at 10000 and 12500 only show the toast again and restart the window from 12500.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                WisDomApplication.getInstance().exitApp(this);
            }
            // Back is always consumed here, so the default back handling never runs for this
            // screen.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void bindClick() {
        homeBottomView1.setOnClickListener(this);
        homeBottomView2.setOnClickListener(this);
        homeBottomView3.setOnClickListener(this);
        homeBottomView4.setOnClickListener(this);
        homeBottomFunction.setOnClickListener(this);

        postView.setOnClickListener(this);
        oralView.setOnClickListener(this);
        evalView.setOnClickListener(this);
        writtenView.setOnClickListener(this);
        objectiveView.setOnClickListener(this);
        littleExamView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap on the post panel itself does nothing; every other registered view is passed to
        // onClickViewAnimal.
        switch (view.getId()) {
            case R.id.teacher_post_view:
                break;

            default:
                onClickViewAnimal(view);
                break;
        }
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // The five homework entries set the type and open the posting screen. Each tab entry
        // either re-highlights the shown tab or switches pages.
        switch (view.getId()) {
            case R.id.oral_view:
                homeworkType = "oral";
                openTeacherPostHomeworkActivity();
                break;
            case R.id.eval_view:
                homeworkType = "evaluation";
                openTeacherPostHomeworkActivity();
                break;
            case R.id.objective_view:
                homeworkType = "objective";
                openTeacherPostHomeworkActivity();
                break;
            case R.id.written_view:
                homeworkType = "written";
                openTeacherPostHomeworkActivity();
                break;
            case R.id.little_exam_view:
                homeworkType = "exam";
                openTeacherPostHomeworkActivity();
                break;

            case R.id.home_bottom_view1:
                // Re-tapping the shown tab still hides the post panel and replays the tab
                // animation, but does not move the pager.
                if (currentPage == 0) {
                    if (postView.getVisibility() != View.GONE) {
                        postView.setVisibility(View.GONE);
                    }
                    controlBottomImage(0);
                } else {
                    changeHomePage(0);
                }
                break;

            case R.id.home_bottom_view2:
                if (currentPage == 1) {
                    if (postView.getVisibility() != View.GONE) {
                        postView.setVisibility(View.GONE);
                    }
                    controlBottomImage(1);
                } else {
                    changeHomePage(1);
                }
                break;

            case R.id.home_bottom_view3:
                if (currentPage == 2) {
                    if (postView.getVisibility() != View.GONE) {
                        postView.setVisibility(View.GONE);
                    }
                    controlBottomImage(2);
                } else {
                    changeHomePage(2);
                }
                break;

            case R.id.home_bottom_view4:
                if (currentPage == 3) {
                    if (postView.getVisibility() != View.GONE) {
                        postView.setVisibility(View.GONE);
                    }
                    controlBottomImage(3);
                } else {
                    changeHomePage(3);
                }
                break;

            // Showing the panel greys every tab but leaves currentPage unchanged, so the next tap
            // on that same tab takes the re-tap branch, which hides the panel and re-highlights
            // the tab.
            case R.id.home_bottom_function:
                if (postView.getVisibility() != View.VISIBLE) {
                    postView.setVisibility(View.VISIBLE);
                    resetBottomImage();
                }
                break;
        }
    }

    public void openTeacherPostHomeworkActivity() {
        Bundle b = new Bundle();
        b.putString("HomeworkType", homeworkType);
        // The request code must match the case in onActivityResult.
        openActivityForResult(TeacherPostHomeWorkActivity.class, b, TeacherHomeworkMainFragment.PostHomeWorkRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful post is handled: it simulates a tap on the second tab's view, which
        // takes the same click path as a user tap on that tab.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TeacherHomeworkMainFragment.PostHomeWorkRequest:
                    homeBottomView2.performClick();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A message that arrived with an intent suppresses one fetch of the latest push info;
        // later resumes fetch again.
        if (mQQMessageBean != null) {
            mQQMessageBean = null;
        } else {
            if (presenter != null) {
                presenter.getLatestPushInfo();
            }
        }
    }

    public void popNotificationEvent() {
        if (mQQMessageBean != null) {
            // Only the "link" and "package" push types open a resource. The message is marked as
            // popped and saved to history before the resource opens, and the link URL is copied
            // only when it is non-empty.
            if (mQQMessageBean.getPushType().equals("link") || mQQMessageBean.getPushType().equals("package")) {
                mQQMessageBean.setHasPop(true);
                NotificationHistoryPreferences.catchPushMessage(HomeActivity.this, mQQMessageBean);
                ResourceBean resource = new ResourceBean();
                resource.setProductType(mQQMessageBean.getPushType());
                if (mQQMessageBean.getLinkUrl() != null && !TextUtils.isEmpty(mQQMessageBean.getLinkUrl())) {
                    resource.setLinkUrl(mQQMessageBean.getLinkUrl());
                }
                resource.setProductName(mQQMessageBean.getTitle());
                resource.setProductId(mQQMessageBean.getObjectId());
                ProductOperationUtils.openProductResource(HomeActivity.this, resource, false, false);
            } else if (mQQMessageBean.getPushType().equals("homework")) {
            }

        }
    }

    private void openTimingPlayActivity() {
        Bundle b = new Bundle();
        // Both the sound book resource and the whole timing bean go to the player; timingPlayBean
        // must be non-null when this is called.
        b.putParcelable("ResourceBean", timingPlayBean.getSoundBook());
        b.putParcelable("TimingPlayBean", timingPlayBean);
        final Intent it = new Intent(HomeActivity.this, TeacherCourseSoundBookActivity.class);
        it.putExtras(b);
        HomeActivity.this.startActivity(it);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Forwards the reenter result to whichever class fragment this user type created.
        if (teacherClassFragment != null) {
            teacherClassFragment.onActivityReenter(resultCode, data);
        }

        if (studentClassDynamicFragment != null) {
            studentClassDynamicFragment.onActivityReenter(resultCode, data);
        }
    }

    public void startScaleAnim(ImageView iv) {
        // Each call replaces the field with a new set. Both axes go from 0.9 up to 1.1 and settle
        // at 1.0 over 400 ms at constant speed.
        scaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 0.9f, 1.1f, 1.0f);
        scaleX.setDuration(400);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 0.9f, 1.1f, 1.0f);
        scaleY.setDuration(400);
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.setInterpolator(new LinearInterpolator());
        scaleSet.start();
    }
}
