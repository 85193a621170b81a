/*
 * Hosts a three-tab poem screen whose tabs swap fragments in R.id.fragment_container. The integer
 * tabState (0, 1 or 2) is shared state: it indexes the label and underline arrays, stops a tap on
 * the current tab from doing anything, and decides which list fragment a filter popup updates. Tab
 * 0 shows a WaterDripFragment, which is removed whenever another tab opens. Tabs 1 and 2 show
 * PoemBriefListFragment instances created with "kb" and "kw"; these are hidden rather than
 * removed, so the same instances come back. A once-per-user introduction dialog can jump straight
 * to tab 1.
 */
package com.cyrevel.wisdom.poem;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PoemClassifyChoosePopuWindow;
import com.cyrevel.ui.PoemHomeConfirmDialog;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PoemAuthorBean;
import com.cyrevel.wisdom.bean.PoemGradeBean;
import com.cyrevel.wisdom.bean.PoemSubjectBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.preferences.PoemFirstDialogPreferences;

public class PoemMainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.tab_line1)
    View tabLine1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.tab_line2)
    View tabLine2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.tab_text3)
    TextView tabText3;
    @BindView(R.id.tab_line3)
    View tabLine3;
    @BindView(R.id.tab_view3)
    AutoRelativeLayout tabView3;
    @BindView(R.id.search_image)
    ImageView searchImage;
    @BindView(R.id.sign_records_text)
    TextView signRecordsText;
    @BindView(R.id.tab1_view)
    AutoRelativeLayout tab1View;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    @BindView(R.id.shadow_line)
    View shadowLine;

    /**
     * Support fragment manager, fetched once in initView; every tab switch builds its transaction
     * from it.
     */
    private FragmentManager fm;

    /**
     * Cached fragment references. Each is refreshed by tag lookup in the matching showTabNFragment
     * method and may be null until its tab is first opened, which is why the filter callbacks and
     * transactions check for null.
     */
    private WaterDripFragment waterDripFragment;
    private PoemBriefListFragment kbListFragment;
    private PoemBriefListFragment kwListFragment;
    /**
     * Replaced with a new popup instance on every tap of a filter label.
     */
    private PoemClassifyChoosePopuWindow popuWindow;

    /**
     * Index of the selected tab: 0 is the first tab, 1 the "kb" list, 2 the "kw" list. It starts
     * at 0 to match the fragment added in initView.
     */
    private int tabState = 0;
    /**
     * Parallel arrays filled in initView in tab order, so tabTexts[i] and tabLines[i] belong to
     * tab i.
     */
    private TextView[] tabTexts;
    private View[] tabLines;

    /**
     * ButterKnife.bind must run after setContentView so the views exist, and initView and
     * bindClicks both use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_main_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClicks();
    }

    private void getBundleExtras() {

    }

    /**
     * On a fresh start, adds the first-tab fragment under tag "tab1Fragment". After a restore, the
     * fragment manager brings back the fragments added earlier, so the tag lookups below pick them
     * up instead of adding duplicates.
     */
    private void initView(Bundle savedInstanceState) {
        tabTexts = new TextView[]{tabText1, tabText2, tabText3};
        tabLines = new View[]{tabLine1, tabLine2, tabLine3};

        fm = getSupportFragmentManager();
        waterDripFragment = (WaterDripFragment) fm.findFragmentByTag("tab1Fragment");
        kbListFragment = (PoemBriefListFragment) fm.findFragmentByTag("tab2Fragment");
        kwListFragment = (PoemBriefListFragment) fm.findFragmentByTag("tab3Fragment");
        if (savedInstanceState == null) {
            if (waterDripFragment == null) {
                waterDripFragment = WaterDripFragment.newInstance();
            }
            fm.beginTransaction().add(R.id.fragment_container, waterDripFragment, "tab1Fragment")
                    .commitAllowingStateLoss();
        }

        // The introduction flag is stored per user, keyed by the user id turned into a string (an
        // id of 42 becomes "42"). After the dialog is shown the flag is written as false, so it
        // appears only once for that user.
        boolean needIntroduction = PoemFirstDialogPreferences.getPoemFirstIntroduction(this, getUserModule().getUserId() + "");
        if (needIntroduction) {
            showPoemFirstTimeDialog();
            PoemFirstDialogPreferences.catchPoemFirstIntroduction(this, getUserModule().getUserId() + "", false);
        }
    }

    /**
     * The two filter labels share onClick with the tabs; onViewClick tells them apart by view id.
     */
    private void bindClicks() {
        backArrow.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        signRecordsText.setOnClickListener(this);
        searchImage.setOnClickListener(this);
    }

    /**
     * Clicks are handed to the inherited onClickViewAnimal rather than handled here; per-view
     * behavior lives in onViewClick.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    /**
     * Dispatches by view id. Each tab case returns early when that tab is already selected, so
     * repeated taps build no transactions. Otherwise it sets tabState first, because
     * resetControlTab and the filter popup read it. It then swaps the header: the first tab shows
     * tab1View, and the others show their own filter label.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab_view1:
                if (tabState == 0) {
                    return;
                }
                tabState = 0;
                tab1View.setVisibility(View.VISIBLE);
                tab2Text.setVisibility(View.GONE);
                tab3Text.setVisibility(View.GONE);
                resetControlTab();
                showTab1Fragment();
                break;
            case R.id.tab_view2:
                if (tabState == 1) {
                    return;
                }
                tabState = 1;
                tab1View.setVisibility(View.GONE);
                tab2Text.setVisibility(View.VISIBLE);
                tab3Text.setVisibility(View.GONE);
                resetControlTab();
                showTab2Fragment();
                break;
            case R.id.tab_view3:
                if (tabState == 2) {
                    return;
                }
                tabState = 2;
                tab1View.setVisibility(View.GONE);
                tab2Text.setVisibility(View.GONE);
                tab3Text.setVisibility(View.VISIBLE);
                resetControlTab();
                showTab3Fragment();
                break;
            // Both filter labels open the same popup; its mode comes from tabState.
            case R.id.tab2_text:
                showFilterPopuWindow();
                break;
            case R.id.search_image:
                openActivity(PoemSearchActivity.class);
                break;
            case R.id.sign_records_text:
                openActivity(PoemRecordsActivity.class);
                break;
            case R.id.tab3_text:
                showFilterPopuWindow();
                break;
            default:
                break;
        }
    }

    /**
     * The listener routes each choice to one tab. Grade choices always update the "kb" label and
     * fragment, subject choices always update the "kw" tab, and author choices go to whichever tab
     * tabState names. A null choice resets the label to its default text and clears that filter on
     * the fragment. The popup is shown below shadowLine only when tabState is 1 or 2; with
     * tabState 0 it is built but never shown.
     */
    private void showFilterPopuWindow() {
        popuWindow = new PoemClassifyChoosePopuWindow(this, new PoemClassifyChoosePopuWindow.PoemClassifyPopuListener() {
            @Override
            public void onGradeClick(PoemGradeBean poemGradeBean) {
                if (poemGradeBean != null) {
                    // Joins grade name and semester description with no separator.
                    tab2Text.setText(poemGradeBean.getGradeName() + poemGradeBean.getSemesterDesc());
                    if (kbListFragment != null) {
                        kbListFragment.setPoemGradeBean(poemGradeBean);
                    }
                } else {
                    tab2Text.setText("筛选");
                    if (kbListFragment != null) {
                        kbListFragment.setPoemGradeBean(null);
                    }
                }
            }

            @Override
            public void onAuthorClick(PoemAuthorBean poemAuthorBean) {
                if (tabState == 1) {
                    if (poemAuthorBean != null) {
                        tab2Text.setText(poemAuthorBean.getAuthor());
                        if (kbListFragment != null) {
                            kbListFragment.setPoemAuthorBean(poemAuthorBean);
                        }
                    } else {
                        tab2Text.setText("筛选");
                        if (kbListFragment != null) {
                            kbListFragment.setPoemAuthorBean(null);
                        }
                    }
                } else if (tabState == 2) {
                    if (poemAuthorBean != null) {
                        tab3Text.setText(poemAuthorBean.getAuthor());
                        if (kwListFragment != null) {
                            kwListFragment.setPoemAuthorBean(poemAuthorBean);
                        }
                    } else {
                        tab3Text.setText("筛选");
                        if (kwListFragment != null) {
                            kwListFragment.setPoemAuthorBean(null);
                        }
                    }
                }
            }

            @Override
            public void onSubjectClick(PoemSubjectBean poemSubjectBean) {
                if (poemSubjectBean != null) {
                    tab3Text.setText(poemSubjectBean.getClName());
                    if (kwListFragment != null) {
                        kwListFragment.setPoemSubjectBean(poemSubjectBean);
                    }
                } else {
                    tab3Text.setText("筛选");
                    if (kwListFragment != null) {
                        kwListFragment.setPoemSubjectBean(null);
                    }
                }
            }
        });
        if (tabState == 1) {
            popuWindow.show(shadowLine, "kb");
        } else if (tabState == 2) {
            popuWindow.show(shadowLine, "kw");
        }
    }

    /**
     * Greys every label and hides every underline, then highlights the selected one. With tabState
     * 2, tabText3 becomes #333333 and tabLine3 turns visible, while the other two stay #808080 and
     * hidden.
     */
    private void resetControlTab() {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(Color.parseColor("#808080"));
            tabLines[i].setVisibility(View.GONE);
        }
        tabTexts[tabState].setTextColor(Color.parseColor("#333333"));
        tabLines[tabState].setVisibility(View.VISIBLE);
    }

    /**
     * Hides both list fragments and adds or shows the first-tab fragment. Once another tab has
     * removed it, the tag lookup returns null, so a fresh WaterDripFragment is created each time
     * the user comes back.
     */
    private void showTab1Fragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (kbListFragment != null) {
            ft.hide(kbListFragment);
        }
        if (kwListFragment != null) {
            ft.hide(kwListFragment);
        }
        waterDripFragment = (WaterDripFragment) fm.findFragmentByTag("tab1Fragment");
        if (waterDripFragment == null) {
            waterDripFragment = WaterDripFragment.newInstance();
        }

        // isAdded separates a first add from re-showing a fragment that is only hidden.
        if (!waterDripFragment.isAdded()) {
            ft.add(R.id.fragment_container, waterDripFragment, "tab1Fragment");
        } else {
            ft.show(waterDripFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the first-tab fragment instead of hiding it and hides the "kw" list. It reuses the
     * "kb" list found under "tab2Fragment", so the instance holding its filters survives tab
     * switches; a new one with mode "kb" is made only when none is found.
     */
    private void showTab2Fragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (waterDripFragment != null) {
            ft.remove(waterDripFragment);
        }
        if (kwListFragment != null) {
            ft.hide(kwListFragment);
        }
        kbListFragment = (PoemBriefListFragment) fm.findFragmentByTag("tab2Fragment");
        if (kbListFragment == null) {
            kbListFragment = PoemBriefListFragment.newInstance("kb");
        }
        if (!kbListFragment.isAdded()) {
            ft.add(R.id.fragment_container, kbListFragment, "tab2Fragment");
        } else {
            ft.show(kbListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Mirrors showTab2Fragment for the "kw" list under tag "tab3Fragment".
     */
    private void showTab3Fragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (waterDripFragment != null) {
            ft.remove(waterDripFragment);
        }
        if (kbListFragment != null) {
            ft.hide(kbListFragment);
        }
        kwListFragment = (PoemBriefListFragment) fm.findFragmentByTag("tab3Fragment");
        if (kwListFragment == null) {
            kwListFragment = PoemBriefListFragment.newInstance("kw");
        }
        if (!kwListFragment.isAdded()) {
            ft.add(R.id.fragment_container, kwListFragment, "tab3Fragment");
        } else {
            ft.show(kwListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirming the dialog calls performClick on tabView2, which fires the same click listener as
     * a user tap and so switches to the "kb" tab.
     */
    public void showPoemFirstTimeDialog() {
        PoemHomeConfirmDialog dialog = new PoemHomeConfirmDialog(this, 0);
        dialog.setListener(new PoemHomeConfirmDialog.PoemDialogConfirmListener() {
            @Override
            public void onClick(boolean isOk, int dialogState) {
                if (isOk) {
                    tabView2.performClick();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
