/*
 * Shows the child regions of one parent region as a list grouped by first letter, with a side
 * letter bar for jumping to a group. newInstance puts the parent id into the arguments, and
 * onCreate reads it back. onCreateView binds the views, sets up the adapter and the letter bar,
 * then requests the children through GetRegionInfoListByPidEntry. onGetListFinish receives the
 * result and feeds the adapter and the letter bar from the same list. Choosing a region hands its
 * id to the ClassManageControlListener so the parent can open school selection.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.SlideBar;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RegionAreaCategoryRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.RegionAreaBean;
import com.cyrevel.wisdom.bean.RegionAreaFirstLetterBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetRegionInfoListByPidEntry;
import com.cyrevel.wisdom.im.ClassManageControlListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, as the receiver of the region request and as the adapter's
 * item listener.
 */
public class RegionAreaChooseFragment extends BaseFragment implements View.OnClickListener, GetRegionInfoListByPidEntry.GetRegionInfoListListener, RegionAreaCategoryRecyclerAdapter.RegionAreaCategoryListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.region_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.slide_bar)
    SlideBar areaSlideBar;

    /**
     * First letters shown by the slide bar, in the same order as firstLetterList; initLetterList
     * rebuilds this list in place.
     */
    private List<String> letterList = new ArrayList<>();

    //适配器
    private RegionAreaCategoryRecyclerAdapter adapter;
    //布局管理器
    private LinearLayoutManager linearLayoutManager;

    private GetRegionInfoListByPidEntry getRegionInfoListByPidEntry;
    /**
     * Stays empty unless onCreate finds the argument; the request is sent with whatever value ends
     * up here.
     */
    private String regionParentId = "";

    //父界面控制
    private ClassManageControlListener listener;

    /**
     * Replaced, not copied, by the list from a successful response, and the adapter is given that
     * same list object.
     */
    private List<RegionAreaFirstLetterBean> firstLetterList = new ArrayList<>();

    /**
     * The system recreates fragments through a public no-argument constructor, which is why the
     * parent id travels in the arguments instead.
     */
    public RegionAreaChooseFragment() {
    }


    /**
     * @param regionParentId 父级地区id
     * @return 获取实例
     */
    public static RegionAreaChooseFragment newInstance(String regionParentId) {
        RegionAreaChooseFragment f = new RegionAreaChooseFragment();
        Bundle b = new Bundle();
        // Read back under this same key in onCreate.
        b.putString("RegionParentId", regionParentId);
        f.setArguments(b);
        return f;
    }

    /**
     * Optional; if it is never set, item taps do nothing.
     */
    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // A missing key leaves the id empty, and an empty or null value only shows a toast;
        // loading goes ahead either way.
        if (b != null) {
            if (b.containsKey("RegionParentId")) {
                regionParentId = b.getString("RegionParentId");
                if (TextUtils.isEmpty(regionParentId)) {
                    CommonUtils.showShortToast(getActivity(), "缺少必要参数");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container with attachToRoot false, so the root's layout params come
        // from the parent without attaching it here.
        View view = inflater.inflate(R.layout.fragment_region_area_choose_layout, container, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClicks();
        return view;
    }

    /**
     * 绑定点击事件
     */
    private void bindClicks() {
        backArrow.setOnClickListener(this);
    }

    /**
     * 进行数据初始化，绑定数据等
     */
    private void initViews() {
        // The adapter gets this fragment as its item listener, which is how taps reach
        // onItemClick.
        adapter = new RegionAreaCategoryRecyclerAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        areaSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. The adapter returns -1
                // when no group starts with it, and then the list does not move; otherwise an
                // offset of 0 puts that group's first row at the top.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }

            }
        });

        // The load starts last, once the adapter and the letter bar exist to receive the result.
        getRegionInfoList();
    }

    /**
     * 将firstLetterList中的字母信息全部添加到letterList中
     */
    public void initLetterList() {
        // Cleared first so that a repeated load does not add the letters twice; a null or empty
        // firstLetterList leaves it empty.
        letterList.clear();
        if (firstLetterList != null && firstLetterList.size() != 0) {
            for (RegionAreaFirstLetterBean firstLetterBean : firstLetterList) {
                letterList.add(firstLetterBean.getFirstLetter());
            }
        }
    }

    /**
     * 调用getRegionInfoListByPid接口，获取子级地区列表
     */
    public void getRegionInfoList() {
        // Created on the first call and reused for later loads.
        if (getRegionInfoListByPidEntry == null) {
            getRegionInfoListByPidEntry = new GetRegionInfoListByPidEntry(getActivity(), this);
        }
        String pid = regionParentId;
        // onGetListFinish closes this dialog on both success and error.
        showProgressDialog("正在加载数据，请稍后...");
        getRegionInfoListByPidEntry.getRegionInfoListByPid(pid);
    }

    @Override
    public void onGetListFinish(String code, String message, List<RegionAreaFirstLetterBean> dataList) {
        dismissProgressDialog();
        // Code "0" means success; any other code shows the returned message and leaves the earlier
        // list and letters on screen.
        if (code.equals("0")) {
            firstLetterList = dataList;
            initLetterList();
            // The letter bar and the adapter get the same list, so each letter lines up with the
            // group the adapter reports for it.
            areaSlideBar.setLetterList(letterList);
            adapter.setDataList(firstLetterList);
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                //返回上一界面
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(RegionAreaBean data) {
        // The region id is turned into a String by concatenation before it is handed to the
        // listener.
        if (listener != null) {
            //打开学校选择界面
            listener.openSchoolChooseFragment(data.getId() + "");
        }
    }
}
