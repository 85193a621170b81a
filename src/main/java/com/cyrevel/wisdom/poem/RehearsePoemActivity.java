/*
 * Hosts a four-tab poem screen: it reads a PoemBriefBean from the intent extras and requests the
 * full PoemInfoBean by the brief's id. Once that request succeeds, it primes the audio control and
 * adds the body fragment. Tab clicks go to onClickViewAnimal, and the tab logic sits in
 * onViewClick, which updates tabState, repaints the tab icons and swaps fragments in one shared
 * container. Tabs 0, 2 and 3 reuse the body fragment, told which view to show through setTabState,
 * while tab 1 shows the rehearse fragment. While that fragment reports recording, the title and
 * tab bars are hidden and back navigation only shows a toast.
 */
package com.cyrevel.wisdom.poem;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PlayAudioRecordPoemControl;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PoemBriefBean;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetProductPoetryInfoEntry;

@SuppressWarnings("ALL")
public class RehearsePoemActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title_bar)
    AutoRelativeLayout titleBar;
    @BindView(R.id.tab_image1)
    ImageView tabImage1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_image2)
    ImageView tabImage2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.tab_image3)
    ImageView tabImage3;
    @BindView(R.id.tab_view3)
    AutoRelativeLayout tabView3;
    @BindView(R.id.tab_image4)
    ImageView tabImage4;
    @BindView(R.id.tab_view4)
    AutoRelativeLayout tabView4;
    @BindView(R.id.audio_view)
    PlayAudioRecordPoemControl audioView;

    @BindView(R.id.bottom_tab_view)
    AutoLinearLayout bottomTabView;

    private PoemBriefBean poemBriefBean;
    private PoemInfoBean poemInfoBean;
    /**
     * Holds the four tab icons in tab order, so index i matches tabState i and the same index in
     * imageSelect and imageSelected.
     */
    private ImageView[] tabImages;
    //0:诗词
    //1:演讲诵读
    //2:注释翻译
    //3:品评鉴赏
    private int tabState = 0;
    /**
     * Unselected icon for each tab, indexed by tabState; it must keep the same length and order as
     * tabImages and imageSelected.
     */
    private int[] imageSelect = {R.drawable.poem_body_select,
            R.drawable.poem_rehearse_select,
            R.drawable.poem_translation_select,
            R.drawable.poem_enjoy_select};
    /**
     * Selected icon for each tab, in the same order as imageSelect.
     */
    private int[] imageSelected = {R.drawable.poem_body_selected,
            R.drawable.poem_rehearse_selected,
            R.drawable.poem_translation_selected,
            R.drawable.poem_enjoy_selected};
    private GetProductPoetryInfoEntry getProductPoetryInfoEntry;
    private FragmentManager fm;
    private PoemBodyFragment poemBodyFragment;
    private RehearsePoemFragment rehearsePoemFragment;
    /**
     * Set only by the rehearse fragment's onRecordStateChange; while true, both the back arrow and
     * the hardware back key show a toast instead of finishing.
     */
    private boolean isRecording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_rehearse_layout);
        ButterKnife.bind(this);

        // Order matters: getBundleExtras must set poemBriefBean before initView starts
        // getProductPoetryInfo, which reads the brief's id.
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("PoemBriefBean")) {
            poemBriefBean = bundle.getParcelable("PoemBriefBean");
        }
    }


    @SuppressWarnings("deprecation")
    private void initView() {
        // Built after ButterKnife.bind, so the array holds the bound views rather than nulls.
        tabImages = new ImageView[]{tabImage1, tabImage2, tabImage3, tabImage4};
        fm = getSupportFragmentManager();
        //加载诗词实体
        getProductPoetryInfo();
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);
        tabView4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                // Same rule as onKeyDown, so the back arrow and the back key behave alike while
                // recording.
                if (isRecording) {
                    CommonUtils.showShortToast(this, "正在录音");
                } else {
                    finish();
                }
                break;
            case R.id.tab_view1:
                // Clicking the tab that is already active does nothing, so fragments are not
                // re-shown and audio is not paused again.
                if (tabState != 0) {
                    tabState = 0;
                    resetControlTab();
                    showPoemBodyFragment();
                }
                break;
            case R.id.tab_view2:
                // Without the poem info (still loading or failed) there is nothing to rehearse.
                if (tabState != 1 && poemInfoBean != null) {
                    tabState = 1;
                    resetControlTab();
                    showRehearsePoemFragment();
                }
                break;
            case R.id.tab_view3:
                if (tabState != 2) {
                    tabState = 2;
                    resetControlTab();
                    // Tabs 2 and 3 reuse the body fragment; showPoemBodyFragment passes the new
                    // tabState on to it.
                    showPoemBodyFragment();
                }
                break;
            case R.id.tab_view4:
                if (tabState != 3) {
                    tabState = 3;
                    resetControlTab();
                    showPoemBodyFragment();
                }
                break;
        }
    }

    private void resetControlTab() {
        // Resets all four icons, then marks only the current one; with tabState 2, indexes 0, 1
        // and 3 get imageSelect and index 2 gets imageSelected[2].
        for (int i = 0; i < tabImages.length; i++) {
            tabImages[i].setImageResource(imageSelect[i]);
        }
        tabImages[tabState].setImageResource(imageSelected[tabState]);
        //音频控件是否显示
        if (tabState == 0) {
            audioView.setVisibility(View.VISIBLE);
        } else {
            audioView.setVisibility(View.GONE);
            audioView.pauseCurrentAudio();
        }
    }

    private void initPoemBodyFragment() {
        //初始化音频
        audioView.initAudioPlay(poemInfoBean.getAudioUrl());
        FragmentTransaction ft = fm.beginTransaction();
        poemBodyFragment = PoemBodyFragment.newInstance(poemInfoBean);
        // The body fragment can toggle the audio control on and off without changing tabState.
        poemBodyFragment.setListener(new PoemBodyFragment.PlayAudioViewListener() {
            @Override
            public void onSetAudioViewVisible() {
                if (audioView.getVisibility() != View.VISIBLE) {
                    audioView.setVisibility(View.VISIBLE);
                } else {
                    audioView.setVisibility(View.GONE);
                }
            }
        });
        ft.add(R.id.fragment_container, poemBodyFragment, "poemBodyFragment");
        // commitAllowingStateLoss lets this run from the network callback even after the activity
        // state is saved, without throwing.
        ft.commitAllowingStateLoss();
    }

    private void showRehearsePoemFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        // Hides whichever fragments exist before the rehearse fragment is added or shown in the
        // same transaction.
        if (poemBodyFragment != null) {
            ft.hide(poemBodyFragment);
        }
        if (rehearsePoemFragment != null) {
            ft.hide(rehearsePoemFragment);
        }
        // Looked up by the same tag used in the add below, so an instance already in the manager
        // is reused; the listener is attached only when a new instance is created here.
        rehearsePoemFragment = (RehearsePoemFragment) fm.findFragmentByTag("tab2Fragment");
        if (rehearsePoemFragment == null) {
            rehearsePoemFragment = RehearsePoemFragment.newInstance(poemInfoBean);
            rehearsePoemFragment.setListener(new RehearsePoemFragment.RehearsePoemListener() {
                @Override
                public void onRecordStateChange(boolean isRecord) {
                    // INVISIBLE rather than GONE keeps the bars' space in the layout while
                    // recording.
                    isRecording = isRecord;
                    if (isRecord) {
                        titleBar.setVisibility(View.INVISIBLE);
                        bottomTabView.setVisibility(View.INVISIBLE);
                    } else {
                        titleBar.setVisibility(View.VISIBLE);
                        bottomTabView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onStartEvaluation() {
                    // Lets the rehearse fragment switch the screen to tab 1 when another tab is
                    // active.
                    if (tabState != 1) {
                        tabState = 1;
                        resetControlTab();
                        showRehearsePoemFragment();
                    }
                }
            });
        }
        // First call adds the fragment under its tag; later calls only show it again.
        if (!rehearsePoemFragment.isAdded()) {
            ft.add(R.id.fragment_container, rehearsePoemFragment, "tab2Fragment");
        } else {
            ft.show(rehearsePoemFragment);
        }
        ft.commitAllowingStateLoss();
    }


    private void showPoemBodyFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (rehearsePoemFragment != null) {
            ft.hide(rehearsePoemFragment);
        }
        // Before the poem info has loaded, poemBodyFragment is null and nothing is committed.
        if (poemBodyFragment != null) {
            // The transaction, including the hide above, is committed only when the body fragment
            // is not visible, for example when leaving tab 1; between tabs 0, 2 and 3 only
            // setTabState takes effect.
            if (!poemBodyFragment.isVisible()) {
                ft.show(poemBodyFragment);
                ft.commitAllowingStateLoss();
            }
            poemBodyFragment.setTabState(tabState);
        }

    }

    /**
     * 得到诗词实体
     */
    public void getProductPoetryInfo() {
        // The entry and its listener are created once and reused on later calls.
        if (getProductPoetryInfoEntry == null) {
            getProductPoetryInfoEntry = new GetProductPoetryInfoEntry(this, new GetProductPoetryInfoEntry.ProductPoetryInfoListener() {
                @Override
                public void onGetInfoFinish(String code, String message, PoemInfoBean poemInfoBean) {
                    // The progress dialog is dismissed on both success and failure.
                    dismissProgressDialog();
                    // Code "0" means success; any other code only toasts the returned message, and
                    // no fragment is added.
                    if (code.equals("0")) {
                        RehearsePoemActivity.this.poemInfoBean = poemInfoBean;
                        initPoemBodyFragment();
                    } else {
                        CommonUtils.showShortToast(RehearsePoemActivity.this, message);
                    }
                }
            });
        }
        // Concatenating with an empty string turns the numeric id into the String the request
        // takes.
        String poemId = "" + poemBriefBean.getId();
        showProgressDialog(this, "正在加载数据，请稍后...");
        getProductPoetryInfoEntry.getProductPoetryInfo(poemId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; only other keys go to the superclass.
        boolean eventConsumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                CommonUtils.showShortToast(this, "正在录音");
            } else {
                finish();
            }
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
        }
        return eventConsumed;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
