/*
 * Displays a resource package screen with an icon, name, tag row, price bar and two switchable
 * tabs: an introduction web page and a list of the package's items. onCreate reads the intent
 * extras and builds the views. Each onResume then requests the package detail, and
 * onGetPackageDetailFinish stores the result, passes the item list to PackageSubListFragment and
 * calls setPackageData to fill the header and price bar. The tab pair appears twice, inline and as
 * a pinned bar that scrolling reveals, and tabState keeps both rows in step. Clicks on list items
 * are gated by purchase, price, product type and VIP status. The purchase button opens a purchase
 * page with a price chosen in the same promotion, VIP, sale order that getPriceBuilder displays.
 */
package com.cyrevel.wisdom.course.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.flowlayout.TagFlowLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.ResourcePackageTabTagAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.fragment.PackageSubListFragment;
import com.cyrevel.wisdom.course.fragment.ResourceIntroductionWebFragment;
import com.cyrevel.wisdom.entry.GetResourcePackageDetailEntry;
import com.cyrevel.wisdom.presenter.ResourcePurchasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourcePackageKwIntroActivity extends BaseActivity implements GetResourcePackageDetailEntry.ResourcePackageDetailListener, View.OnClickListener, PackageSubListFragment.PackageSubListListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;
    @BindView(R.id.resource_name)
    TextView resourceName;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.top_tab1_text)
    TextView topTab1Text;
    @BindView(R.id.top_tab2_text)
    TextView topTab2Text;
    @BindView(R.id.top_tab_view)
    AutoRelativeLayout topTabView;
    @BindView(R.id.resource_price)
    TextView resourcePrice;
    @BindView(R.id.purchase_button)
    TextView purchaseButton;
    @BindView(R.id.purchase_view)
    AutoRelativeLayout purchaseView;
    @BindView(R.id.tab_flow_layout)
    TagFlowLayout tabFlowLayout;

    /**
     * Both arrays are indexed by tabState, with index 0 the introduction tab and index 1 the
     * item-list tab; controlTabText walks them together, so they must have the same length.
     */
    private TextView[] tabTexts;
    private TextView[] topTabTexts;
    /**
     * Either passed in the intent or created in setPackageData; it carries the purchase flag and
     * price fields that controlTabText and getPriceBuilder read.
     */
    private ResourceBean resourceBean;
    private ResourcePackageBean resourcePackageBean;
    /**
     * Stays empty when the intent has no SourceType extra.
     */
    private String sourceType = "";
    private GetResourcePackageDetailEntry getResourcePackageDetailEntry;
    /**
     * Replaced by the fetched product list only when that list is non-empty; onResourceClick looks
     * items up here by position.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();
    /**
     * Starts at 1, the item list, because that is the fragment initView adds first; 0 selects the
     * introduction.
     */
    private int tabState = 1;
    private FragmentManager fm;
    private ResourceIntroductionWebFragment resourceIntroductionFragment;
    private PackageSubListFragment packageSubListFragment;
    private ResourcePurchasePresenter resourcePurchasePresenter;
    private ResourcePackageTabTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_package_kw_introduction_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClick();
    }

    /**
     * Every extra is optional, and a missing key leaves its field at its initial value; initView
     * handles the case where neither bean arrived.
     */
    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }
        if (b != null && b.containsKey("ResourcePackageBean")) {
            resourcePackageBean = b.getParcelable("ResourcePackageBean");
        }
        if (b != null && b.containsKey("SourceType")) {
            sourceType = b.getString("SourceType");
        }
    }

    private void initView(Bundle savedInstanceState) {
        tabTexts = new TextView[]{tab1Text, tab2Text};
        topTabTexts = new TextView[]{topTab1Text, topTab2Text};
        resourcePurchasePresenter = new ResourcePurchasePresenter(this);
        // With no bean at all, the screen only shows a toast and skips the adapter, fragment and
        // scroll setup.
        if (resourceBean == null && resourcePackageBean == null) {
            CommonUtils.showShortToast(this, "缺少必要参数");
            return;
        } else {
            if (resourceBean != null) {
                // A single resource is wrapped in a new package bean whose id is the resource's
                // product id, so getPackageDetail queries by that id.
                resourcePackageBean = new ResourcePackageBean();
                resourcePackageBean.setProductName(resourceBean.getProductName());
                resourcePackageBean.setId(resourceBean.getProductId());
                resourcePackageBean.setProductIcon(resourceBean.getProductIcon());
                resourcePackageBean.setGrade(resourceBean.getGrade());
                resourcePackageBean.setDisciplineCode(resourceBean.getDisciplineCode());
            }
        }
        tagAdapter = new ResourcePackageTabTagAdapter(this);
        tabFlowLayout.setAdapter(tagAdapter);
        fm = getSupportFragmentManager();

        // On recreation the FragmentManager restores the fragment it already holds, so the
        // fragment is added only on a fresh start, under the tag that showSoundPlayListFragment
        // looks up.
        if (savedInstanceState == null) {
            if (packageSubListFragment == null) {
                packageSubListFragment = PackageSubListFragment.newInstance();
                packageSubListFragment.setListener(this);
            }
            fm.beginTransaction().add(R.id.tab_fragment_container, packageSubListFragment, "PackageSubListFragment").commitAllowingStateLoss();
        }
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                // The pinned top tab bar appears once the scroll offset reaches 340 scaled by
                // AutoUtils.transformValue, and it hides again when the offset drops below that
                // value.
                double topHeight = AutoUtils.transformValue(340);
                double moveY = scrollY;
                if (moveY < topHeight) {
                    topTabView.setVisibility(View.GONE);
                } else {
                    topTabView.setVisibility(View.VISIBLE);
                }
                Log.v("test", "scrollY:" + moveY);
            }
        });
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        topTab1Text.setOnClickListener(this);
        topTab2Text.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
    }

    /**
     * Reuses one request entry across calls and shows a progress dialog that
     * onGetPackageDetailFinish dismisses; resourcePackageBean must already be set by initView.
     */
    public void getPackageDetail() {
        if (getResourcePackageDetailEntry == null) {
            getResourcePackageDetailEntry = new GetResourcePackageDetailEntry(this, this);
        }
        String userId = "" + getUserModule().getUserId();
        int packageId = resourcePackageBean.getId();
        showProgressDialog(this, "正在加载数据，请稍后...");
        getResourcePackageDetailEntry.getPackageDetail("" + packageId, userId);
    }

    @Override
    public void onGetPackageDetailFinish(String code, String message, ResourcePackageBean resourcePackageBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (resourcePackageBean == null) {
                return;
            }
            this.resourcePackageBean = resourcePackageBean;
            if (resourcePackageBean.getProductList() != null && resourcePackageBean.getProductList().size() != 0) {
                resourceBeanList = resourcePackageBean.getProductList();
                if (packageSubListFragment != null) {
                    // The list is marked as needing purchase only for a priced package, and the
                    // flag is never cleared here.
                    if (resourcePackageBean.getSalePrice() != 0) {
                        packageSubListFragment.setNeedPurchase(true);
                    }
                    packageSubListFragment.setDataList(resourceBeanList);
                }
            }
            setPackageData();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void setPackageData() {
        ImageLoader.loadImage(resourceIcon, resourcePackageBean.getProductIcon());
        resourceName.setText(resourcePackageBean.getProductName());
        // The remark is a semicolon-separated tag list, so "a;b" gives two tags; a null or empty
        // remark clears the tags.
        if (resourcePackageBean.getRemark() != null && !TextUtils.isEmpty(resourcePackageBean.getRemark())) {
            String[] typeArray = resourcePackageBean.getRemark().split(";");
            tagAdapter.setStringList(Arrays.asList(typeArray));
        } else {
            tagAdapter.setStringList(new ArrayList<>());
        }
        if (resourceBean == null) {
            resourceBean = new ResourceBean();
        }
        resourceBean.setAttachUrl(resourcePackageBean.getAttachUrl());
        // controlTabText reads the purchase flag from resourceBean too.
        resourceBean.setPurchase(resourcePackageBean.getPurchase());
        // The price bar shows only when the purchase flag is not 1 and the sale price is nonzero.
        // In that case the price fields are first copied into resourceBean so that getPriceBuilder
        // can format them.
        if (resourcePackageBean.getPurchase() != 1) {
            if (resourcePackageBean.getSalePrice() != 0) {
                resourceBean.setIsPromotion(resourcePackageBean.getIsPromotion());
                resourceBean.setSalePrice(resourcePackageBean.getSalePrice());
                resourceBean.setSpecialPrice(resourcePackageBean.getSpecialPrice());
                resourceBean.setVipPrice(resourcePackageBean.getVipPrice());
                purchaseView.setVisibility(View.VISIBLE);
                resourcePrice.setText(getPriceBuilder(resourceBean));
            } else {
                purchaseView.setVisibility(View.GONE);
            }
        } else {
            purchaseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    /**
     * Each inline tab and its pinned twin share a case. A tap on the tab already selected is
     * ignored, so it neither rebuilds fragments nor scrolls.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.back_arrow:
                this.finish();
                break;
            case R.id.tab1_text:
            case R.id.top_tab1_text:
                if (tabState != 0) {
                    tabState = 0;
                    controlTabText();
                    showIntroductionFragment();
                    scrollToTop();
                }
                break;
            case R.id.tab2_text:
            case R.id.top_tab2_text:
                if (tabState != 1) {
                    tabState = 1;
                    controlTabText();
                    showSoundPlayListFragment();
                    scrollToTop();
                }
                break;
            case R.id.purchase_button:
                purchaseResource();
                break;
        }
    }

    /**
     * Clears both tab rows to transparent with grey text, then highlights the tabState entry in
     * each row with white text on the blue background.
     */
    public void controlTabText() {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setBackgroundColor(Color.parseColor("#00000000"));
            tabTexts[i].setTextColor(Color.parseColor("#9B9B9B"));

            topTabTexts[i].setBackgroundColor(Color.parseColor("#00000000"));
            topTabTexts[i].setTextColor(Color.parseColor("#9B9B9B"));
        }
        tabTexts[tabState].setTextColor(Color.parseColor("#ffffff"));
        tabTexts[tabState].setBackgroundResource(R.drawable.tab_blue_bg);

        topTabTexts[tabState].setTextColor(Color.parseColor("#ffffff"));
        topTabTexts[tabState].setBackgroundResource(R.drawable.tab_blue_bg);
        // The price bar hides on the introduction tab. On the list tab it follows the same
        // purchase and price test as setPackageData, reading the copies held in resourceBean.
        if (tabState == 0) {
            purchaseView.setVisibility(View.GONE);
        } else if (tabState == 1) {
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    purchaseView.setVisibility(View.VISIBLE);
                } else {
                    purchaseView.setVisibility(View.GONE);
                }
            } else {
                purchaseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the list fragment rather than removing it. The introduction fragment is reused if
     * found by tag, or built from the current resourceBean otherwise.
     */
    private void showIntroductionFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (packageSubListFragment != null) {
            ft.hide(packageSubListFragment);
        }
        resourceIntroductionFragment = (ResourceIntroductionWebFragment) fm.findFragmentByTag("ResourceIntroductionWebFragment");
        if (resourceIntroductionFragment == null) {
            resourceIntroductionFragment = ResourceIntroductionWebFragment.newInstance(resourceBean);
        }
        if (!resourceIntroductionFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, resourceIntroductionFragment, "ResourceIntroductionWebFragment");
        } else {
            ft.show(resourceIntroductionFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the introduction fragment, so the next switch to that tab finds no fragment by tag
     * and builds a fresh one from resourceBean. The list fragment is found by its tag and shown
     * again.
     */
    private void showSoundPlayListFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceIntroductionFragment != null) {
            ft.remove(resourceIntroductionFragment);
        }
        packageSubListFragment = (PackageSubListFragment) fm.findFragmentByTag("PackageSubListFragment");
        if (packageSubListFragment == null) {
            packageSubListFragment = PackageSubListFragment.newInstance();
        }
        if (!packageSubListFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, packageSubListFragment, "PackageSubListFragment");
        } else {
            ft.show(packageSubListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Deferring the scroll by 100 ms gives the asynchronously committed fragment transaction a
     * chance to run before the view jumps to the top.
     */
    public void scrollToTop() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }, 100);
    }

    @Override
    public void onResourceClick(ResourceBean resourceBean) {
        if (resourcePackageBean.getPurchase() != 1) {
            if (resourcePackageBean.getSalePrice() != 0) {
                int index = resourceBeanList.indexOf(resourceBean);
                if (index == 0) {
                    ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                } else {
                    CommonUtils.showShortToast(this, "付费内容，请先购买使用");
                }
            } else {
                if (resourceBean.getProductType().equals("savant") || resourceBean.getProductType().equals("sound") || resourceBean.getProductType().equals("microclass")) {
                    ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                } else {
                    if (resourceBean.getIsVip() == 1) {
                        if (getUserModule().getIsVip() != 1) {
                            if (getUserModule().getUserType().equals("student")) {
                                showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                            } else {
                                CommonUtils.showShortToast(this, "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                            }
                        } else {
                            ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                        }
                    } else {
                        ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                    }
                }
            }
        } else {
            ProductOperationUtils.openProductResource(this, resourceBean, false, false);
        }
    }

    /**
     * Builds the styled price line. For a promotion with special price 99, the text is the
     * five-character label, "99/年", two spaces, then the original price. The blue span covers 0 to
     * 9, the 1.5x size covers 5 to 7 (the digits), and the strikethrough starts at 11, the
     * original-price label. The VIP branch uses the same offsets because its label is also five
     * characters. A sale price of 0 or less shows the free label in blue.
     */
    public SpannableStringBuilder getPriceBuilder(ResourceBean data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data.getSalePrice() > 0) {
            String salePrice = "原价:¥" + data.getSalePrice() + "/年";
            if (data.getIsPromotion() == 1) {
                String price = "" + data.getSpecialPrice();
                builder.append("限时价:¥" + price + "/年  " + salePrice);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.5f), 5, price.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (getUserModule().getIsVip() == 1) {
                    String price = "" + data.getVipPrice();
                    builder.append("会员价:¥" + price + "/年  " + salePrice);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.5f), 5, price.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String price = "" + data.getSalePrice();
                    // "实付:¥" is 4 chars, so each offset here is one less than in the branches
                    // above; the spans follow the price paid.
                    builder.append("实付:¥" + price + "/年  会员价:¥" + data.getVipPrice() + "/年");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.5f), 4, price.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With price "99", the red span starts at 10, the member-price part after the
                    // two spaces.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe0000")), price.length() + 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            builder.append("免费");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return builder;
    }

    /**
     * Picks the order price in the same precedence as getPriceBuilder: promotion price first, then
     * the VIP price for VIP users, else the sale price. It passes that price, the user code and
     * the package id to the presenter, whose URL is opened in ResourcePurchaseActivity.
     */
    public void purchaseResource() {
        String account = "" + getUserModule().getUserCode();
        String sourceId = "" + resourcePackageBean.getId();
        // This local shadows the field read from the intent, so the order always uses "series".
        String sourceType = "series";
        String cardId = "";
        String orderCode = "";
        String orderPrice;
        if (resourcePackageBean.getIsPromotion() == 1) {
            orderPrice = "" + resourcePackageBean.getSpecialPrice();
        } else {
            if (getUserModule().getIsVip() == 1) {
                orderPrice = "" + resourcePackageBean.getVipPrice();
            } else {
                orderPrice = "" + resourcePackageBean.getSalePrice();
            }
        }
        String purchaseUrl = resourcePurchasePresenter.getResourcePurchaseUrl(account, sourceId, sourceType, cardId, orderCode, orderPrice);
        Bundle b = new Bundle();
        b.putString("PurchaseUrl", purchaseUrl);
        openActivity(ResourcePurchaseActivity.class, b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the purchase page, so purchase state and
        // prices are fetched again each time.
        getPackageDetail();
    }
}
