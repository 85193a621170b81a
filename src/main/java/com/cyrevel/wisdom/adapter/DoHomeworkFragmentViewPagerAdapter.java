/*
 * Feeds a ViewPager with one question fragment per topic, choosing the fragment class from the
 * topic's item type. As a FragmentStatePagerAdapter it may destroy off-screen pages and call
 * getItem again when they return. Each page is therefore built from topicBeanList, doState and the
 * showTranslation value at the moment it is made. setPrimaryItem records the page now shown, and
 * getCurrentFragment hands it back.
 */
package com.cyrevel.wisdom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.config.TopicTypeConfig;
import com.cyrevel.wisdom.homework.fragment.DoAxisFillBlankFragment;
import com.cyrevel.wisdom.homework.fragment.DoChoiceFragment;
import com.cyrevel.wisdom.homework.fragment.DoClassifyFragment;
import com.cyrevel.wisdom.homework.fragment.DoFillBlankFragment;
import com.cyrevel.wisdom.homework.fragment.DoJudgementFragment;
import com.cyrevel.wisdom.homework.fragment.DoMatchFragment;
import com.cyrevel.wisdom.homework.fragment.DoOralMathFragment;
import com.cyrevel.wisdom.homework.fragment.DoPinyinFillBlankFragment;
import com.cyrevel.wisdom.homework.fragment.DoSelectFillBlankFragment;
import com.cyrevel.wisdom.homework.fragment.DoSortFragment;
import com.cyrevel.wisdom.homework.fragment.DoXSOralFragment;

import java.util.List;

/**
 * One page per topic, each the question fragment of the topic's type, all in the same doState
 * (0 answer, 3 review with verdict, other values show the key). Oral pages start with the
 * translation shown or hidden as last set; pages already made follow the translation event.
 */
public class DoHomeworkFragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and not copied; getCount and getItem read it on each call.
     */
    private final List<TopicBean> topicBeanList;
    private final int doState;
    /**
     * Read only when an oral page is created, so changing it does not reach pages that already
     * exist.
     */
    private boolean showTranslation = true;
    private Fragment currentFragment;

    public DoHomeworkFragmentViewPagerAdapter(FragmentManager fragmentManager, List<TopicBean> topicBeanList, int doState) {
        super(fragmentManager);
        this.topicBeanList = topicBeanList;
        this.doState = doState;
    }

    /**
     * Takes effect on the next getItem call, including pages rebuilt after being destroyed off
     * screen.
     */
    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

    /**
     * The page the pager shows now.
     */
    public Fragment getCurrentFragment() {
        // Null until the pager first calls setPrimaryItem.
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page it shows, so the field follows each swipe.
        currentFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        TopicBean topicBean = topicBeanList.get(position);
        // A null item type becomes "" because switching on a null String throws
        // NullPointerException; "" then falls to the default.
        String itemType = topicBean.getItemType() == null ? "" : topicBean.getItemType();
        switch (itemType) {
            case TopicTypeConfig.SingleChoice:
            case TopicTypeConfig.MultipleChoice:
                return DoChoiceFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.Judgement:
                return DoJudgementFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.SelectFillBlank:
                return DoSelectFillBlankFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.PinyinBlank:
                return DoPinyinFillBlankFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.AxisFillBlank:
                return DoAxisFillBlankFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.OralMath:
                return DoOralMathFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.Classify:
                return DoClassifyFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.Match:
                return DoMatchFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.Drag:
                return DoSortFragment.newInstance(topicBean, doState);
            case TopicTypeConfig.OralWord:
            case TopicTypeConfig.OralSentence:
            case TopicTypeConfig.OralSection:
            case TopicTypeConfig.OralChinese:
            case TopicTypeConfig.OralExpression:
            case TopicTypeConfig.OralAnswer:
            case TopicTypeConfig.OralReadSing:
                // Only the oral types receive showTranslation.
                return DoXSOralFragment.newInstance(topicBean, doState, showTranslation);
            case TopicTypeConfig.FillBlank:
            // FillBlank and any unknown type, including "", get the fill-blank page.
            default:
                return DoFillBlankFragment.newInstance(topicBean, doState);
        }
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of throwing.
        return topicBeanList == null ? 0 : topicBeanList.size();
    }
}
