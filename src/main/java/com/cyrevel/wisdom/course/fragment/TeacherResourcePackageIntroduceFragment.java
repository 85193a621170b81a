/*
 * Shows one resource package: a header with its icon, name, item count and description, and a
 * three-column list of its items loaded by a detail request. onCreate must run before
 * onCreateView, because initViews starts that request using the package and source type read from
 * the arguments. When the source type is "kb", items are grouped into Reading, Practice and
 * MicroVideo sections, and split across two tabs if every item has a semester; any other source
 * type shows the items in a flat grid. The detail callback replaces the stored package, refills
 * whichever adapter is in use and redraws the header. Item clicks from either adapter go through
 * openProductResource, which checks VIP status before opening.
 */
package com.cyrevel.wisdom.course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.adapter.ResourceInClassCatagoryRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.bean.ResourceTypeBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetResourcePackageDetailEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, detail-request callback and item-click listener for both
 * adapters, so one instance holds all list and tab state.
 */
public class TeacherResourcePackageIntroduceFragment extends BaseFragment implements View.OnClickListener, GetResourcePackageDetailEntry.ResourcePackageDetailListener, RecycleCommonAdapter.OnItemClickListener, ResourceInClassCatagoryRecyclerAdapter.ResourceInClassCategoryListener {

    private TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener;
    private String grade = "1";
    /**
     * Starts empty and is replaced by the detail response. It is both the source for
     * classifyResourceType and the list that grid click positions index into.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();
    private ResourcePackageBean resourcePackageBean;
    private ResourceGridRecyclerAdapter packageDetailGridAdapter;
    private ResourceInClassCatagoryRecyclerAdapter kbAdapter;

    private GetResourcePackageDetailEntry getResourcePackageDetailEntry;

    /**
     * The argument keys written here must match the ones onCreate checks for, or the fragment
     * starts with no package and an empty source type.
     */
    public static TeacherResourcePackageIntroduceFragment newInstance(ResourcePackageBean resourcePackageBean, String sourceType) {
        TeacherResourcePackageIntroduceFragment f = new TeacherResourcePackageIntroduceFragment();
        Bundle b = new Bundle();
        b.putParcelable("ResourcePackageBean", resourcePackageBean);
        b.putString("SourceType", sourceType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews calls getPackageDetail, which reads resourcePackageBean.getId(), so the
        // package argument has to be present by the time the view is created.
        Bundle b = getArguments();
        if (b != null && b.containsKey("ResourcePackageBean")) {
            resourcePackageBean = b.getParcelable("ResourcePackageBean");
        }
        if (b != null && b.containsKey("SourceType")) {
            // When no source type is supplied, sourceType keeps its initial "" and the fragment
            // uses the grid mode.
            sourceType = b.getString("SourceType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_resource_package_introduce_layout, null, false);
        // Binding has to happen before initViews and bindClick, because both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    public void setListener(TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.package_image)
    SimpleDraweeView resourcePackageIcon;
    @BindView(R.id.package_label_text)
    TextView packageLabelText;
    @BindView(R.id.product_package_name)
    TextView packageName;
    @BindView(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.bottom_line1)
    View bottomLine1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.bottom_line2)
    View bottomLine2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;

    @BindView(R.id.in_class_view)
    AutoLinearLayout inClassView;
    /**
     * "kb" selects the category adapter and the semester tabs; any other value, including the
     * default "", selects the plain grid.
     */
    private String sourceType = "";

    /**
     * Only one of kbAdapter and packageDetailGridAdapter is created, chosen by sourceType. The
     * later steps (setAdapter and the detail callback) check sourceType the same way so they use
     * the adapter that exists.
     */
    private void initViews() {
        if (sourceType.equals("kb")) {
            kbAdapter = new ResourceInClassCatagoryRecyclerAdapter(getActivity(), this);
        } else {
            // Grid mode never uses the tab bar, so it is hidden up front; in "kb" mode
            // classifyResourceType decides whether the tabs are shown.
            inClassView.setVisibility(View.GONE);
            packageDetailGridAdapter = new ResourceGridRecyclerAdapter(getActivity(), true);
            packageDetailGridAdapter.setOnItemClickListener(this);
        }


        // Both modes share one three-column GridLayoutManager; only the adapter changes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (sourceType.equals("kb")) {
            recyclerView.setAdapter(kbAdapter);
        } else {
            recyclerView.setAdapter(packageDetailGridAdapter);
        }
        // The request is sent each time the view is created, so returning to this fragment loads
        // the detail again.
        getPackageDetail();
    }

    /**
     * The count label uses the product list size, or 0 if the list is null, followed by "个"; for
     * example, 5 items give "5个".
     */
    public void setPackageData() {
        ImageLoader.loadImage(resourcePackageIcon, resourcePackageBean.getProductIcon());
        packageName.setText(resourcePackageBean.getProductName());
        packageLabelText.setText((resourcePackageBean.getProductList() == null ? 0 : resourcePackageBean.getProductList().size()) + "个");
        expandTextView.setText(resourcePackageBean.getProductDesc());
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
    }

    public void getPackageDetail() {
        // The entry is created lazily and reused. onDestroyView sets it back to null, so a
        // recreated view builds a fresh one.
        if (getResourcePackageDetailEntry == null) {
            getResourcePackageDetailEntry = new GetResourcePackageDetailEntry(getActivity(), this);
        }
        String userId = "" + getUserModule().getUserId();
        int packageId = resourcePackageBean.getId();
        // The progress dialog is dismissed at the start of onGetPackageDetailFinish, whether the
        // request succeeded or failed.
        showProgressDialog("正在加载数据，请稍后...");
        getResourcePackageDetailEntry.getPackageDetail("" + packageId, userId);
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the base class helper instead of being handled here; the handling
        // for each view id is in onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            // Tab 0 shows the first-semester groups and tab 1 the second-semester groups. Both are
            // lists built earlier by classifyResourceType.
            case R.id.tab_view1:
                changeTabView(0);
                kbAdapter.setData(lastTermList);
                break;
            case R.id.tab_view2:
                changeTabView(1);
                kbAdapter.setData(nextTermList);
                break;
        }
    }

    /**
     * State 0 gives the first tab the highlight colour and makes its underline visible, and dims
     * the second tab; state 1 does the reverse. Any other value changes nothing.
     */
    private void changeTabView(int fragmentState) {
        switch (fragmentState) {
            case 0:
                tabText1.setTextColor(Color.parseColor("#44ACF0"));
                bottomLine1.setVisibility(View.VISIBLE);
                tabText2.setTextColor(Color.parseColor("#333333"));
                bottomLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabText1.setTextColor(Color.parseColor("#333333"));
                bottomLine1.setVisibility(View.INVISIBLE);
                tabText2.setTextColor(Color.parseColor("#44ACF0"));
                bottomLine2.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending detail request when the view is torn down. Dropping the entry makes
        // getPackageDetail create a new one later.
        if (getResourcePackageDetailEntry != null) {
            getResourcePackageDetailEntry.cancelEntry();
            getResourcePackageDetailEntry = null;
        }
    }

    @Override
    public void onGetPackageDetailFinish(String code, String message, ResourcePackageBean resourcePackageBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (resourcePackageBean != null) {
                this.resourcePackageBean = resourcePackageBean;
                if (resourcePackageBean.getProductList() != null && resourcePackageBean.getProductList().size() != 0) {
                    resourceBeanList = resourcePackageBean.getProductList();
                    if (sourceType.equals("kb")) {
                        // "kb" mode sends the items through grouping into typed sections. The grid
                        // takes the raw list in response order.
                        classifyResourceType();
                    } else {
                        packageDetailGridAdapter.setData(resourceBeanList);
                    }
                }
                setPackageData();
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Groups items by type. Reading takes "reading", "sound" and "apk"; MicroVideo takes
     * "microclass" and "ebook"; Practice takes every other type. Sections are added in the order
     * Reading, Practice, MicroVideo, and empty sections are left out. For example, one "sound"
     * item and two "ebook" items give two sections: Reading(1) and MicroVideo(2).
     */
    private void classifyResourceType() {
        List<ResourceBean> readingList = new ArrayList<>();
        List<ResourceBean> linkList = new ArrayList<>();
        List<ResourceBean> videoList = new ArrayList<>();
        List<ResourceBean> readingList2 = new ArrayList<>();
        List<ResourceBean> linkList2 = new ArrayList<>();
        List<ResourceBean> videoList2 = new ArrayList<>();
        boolean isSemester = isSemesterSupport();
        // Both term lists are cleared first, so a repeated response replaces the sections instead
        // of adding to them.
        lastTermList.clear();
        nextTermList.clear();

        if (isSemester) {
            // The tab bar is shown only when every item has a non-zero semester.
            inClassView.setVisibility(View.VISIBLE);
            for (ResourceBean resource : resourceBeanList) {
                if (resource.getProductType().equals("reading") || resource.getProductType().equals("sound") || resource.getProductType().equals("apk")) {
                    // In semester mode, only semester 1 or 2 places an item in a tab. An item with
                    // any other non-zero value, such as 3, is dropped from both tabs.
                    if (resource.getSemester() == 1) {
                        readingList.add(resource);
                    } else if (resource.getSemester() == 2) {
                        readingList2.add(resource);
                    }
                } else if (resource.getProductType().equals("microclass") || resource.getProductType().equals("ebook")) {
                    if (resource.getSemester() == 1) {
                        videoList.add(resource);
                    } else if (resource.getSemester() == 2) {
                        videoList2.add(resource);
                    }
                } else {
                    if (resource.getSemester() == 1) {
                        linkList.add(resource);
                    } else if (resource.getSemester() == 2) {
                        linkList2.add(resource);
                    }
                }
            }
            if (readingList.size() != 0) {
                lastTermList.add(new ResourceTypeBean("Reading", readingList));
            }
            if (linkList.size() != 0) {
                lastTermList.add(new ResourceTypeBean("Practice", linkList));
            }
            if (videoList.size() != 0) {
                lastTermList.add(new ResourceTypeBean("MicroVideo", videoList));
            }
            if (readingList2.size() != 0) {
                nextTermList.add(new ResourceTypeBean("Reading", readingList2));
            }
            if (linkList2.size() != 0) {
                nextTermList.add(new ResourceTypeBean("Practice", linkList2));
            }
            if (videoList2.size() != 0) {
                nextTermList.add(new ResourceTypeBean("MicroVideo", videoList2));
            }
            // The first-semester sections are shown initially; the second-semester ones appear
            // only after tab 2 is clicked.
            if (lastTermList != null && lastTermList.size() != 0) {
                kbAdapter.setData(lastTermList);
            } else {
                kbAdapter.setData(new ArrayList<ResourceTypeBean>());
            }


        } else {
            // Without semester data, everything goes into lastTermList as a single set of
            // sections, and the tabs are hidden so nextTermList is never shown.
            inClassView.setVisibility(View.GONE);
            for (ResourceBean resource : resourceBeanList) {
                if (resource.getProductType().equals("reading") || resource.getProductType().equals("sound") || resource.getProductType().equals("apk")) {
                    readingList.add(resource);
                } else if (resource.getProductType().equals("microclass") || resource.getProductType().equals("ebook")) {
                    videoList.add(resource);
                } else {
                    linkList.add(resource);
                }
            }
            if (readingList.size() != 0) {
                lastTermList.add(new ResourceTypeBean("Reading", readingList));
            }
            if (linkList.size() != 0) {
                lastTermList.add(new ResourceTypeBean("Practice", linkList));
            }
            if (videoList.size() != 0) {
                lastTermList.add(new ResourceTypeBean("MicroVideo", videoList));
            }
            if (lastTermList != null && lastTermList.size() != 0) {
                kbAdapter.setData(lastTermList);
            } else {
                kbAdapter.setData(new ArrayList<ResourceTypeBean>());
            }

        }
    }

    /**
     * Returns false as soon as any item has semester 0; otherwise it returns true, including for
     * an empty list. For example, semesters [1, 2, 0] give false, and [1, 2, 2] give true.
     */
    public boolean isSemesterSupport() {
        boolean isSemester = true;
        for (ResourceBean resourceBean : resourceBeanList) {
            if (resourceBean.getSemester() == 0) {
                isSemester = false;
                break;
            }
        }
        return isSemester;
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos is used directly as an index into resourceBeanList, the list last given to the grid
        // adapter by the detail callback.
        ResourceBean resourceBean = resourceBeanList.get(pos);
        openProductResource(resourceBean);
    }

    @Override
    public void onProductClick(ResourceBean resourceBean) {
        openProductResource(resourceBean);
    }

    private int currentState = 0;


    /**
     * "savant", "sound" and "microclass" items open without any VIP check. For other types, an
     * item with isVip 1 opens only if the user's isVip is also 1. A non-VIP "student" user gets a
     * dialog offering VIP, and any other user type gets a toast. Every path that opens the item
     * passes the same false, false flags.
     */
    public void openProductResource(ResourceBean resourceBean) {
        if (resourceBean.getProductType().equals("savant") || resourceBean.getProductType().equals("sound") || resourceBean.getProductType().equals("microclass")) {
            ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
        } else {
            if (resourceBean.getIsVip() == 1) {
                if (getUserModule().getIsVip() != 1) {
                    if (getUserModule().getUserType().equals("student")) {
                        showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                    } else {
                        CommonUtils.showShortToast(getActivity(), "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                    }
                } else {
                    ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
                }
            } else {
                ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
            }
        }
    }

    /**
     * Filled by classifyResourceType and swapped into kbAdapter by the two tab clicks. They are
     * fields so the tab handlers can reuse them without grouping the items again.
     */
    private List<ResourceTypeBean> lastTermList = new ArrayList<>();
    private List<ResourceTypeBean> nextTermList = new ArrayList<>();


}
