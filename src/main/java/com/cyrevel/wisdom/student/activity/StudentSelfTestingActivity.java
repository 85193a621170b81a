/*
 * Hosts the student self-test flow in one fragment container and switches between a catalog
 * chooser fragment and a book chooser fragment. getBundleExtras reads a HomeIconBean from the
 * extras. When a ResourceBean is passed, it also copies that bean into a ResourcePackageBean,
 * fills in a HomeIconBean if none was given, and clears showChosenBook. initView then adds the
 * catalog fragment with these values, or re-sets the listeners on restored fragments. The catalog
 * fragment calls onOpenBookChooseFragment to hide itself and show the book chooser on the back
 * stack, and onChooseBookFinish returns the chosen book to the catalog fragment and pops that
 * entry.
 */
package com.cyrevel.wisdom.student.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.bean.ResourcePracticeModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.student.fragment.StudentSTBookChooseFragment;
import com.cyrevel.wisdom.student.fragment.StudentSTCatalogChooseFragment;

public class StudentSelfTestingActivity extends BaseActivity implements StudentSTCatalogChooseFragment.StudentSelfTestListener {
    private FragmentManager fm;
    private StudentSTCatalogChooseFragment studentSTCatalogChooseFragment;
    private StudentSTBookChooseFragment bookChooseFragment;
    private HomeIconBean iconBean = null;
    private ResourceBean resourceBean = null;
    private ResourcePackageBean resourcePackageBean = null;
    /**
     * Stays true when the screen is opened from the category screen. It becomes false only when a
     * ResourceBean arrives, and it is passed to the catalog fragment as its third argument.
     */
    private boolean showChosenBook=true;
    private ResourcePracticeModelBean modelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment_standard_layout);
        getBundleExtras();
        initView(savedInstanceState);
    }


    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("HomeIconBean")) {
            // The key must match the one used by
            // StudentOptimizationTestClassifyActivity.openSelfTestingActivity.
            iconBean = b.getParcelable("HomeIconBean");
        }

        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
            if (resourceBean!=null){
                // Only the six fields copied here reach the fragments; other ResourceBean fields
                // are dropped.
                resourcePackageBean=new ResourcePackageBean();
                resourcePackageBean.setProductName(resourceBean.getProductName());
                resourcePackageBean.setBookId(resourceBean.getBookId());
                resourcePackageBean.setId(resourceBean.getId());
                resourcePackageBean.setProductIcon(resourceBean.getProductIcon());
                resourcePackageBean.setGrade(resourceBean.getGrade());
                resourcePackageBean.setDisciplineCode(resourceBean.getDisciplineCode());

                // A HomeIconBean from the extras takes priority. Otherwise the product type "oral"
                // gives tcode "evaluation", and any other type takes its code and name from a
                // ResourcePracticeModelBean.
                if (iconBean==null){
                    iconBean=new HomeIconBean();
                    if (resourceBean.getProductType()!=null&&resourceBean.getProductType().equals("oral")){
                        iconBean.setTcode("evaluation");
                        iconBean.setTitle("口语评测");
                    }else {
                        // If that extra is absent or null, iconBean stays a new bean with no tcode
                        // or title set.
                        if (b.containsKey("ResourcePracticeModelBean")){
                            modelBean=b.getParcelable("ResourcePracticeModelBean");
                            if (modelBean!=null){
                                iconBean.setTcode(modelBean.getModelType());
                                iconBean.setTitle(modelBean.getModelName());
                            }
                        }
                    }
                }
                showChosenBook=false;
            }
        }
    }

    private void initView(Bundle savedInstanceState) {
        fm = getSupportFragmentManager();
        // On a fresh start the catalog fragment is created and added. After recreation the
        // FragmentManager restores the fragments, so only their listeners are set again on the
        // instances found by tag.
        if (savedInstanceState == null) {
            if (studentSTCatalogChooseFragment == null) {
                studentSTCatalogChooseFragment = StudentSTCatalogChooseFragment.newInstance(iconBean, resourcePackageBean,showChosenBook);
                studentSTCatalogChooseFragment.setListener(this);
                fm.beginTransaction().add(R.id.fragment_container, studentSTCatalogChooseFragment, "StudentSTCatalogChooseFragment").commit();
            }
        } else {
            studentSTCatalogChooseFragment = (StudentSTCatalogChooseFragment) fm.findFragmentByTag("StudentSTCatalogChooseFragment");
            if (studentSTCatalogChooseFragment != null) {
                studentSTCatalogChooseFragment.setListener(this);
            }
            bookChooseFragment = (StudentSTBookChooseFragment) fm.findFragmentByTag("StudentSTBookChooseFragment");
            if (bookChooseFragment != null) {
                bookChooseFragment.setListener(this);
            }
        }
    }

    @Override
    public void onOpenBookChooseFragment(ResourcePackageBean chooseBook) {
        FragmentTransaction ft = fm.beginTransaction();
        if (studentSTCatalogChooseFragment != null) {
            ft.hide(studentSTCatalogChooseFragment);
        }

        // An existing book chooser is reused by tag and only gets the new book, so opening it
        // repeatedly never adds a second instance.
        bookChooseFragment = (StudentSTBookChooseFragment) fm.findFragmentByTag("StudentSTBookChooseFragment");
        if (bookChooseFragment == null) {
            bookChooseFragment = StudentSTBookChooseFragment.newInstance(iconBean, chooseBook);
            bookChooseFragment.setListener(this);
        } else {
            bookChooseFragment.setChosenBook(chooseBook);
        }
        // isAdded tells a new instance, which must be added, from a hidden one, which only needs
        // to be shown.
        if (!bookChooseFragment.isAdded()) {
            ft.add(R.id.fragment_container, bookChooseFragment, "StudentSTBookChooseFragment");
        } else {
            ft.show(bookChooseFragment);
        }
        // The back stack entry lets Back undo this hide and show.
        ft.addToBackStack(null);
        // commitAllowingStateLoss still commits after the activity state has been saved, but the
        // change can be lost if the activity is later restored from that state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onChooseBookFinish(ResourcePackageBean chooseBook) {
        FragmentTransaction ft = fm.beginTransaction();
        if (bookChooseFragment != null) {
            ft.hide(bookChooseFragment);
        }

        // Looked up by tag so the fragment instance held by the FragmentManager receives the
        // chosen book.
        studentSTCatalogChooseFragment = (StudentSTCatalogChooseFragment) fm.findFragmentByTag("StudentSTCatalogChooseFragment");
        if (studentSTCatalogChooseFragment != null) {
            studentSTCatalogChooseFragment.setChosenBook(chooseBook);
        }

        if (!studentSTCatalogChooseFragment.isVisible()) {
            ft.show(studentSTCatalogChooseFragment);
        }
        // Drops the entry added when the book chooser opened, so back leaves the catalog.
        fm.popBackStack();
        ft.commitAllowingStateLoss();

    }
}
