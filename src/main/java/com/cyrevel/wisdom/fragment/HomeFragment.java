/*
 * Builds the home screen, which has a banner carousel, a four-column icon grid, two course module
 * views run by presenters, a poem entry image and a search bar that shows a hot word. onCreateView
 * sizes the banner and the poem image from the screen width, binds the views and then calls
 * initViews. initViews wires the listeners and starts three requests: icons, banners and hot
 * words. The listener callbacks for those requests replace the shared list fields and refresh the
 * matching views. Pull-to-refresh reloads the banners and both modules, and the banner callback
 * closes the refresh header. The lifecycle methods start and stop banner auto-turning, pick a new
 * hot word, and show the audio indicator while the application holds an MP3 bean.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.header.TaurusHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.FullyGridLayoutManager;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.NetworkImageHolderView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.HomeIconRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.HomeIconCatalogBean;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.LittleToolsActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.MP3FileBean;
import com.cyrevel.wisdom.course.activity.KbReadingListActivity;
import com.cyrevel.wisdom.course.activity.MicroClassListActivity;
import com.cyrevel.wisdom.course.activity.ResourceSearchActivity;
import com.cyrevel.wisdom.course.activity.ResourceTypeFilterActivity;
import com.cyrevel.wisdom.course.activity.StraightANoteListActivity;
import com.cyrevel.wisdom.entry.GetHomeBannerListEntry;
import com.cyrevel.wisdom.entry.GetHomeIconListEntry;
import com.cyrevel.wisdom.entry.GetHotWordListEntry;
import com.cyrevel.wisdom.poem.PoemMainActivity;
import com.cyrevel.wisdom.preferences.HomeIconPreferences;
import com.cyrevel.wisdom.presenter.HomeCourseModuleViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the result listener for all three request entries, so
 * each response arrives in one of the on...Finish methods below.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        GetHomeBannerListEntry.GetBannerListListener,
        GetHomeIconListEntry.GetHomeIconListListener,
        GetHotWordListEntry.GetHotWordListListener {

    /**
     * Fields marked with BindView are filled when ButterKnife.bind runs in onCreateView, so no
     * view field may be used before that call.
     */
    @BindView(R.id.search_bar_view)
    AutoRelativeLayout searchBar;
    @BindView(R.id.top_right_image)
    SimpleDraweeView topRightImage;
    @BindView(R.id.convenient_banner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.resource_type_recycler_view)
    RecyclerView resourceTypeRecyclerView;
    @BindView(R.id.kt_module_view)
    View ktModuleView;
    @BindView(R.id.kw_module_view)
    View kwModuleView;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.title_bar_bg)
    View titleBarBg;
    @BindView(R.id.title_bar)
    AutoRelativeLayout titleBar;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.poem_image)
    SimpleDraweeView poemImage;

    private HomeIconRecyclerAdapter resourceTypeAdapter;

    /**
     * Module type 0 drives ktModuleView and type 1 drives kwModuleView. Both are fed icon lists by
     * setHomeIconList and reloaded on pull-to-refresh.
     */
    private HomeCourseModuleViewPresenter ktPresenter, kwPresenter;

    /**
     * These lists start empty rather than null, so onResume, getIconListByType and the click
     * handlers can run before any response arrives. The callbacks replace the references with the
     * lists they receive.
     */
    private List<ResourceBean> bannerList = new ArrayList<>();
    private List<HomeIconCatalogBean> iconCatalogList = new ArrayList<>();
    private List<HomeIconBean> topIconList = new ArrayList<>();
    private List<HotWordBean> hotWordList = new ArrayList<>();

    /**
     * Set to true by the pull-to-refresh listener. While it is true, each banner response calls
     * finishRefresh.
     */
    private boolean isRefresh = false;
    // 获取轮播图entry
    private GetHomeBannerListEntry getHomeBannerListEntry;
    /**
     * The request entries are created lazily on first use and reused on later calls.
     */
    private GetHomeIconListEntry getHomeIconListEntry;
    private GetHotWordListEntry getHotWordListEntry;
    /**
     * Read again from the application on each resume and on each click of the top-right image.
     */
    private MP3FileBean mMP3FileBean;

    /**
     * Holds -1 until onCreateView stores the measured width, which initViewHeight then reads.
     */
    private int screenWidth = -1;
    /**
     * Index into hotWordList of the word shown in searchText. It stays -1 until a hot word list
     * arrives and is passed on to the search screen.
     */
    private int randomNum = -1;

    public static HomeFragment newInstance() {
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the initViewHeight calls below, because they size views from this value.
        // The first element of the returned size array is used.
        this.screenWidth = ScreenUtils.getScreenSize(getActivity(), false)[0];
        View view = inflater.inflate(R.layout.fragment_home_layout, null, false);
        ButterKnife.bind(this, view);
        // For a width of 1080, the banner height is 1080 * 600 / 1250 = 518.4, truncated to 518.
        // The poem image height is 1080 * 475 / 1250 = 410.4, truncated to 410.
        initViewHeight(convenientBanner, 600.0 / 1250, 0, AutoUtils.transformValue(20));
        initViewHeight(poemImage, 475.0 / 1250, AutoUtils.transformValue(20), AutoUtils.transformValue(20));
        // initViews touches the bound views, so it has to follow ButterKnife.bind.
        initViews();
        bindClick();
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Configures the icon grid, the two module presenters, the scroll fade of the title bar and
     * the refresh layout, then sends the three initial requests.
     */
    private void initViews() {
        ImageLoader.loadDrawable(poemImage, R.drawable.home_poem_image);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        resourceTypeRecyclerView.setLayoutManager(gridLayoutManager);
        resourceTypeAdapter = new HomeIconRecyclerAdapter(getActivity());
        resourceTypeAdapter.setHasLine(true);
        resourceTypeAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos indexes topIconList, the same list handed to the adapter in setHomeIconList,
                // so grid positions line up with the beans.
                HomeIconBean icon = topIconList.get(pos);
                // Four fixed tcode values open dedicated screens. Any other code opens the type
                // filter screen with the icon bean passed as a Parcelable under "HomeIconBean".
                if (icon.getTcode().equals("tool")) {
                    openActivity(LittleToolsActivity.class);
                } else if (icon.getTcode().equals("reading")) {
                    openActivity(KbReadingListActivity.class);
                } else if (icon.getTcode().equals("microclass")) {
                    openActivity(MicroClassListActivity.class);
                } else if (icon.getTcode().equals("savant")) {
                    openActivity(StraightANoteListActivity.class);
                } else {
                    Bundle b = new Bundle();
                    b.putParcelable("HomeIconBean", icon);
                    openActivity(ResourceTypeFilterActivity.class, b);
                }
            }
        });
        resourceTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resourceTypeRecyclerView.setAdapter(resourceTypeAdapter);

        // The host activity is cast to BaseActivity, so this fragment must be hosted by one.
        ktPresenter = new HomeCourseModuleViewPresenter((BaseActivity) getActivity(), ktModuleView, 0);
        kwPresenter = new HomeCourseModuleViewPresenter((BaseActivity) getActivity(), kwModuleView, 1);

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                //scrollY是ScrollView滚动的Y方向距离
                double alpha;
                // The title bar background fades in over the first bannerHeight pixels of scroll.
                // Halfway down gives alpha 0.5, anything past that height gives 1, and a negative
                // scrollY gives 0.
                double bannerHeight = AutoUtils.transformValue(475);
                if (scrollY <= bannerHeight && scrollY >= 0) {
                    alpha = (double) scrollY / bannerHeight;
                } else if (scrollY > bannerHeight) {
                    alpha = 1.0;
                } else {
                    alpha = 0;
                }
                titleBarBg.setAlpha((float) alpha);
            }
        });
//------------------------下拉刷新控件----------------------------------
        refreshLayout.setRefreshHeader(new TaurusHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getRecommendList();
                // A refresh reloads the banners and both modules. The icon and hot word lists are
                // not requested again.
                ktPresenter.getHomeDataList();
                kwPresenter.getHomeDataList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No further data is loaded here; the footer is only closed after a 2000 ms delay.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                Log.v("test", "offset:" + offset);
                // The title bar is hidden while the refresh header is pulled away from offset zero
                // and shown again once it settles back at zero.
                if (offset == 0) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }
            }
        });
        // These three requests run once per view creation. Their results arrive asynchronously in
        // the on...Finish callbacks.
        getHomeIconList();
        getRecommendList();
        getHotWordList();
    }

    /**
     * Routes the search bar, the audio indicator and the poem image through onClick. Per-view
     * handling is done in onViewClick.
     */
    public void bindClick() {
        searchBar.setOnClickListener(this);
        topRightImage.setOnClickListener(this);
        poemImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.poem_image:
                openActivity(PoemMainActivity.class);
                break;
            case R.id.search_bar_view:
                Bundle b = new Bundle();
                // The search screen receives the hot words together with the index currently
                // displayed. randomNum is -1 if no hot words have loaded yet.
                b.putParcelableArrayList("HotWordList", (ArrayList<HotWordBean>) hotWordList);
                b.putInt("RandomNumber", randomNum);
                openActivity(ResourceSearchActivity.class, b);
                break;
            case R.id.top_right_image:
                // The MP3 bean is read at click time rather than from the value cached at resume.
                // If it is null, nothing is opened.
                mMP3FileBean = WisDomApplication.getInstance().getMP3FileBean();
                if (mMP3FileBean != null) {
                    ProductOperationUtils.openProductResource(getActivity(), mMP3FileBean.getProductResourceBean(), false, false);
                }
                break;
            default:
                break;
        }
    }

    //获取首页图标接口
    private void getHomeIconList() {
        if (getHomeIconListEntry == null) {
            getHomeIconListEntry = new GetHomeIconListEntry(getActivity(), this);
        }
        // The request is sent with an empty string argument.
        getHomeIconListEntry.getHomeIconList("");
    }

    @Override
    public void onGetIconListFinish(String code, String message, List<HomeIconCatalogBean> iconCatalogList) {
        // Code "0" means success. On success the list is stored in preferences with the time it
        // was cached. On failure the cached list is used, and the message is shown as a toast only
        // when there is no cached list.
        if (code.equals("0")) {
            this.iconCatalogList = iconCatalogList;
            HomeIconPreferences.catchHomeIconList(getActivity(), (ArrayList<HomeIconCatalogBean>) iconCatalogList);
            HomeIconPreferences.catchLastTime(getActivity());
            setHomeIconList();
        } else {
            List<HomeIconCatalogBean> iconList = HomeIconPreferences.getHomeIconList(getActivity());
            if (iconList != null && iconList.size() != 0) {
                // 请求失败时使用缓存的图标列表
                this.iconCatalogList = iconList;
                setHomeIconList();
            } else {
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
    }

    /**
     * Splits the catalog into the "top", "kt" and "kw" sections. An empty or missing section
     * leaves the data already shown for it unchanged.
     */
    private void setHomeIconList() {
        List<HomeIconBean> newTopIconList = getIconListByType("top");
        if (newTopIconList != null && newTopIconList.size() != 0) {
            topIconList = newTopIconList;
            resourceTypeAdapter.setData(topIconList);
        }
        List<HomeIconBean> ktIconList = getIconListByType("kt");
        if (ktIconList != null && ktIconList.size() != 0) {
            ktPresenter.setTypeIconList(ktIconList);
        }
        List<HomeIconBean> kwIconList = getIconListByType("kw");
        if (kwIconList != null && kwIconList.size() != 0) {
            kwPresenter.setTypeIconList(kwIconList);
        }
    }

    /**
     * Returns the data of the first catalog entry whose modeType matches key, or a new empty list
     * if none matches. The returned list is the catalog's own list, not a copy, and may be null if
     * the catalog holds null data, which is why the callers check for null.
     */
    private List<HomeIconBean> getIconListByType(String key) {
        List<HomeIconBean> iconList = new ArrayList<>();
        for (HomeIconCatalogBean data : iconCatalogList) {
            if (data.getModeType().equals(key)) {
                iconList = data.getData();
                break;
            }
        }
        return iconList;
    }

    /**
     * 获取轮播图数据
     */
    private void getRecommendList() {
        if (getHomeBannerListEntry == null) {
            getHomeBannerListEntry = new GetHomeBannerListEntry(getActivity(), this);
        }
        getHomeBannerListEntry.getBannerList();
    }

    @Override
    public void onGetBannerListFinish(String code, String message, List<ResourceBean> resourceBeanList) {
        // The refresh header is closed before the result code is checked, so it also closes when
        // the request fails.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        if (code.equals("0")) {
            // A successful but empty response keeps the banners already shown.
            if (resourceBeanList != null && resourceBeanList.size() != 0) {
                bannerList = resourceBeanList;
                showBannerList();
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Sets the banner pages from bannerList, the two indicator drawables and a click handler, then
     * starts auto-turning.
     */
    private void showBannerList() {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ResourceBean resource = bannerList.get(position);
                        // The bean is changed in place so that its id holds productId before it is
                        // passed to openProductResource.
                        resource.setId(resource.getProductId());
                        ProductOperationUtils.openProductResource(getActivity(), resource, false, false);
                    }
                });
        // The banner advances every 5000 ms. onPause stops this and onResume starts it again.
        convenientBanner.startTurning(5000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning restarts only if banners have loaded, which matches the stop in onPause.
        if (bannerList != null && bannerList.size() != 0) {
            convenientBanner.startTurning(5000L);
        }
        mMP3FileBean = WisDomApplication.getInstance().getMP3FileBean();
        // The top-right image shows the playing animation only while the application holds an MP3
        // bean. Otherwise it is made invisible but keeps its layout space.
        if (mMP3FileBean != null) {
            topRightImage.setVisibility(View.VISIBLE);
            ImageLoader.loadDrawable(topRightImage, R.drawable.sound_playing_gif);
        } else {
            topRightImage.setVisibility(View.INVISIBLE);
        }
        if (hotWordList != null && hotWordList.size() != 0) {
            // A new hot word is chosen on each resume. The get call needs getRandom to return an
            // index below the list size.
            randomNum = CommonUtils.getRandom(0, hotWordList.size());
            searchText.setText(hotWordList.get(randomNum).getWord());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止滚动
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the banner entry is cancelled here. Setting it to null makes the next view create a
        // new entry.
        if (getHomeBannerListEntry != null) {
            getHomeBannerListEntry.cancelEntry();
            getHomeBannerListEntry = null;
        }
    }

    /**
     * Replaces the view's layout params with LinearLayout params. The width is the full screen
     * width and the height is screenWidth * ratio truncated to an int, with the given margins; see
     * the example at the onCreateView calls.
     */
    public void initViewHeight(View v, double ratio, int marginTop, int marginBottom) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = this.screenWidth;
        lp.height = (int) (((double) this.screenWidth * ratio));
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;
        v.setLayoutParams(lp);
    }

    //获取热词接口
    public void getHotWordList() {
        if (getHotWordListEntry == null) {
            getHotWordListEntry = new GetHotWordListEntry(getActivity(), this);
        }
        getHotWordListEntry.getHotWordlList();
    }

    @Override
    public void onGetListFinish(String code, String message, List<HotWordBean> hotWordList) {
        // Any code other than "0" is ignored here without a toast, and an empty list keeps the
        // current hint.
        if (code.equals("0")) {
            if (hotWordList != null && hotWordList.size() != 0) {
                this.hotWordList = hotWordList;
                // The same random index is shown in the search hint and passed to the search
                // screen when the search bar is clicked.
                randomNum = CommonUtils.getRandom(0, hotWordList.size());
                searchText.setText(hotWordList.get(randomNum).getWord());
            }
        }
    }
}
