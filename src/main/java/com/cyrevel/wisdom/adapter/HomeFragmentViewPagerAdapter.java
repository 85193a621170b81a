/*
 * Backs a ViewPager with a fixed list of fragments and reports page selection to one optional
 * listener. The constructor does all the wiring on the given pager, so callers only build it and,
 * if they want, set the extra listener afterwards. Only onPageSelected is forwarded, and the
 * scroll callbacks are left empty.
 */
package com.cyrevel.wisdom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The home screen's pages. It installs itself on the given pager and tells the extra listener
 * which page became current, however the page changed.
 */
public class HomeFragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final List<Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public HomeFragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // The fragments field is assigned first because the pager may start asking for pages as
        // soon as it holds this adapter.
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held by reference, so its size and order must stay in step with what the
        // pager was told. FragmentPagerAdapter calls this only when that page's fragment is not
        // already attached.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The listener is null until setOnExtraPageChangeListener is called, so selections made
        // before then are dropped.
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }
}
