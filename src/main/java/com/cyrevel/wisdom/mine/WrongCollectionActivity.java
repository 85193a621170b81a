/*
 * Hosts a two-tab screen over the wrong-answer collection: a back arrow, two tab headers and a
 * subject picker above one fragment container. Switching tabs hides the visible list fragment and
 * shows or adds the other. Each fragment is looked up by its tag, so one the manager restored is
 * reused rather than duplicated. The subject picked in the bottom popup is stored as a code and
 * pushed to whichever tab fragments exist, and a newly created tab fragment starts with the
 * current code. Activity results are forwarded to both fragments, which decide for themselves
 * whether to reload.
 */
package com.cyrevel.wisdom.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;

public class WrongCollectionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;
    @BindView(R.id.select_discipline)
    TextView selectDiscipline;
    @BindView(R.id.select_discipline_view)
    AutoRelativeLayout selectDisciplineView;

    /**
     * Request code used when a list fragment opens the preview screen; the catalog fragment
     * compares an incoming result against it before flagging a reload.
     */
    public static final int Student_Delete_Wrong_Collection_Request = 0x74;

    /**
     * Index of the visible tab: 0 for the first list, 1 for the catalog list. The click handler
     * compares against it, so tapping the active tab commits nothing.
     */
    private int currentState = 0;

    private FragmentManager fm;
    /**
     * Either field may be null; the catalog fragment stays null until the second tab is first
     * opened, so every use is null-checked.
     */
    private WrongCollectionLastListFragment wrongCollectionLastListFragment;
    private WrongCollectionAllCatalogListFragment wrongCollectionAllCatalogListFragment;

    private ScreenBottomStandardPopuWindow popuWindow;
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Starts at the code for position 0 of the picker list.
     */
    private String disciplineCode = "English";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_collection_layout);

        ButterKnife.bind(this);
        initView(savedInstanceState);
        bindClick();
    }

    private void initView(Bundle savedInstanceState) {
        fm = getSupportFragmentManager();

        // On recreation the fragment manager restores the tab fragments itself, so adding here
        // would stack a duplicate. The fields are then set by looking the restored fragments up
        // by tag.
        if (savedInstanceState == null) {
            if (wrongCollectionLastListFragment == null) {
                wrongCollectionLastListFragment = WrongCollectionLastListFragment.newInstance(disciplineCode);
            }

            // Only the first tab is added at start; the catalog fragment is created lazily on the
            // first switch. commitAllowingStateLoss does not throw if state was already saved, but
            // the change may then be lost on restore.
            fm.beginTransaction().add(R.id.fragment_container, wrongCollectionLastListFragment, "tab1Fragment").commitAllowingStateLoss();
        } else {
            wrongCollectionLastListFragment = (WrongCollectionLastListFragment) fm.findFragmentByTag("tab1Fragment");
            // Returns null if the catalog tab was never opened before recreation.
            wrongCollectionAllCatalogListFragment = (WrongCollectionAllCatalogListFragment) fm.findFragmentByTag("tab2Fragment");
        }
        // Label order must match the position switch below: positions 0, 1 and 2 map to the codes
        // English, Chinese and Math.
        dataList.add("英语");
        dataList.add("语文");
        dataList.add("数学");
        popuWindow = new ScreenBottomStandardPopuWindow(this, new ScreenBottomStandardPopuWindow.OnScreenBottomListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        disciplineCode = "English";
                        break;
                    case 1:
                        disciplineCode = "Chinese";
                        break;
                    case 2:
                        disciplineCode = "Math";
                        break;
                }
                selectDiscipline.setText(dataList.get(position));
                // Each existing fragment gets the new code; the catalog fragment's
                // setDisciplineCode reloads from page 1 straight away.
                if (wrongCollectionLastListFragment != null) {
                    wrongCollectionLastListFragment.setDisciplineCode(disciplineCode);
                }
                if (wrongCollectionAllCatalogListFragment != null) {
                    wrongCollectionAllCatalogListFragment.setDisciplineCode(disciplineCode);
                }
            }
        });
        popuWindow.setTitle("选择学科");
        popuWindow.setDataList(dataList);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDisciplineView.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handed to the base class through onClickViewAnimal; the per-view actions live
        // in the onViewClick override.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab_view1:
                // Example: with tab 2 active (state 1), tapping tab 1 sets state 0, recolors the
                // headers and swaps the fragments; a second tap on tab 1 does nothing.
                if (currentState != 0) {
                    currentState = 0;
                    changeTabView(currentState);
                    showTab1Fragment();
                }
                break;
            case R.id.tab_view2:
                if (currentState != 1) {
                    currentState = 1;
                    changeTabView(currentState);
                    showTab2Fragment();
                }
                break;
            case R.id.select_discipline_view:
                popuWindow.show(v);
                break;
        }
    }

    private void showTab1Fragment() {
        // Hiding one fragment and showing or adding the other go into one transaction, so the swap
        // is applied as a single change.
        FragmentTransaction ft = fm.beginTransaction();

        if (wrongCollectionAllCatalogListFragment != null) {
            ft.hide(wrongCollectionAllCatalogListFragment);
        }

        // The tag lookup picks up an instance the manager restored or already holds, instead of
        // relying only on the field.
        wrongCollectionLastListFragment = (WrongCollectionLastListFragment) fm.findFragmentByTag("tab1Fragment");

        if (wrongCollectionLastListFragment == null) {
            wrongCollectionLastListFragment = WrongCollectionLastListFragment.newInstance(disciplineCode);
        }

        // A fragment already in the manager is only shown again, which keeps its loaded list;
        // adding it a second time would throw.
        if (!wrongCollectionLastListFragment.isAdded()) {
            ft.add(R.id.fragment_container, wrongCollectionLastListFragment, "tab1Fragment");
        } else {
            ft.show(wrongCollectionLastListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showTab2Fragment() {
        FragmentTransaction ft = fm.beginTransaction();

        if (wrongCollectionLastListFragment != null) {
            ft.hide(wrongCollectionLastListFragment);
        }

        // A newly created catalog fragment takes the current subject code through its arguments.
        wrongCollectionAllCatalogListFragment = (WrongCollectionAllCatalogListFragment) fm.findFragmentByTag("tab2Fragment");

        if (wrongCollectionAllCatalogListFragment == null) {
            wrongCollectionAllCatalogListFragment = WrongCollectionAllCatalogListFragment.newInstance(disciplineCode);
        }

        if (!wrongCollectionAllCatalogListFragment.isAdded()) {
            ft.add(R.id.fragment_container, wrongCollectionAllCatalogListFragment, "tab2Fragment");
        } else {
            ft.show(wrongCollectionAllCatalogListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Colors the active header with the first color and the other header with the second; a state
     * other than 0 or 1 changes neither.
     */
    private void changeTabView(int tabState) {
        switch (tabState) {
            case 0:
                tabText1.setTextColor(Color.parseColor("#44adf1"));
                tabText2.setTextColor(Color.parseColor("#323232"));
                break;
            case 1:
                tabText1.setTextColor(Color.parseColor("#323232"));
                tabText2.setTextColor(Color.parseColor("#44adf1"));
                break;

        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (wrongCollectionLastListFragment != null) {
            wrongCollectionLastListFragment.onActivityReenter(resultCode, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both fragments get every result. The catalog fragment acts only on RESULT_OK with
        // Student_Delete_Wrong_Collection_Request, and even then only flags a reload that its
        // onResume performs.
        super.onActivityResult(requestCode, resultCode, data);
        if (wrongCollectionAllCatalogListFragment != null) {
            wrongCollectionAllCatalogListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (wrongCollectionLastListFragment != null) {
            wrongCollectionLastListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
