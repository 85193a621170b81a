/*
 * Shows the detail screen for one resource that arrives as a parcelable ResourceBean. The screen
 * has a header, a bookshelf toggle, a price bar and three tabs: introduction, catalogue play list
 * and remarks. The tabs swap fragments inside one container. The intent bean fills the header
 * first, and every onResume reloads the detail from the server; that callback replaces
 * resourceBean and refreshes the header, the price bar and the play list. Catalogue taps from the
 * play list go through canVideoPlay, while practice taps chain a save-test call, a fetch-by-id
 * call and the test screen, sharing currentSubBean, sourceId and examId between callbacks.
 */
package com.cyrevel.wisdom.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SelfTestRecordsActivity;
import com.cyrevel.wisdom.course.fragment.ResourceIntroductionWebFragment;
import com.cyrevel.wisdom.course.fragment.ResourceRemarkFragment;
import com.cyrevel.wisdom.course.fragment.StraightANotePlayListFragment;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;
import com.cyrevel.wisdom.entry.SaveExaminationSelfInfoEntry;
import com.cyrevel.wisdom.entry.SaveProductLoverEntry;
import com.cyrevel.wisdom.presenter.ResourcePurchasePresenter;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;

/**
 * Acts as the listener for each server entry it creates and for the play list fragment, so every
 * async result lands in one of the on...Finish callbacks on this instance.
 */
public class StraightANoteDetailActivity extends BaseActivity implements View.OnClickListener, GetResourceDetailEntry.ResourceDetailListener, SaveProductLoverEntry.SaveProductLoveryListener, StraightANotePlayListFragment.StraightANotePlayListListener, GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener, SaveExaminationSelfInfoEntry.SaveExaminationSelfInfoListener {

    /**
     * Views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.bookshelf_add_image)
    ImageView bookshelfAddImage;
    @BindView(R.id.bookshelf_add_text)
    TextView bookshelfAddText;
    @BindView(R.id.bookshelf_add_view)
    AutoRelativeLayout bookshelfAddView;
    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;
    @BindView(R.id.resource_name)
    TextView resourceName;
    @BindView(R.id.resource_label)
    TextView resourceLabel;
    @BindView(R.id.resource_tab_image)
    ImageView resourceTabImage;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    @BindView(R.id.remark_button)
    TextView remarkButton;
    @BindView(R.id.purchase_button)
    TextView purchaseButton;
    @BindView(R.id.purchase_view)
    AutoRelativeLayout purchaseView;
    /**
     * Pinned copy of the tab row, shown once the page scrolls past the header; controlTabText
     * keeps it in step with tab1..tab3, and its taps reach the same switch cases.
     */
    @BindView(R.id.top_tab1_text)
    TextView topTab1Text;
    @BindView(R.id.top_tab2_text)
    TextView topTab2Text;
    @BindView(R.id.top_tab3_text)
    TextView topTab3Text;
    @BindView(R.id.top_tab_view)
    AutoRelativeLayout topTabView;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    /**
     * Set only in onGetResourceDetailFinish, from getPriceBuilder, when the resource is
     * unpurchased and has a nonzero sale price.
     */
    @BindView(R.id.resource_price)
    TextView resourcePrice;

    /**
     * Starts as the intent bean and is replaced by the server copy on each successful detail load;
     * all price, purchase and catalogue checks read the current one.
     */
    private ResourceBean resourceBean;

    /**
     * Ordered to match tabState 0, 1, 2, so tabState indexes it directly.
     */
    private TextView[] tabTexts;
    //0:简介,1:课程,2:评论
    private int tabState = 1;

    private FragmentManager fm;

    private ResourceIntroductionWebFragment resourceIntroductionFragment;
    private StraightANotePlayListFragment straightANotePlayListFragment;
    private ResourceRemarkFragment resourceRemarkFragment;

    /**
     * Parallel to tabTexts; both arrays are always updated together.
     */
    private TextView[] topTabTexts;

    private SaveProductLoverEntry saveProductLoverEntry;
    /**
     * Holds -1 until onGetExamIdFinish stores the id returned by the save call;
     * getExaminationSelfInfoById then sends it.
     */
    private int examId = -1;
    /**
     * Last catalogue item tapped; canVideoPlay refuses everything while it is null, and the test
     * launch reads its bookId.
     */
    private ResourceCatalogSubBean currentSubBean;

    private GetResourceDetailEntry getResourceDetailEntry;
    private ResourcePurchasePresenter resourcePurchasePresenter;

    private SaveExaminationSelfInfoEntry saveExaminationSelfInfoEntry;
    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;
    /**
     * Id of the item being practised, set in saveExamMircoSelfInfo and passed as SourceId when the
     * test screen opens.
     */
    private String sourceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_straight_a_note_detail_layout);
        // Order matters: initView reads the bound views and resourceBean, so binding and
        // getBundleExtras must both run first.
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClicks();
    }

    /**
     * Reads the parcelable under the key "ResourceBean". If the key is present but yields null, it
     * shows a toast and resourceBean stays null.
     */
    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
            if (resourceBean == null) {
                CommonUtils.showShortToast(StraightANoteDetailActivity.this, "缺少必要参数");
            }
        }
    }

    /**
     * Builds the tab arrays, sets the header text, adds the initial play list fragment and
     * installs the scroll listener that toggles the pinned tab row.
     */
    private void initView(Bundle savedInstanceState) {
        tabTexts = new TextView[]{
                tab1Text,
                tab2Text,
                tab3Text
        };
        topTabTexts = new TextView[]{
                topTab1Text,
                topTab2Text,
                topTab3Text
        };

        resourcePurchasePresenter = new ResourcePurchasePresenter(this);

        resourceName.setText(resourceBean.getProductName());
        resourceLabel.setText(resourceBean.getProductDesc());

        fm = getSupportFragmentManager();

        // Only on a fresh start; after a restore the fragment manager brings back the fragments it
        // held, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            if (straightANotePlayListFragment == null) {
                straightANotePlayListFragment = StraightANotePlayListFragment.newInstance();
                // Routes item and practice taps back to onItemClick and onPracticeClick on this
                // activity.
                straightANotePlayListFragment.setListener(this);
            }
            // Tagged so the show methods can find this instance later; commitAllowingStateLoss
            // does not throw if state was already saved, though the change may then be lost.
            fm.beginTransaction()
                    .add(R.id.tab_fragment_container, straightANotePlayListFragment, "StraightANotePlayListFragment")
                    .commitAllowingStateLoss();
        }

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                // The threshold is 400 passed through AutoUtils.transformValue. With a threshold
                // T, scrollY T-1 hides the pinned row and T shows it.
                double topHeight = AutoUtils.transformValue(400);
                double moveY = scrollY;
                if (moveY < topHeight) {
                    topTabView.setVisibility(View.GONE);
                } else {
                    topTabView.setVisibility(View.VISIBLE);
                }
                Log.v("test", "scrollY:" + moveY);
            }
        });

        // Runs after the name and description are set above, and replaces the label text with the
        // remark.
        setResourceData();
    }

    /**
     * Called with the intent bean at start and again with each server bean. A markStatus of 1
     * shows the on-shelf state, and any other value shows the add state.
     */
    private void setResourceData() {
        ImageLoader.loadImage(resourceIcon, resourceBean.getProductIcon());
        resourceName.setText(resourceBean.getProductName());
        resourceLabel.setText(resourceBean.getRemark());

        if (resourceBean.getMarkStatus() == 1) {
            bookshelfAddImage.setImageResource(R.drawable.bookshelf_added);
            bookshelfAddText.setText("已加书架");
        } else {
            bookshelfAddImage.setImageResource(R.drawable.bookshelf_add);
            bookshelfAddText.setText("加入书架");
        }
    }


    /**
     * Runs on every onResume, so returning from the purchase, remark or test screens reloads the
     * detail. The entry is created once and reused, and onGetResourceDetailFinish dismisses the
     * dialog shown here.
     */
    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(StraightANoteDetailActivity.this, this);
        }
        int productId = resourceBean.getId();
        String productType = resourceBean.getProductType();
        showProgressDialog(StraightANoteDetailActivity.this, "正在加载数据，请稍后...");
        getResourceDetailEntry.getResourceDetail(productId + "", productType);
    }


    @Override
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // The parameter shadows the field, so this. is needed to replace the screen's bean.
            this.resourceBean = resourceBean;
            setResourceData();

            // Price bar rules: purchase 1 hides it. When unpurchased, salePrice 0 hides both the
            // bar and the tab image. When unpurchased and priced, the label and tab image are set,
            // but the bar is shown only if tab 1 is selected. For example, with purchase 0,
            // salePrice 30 and tabState 2, the label is set and the bar stays hidden.
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    resourcePrice.setText(getPriceBuilder(resourceBean));
                    resourceTabImage.setVisibility(View.VISIBLE);
                    if (tabState == 1) {
                        purchaseView.setVisibility(View.VISIBLE);
                    }
                } else {
                    purchaseView.setVisibility(View.GONE);
                    resourceTabImage.setVisibility(View.GONE);
                }
            } else {
                purchaseView.setVisibility(View.GONE);
            }

            // The field stays null after a restored start until showSoundPlayListFragment looks
            // the fragment up by tag; the guard skips the update in that case.
            if (straightANotePlayListFragment != null) {
                straightANotePlayListFragment.setResourceBean(resourceBean);
                straightANotePlayListFragment.setDataList(resourceBean.getCatalogList());
            }

        } else {
            CommonUtils.showShortToast(StraightANoteDetailActivity.this, message);
        }
    }

    /**
     * Builds the styled price label. Branch order is promotion, then member user, then plain
     * price; a sale price of 0 or less gives the free label.
     */
    public SpannableStringBuilder getPriceBuilder(ResourceBean data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data.getSalePrice() > 0) {
            String salePrice = "原价:¥" + data.getSalePrice() + "/年";
            if (data.getIsPromotion() == 1) {
                String price = "" + data.getSpecialPrice();
                builder.append("限时价:¥" + price + "/年" + "  " + salePrice);
                // Offsets follow the 5-character prefix 限时价:¥. Blue covers the prefix, price and
                // /年 (0..len+7), the price is enlarged (5..5+len), and the strikethrough starts
                // after /年 plus two spaces (len+9). For price "99": blue 0..9, enlarged 5..7,
                // struck 11..end.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.5f), 5, 5 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (getUserModule().getIsVip() == 1) {
                String price = "" + data.getVipPrice();
                // The prefix 会员价:¥ is also 5 characters, so the same offsets as the promotion
                // branch apply.
                builder.append("会员价:¥" + price + "/年" + "  " + salePrice);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.5f), 5, 5 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String price = "" + data.getSalePrice();
                // The prefix 实付:¥ is 4 characters, so every offset is one smaller, and the red
                // span from len+8 covers the member-price part. For price "199": blue 0..9,
                // enlarged 4..7, red 11..end.
                builder.append("实付:¥" + price + "/年  会员价:¥" + data.getVipPrice() + "/年");
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.5f), 4, 4 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe0000")), price.length() + 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            builder.append("免费");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;

    }

    /**
     * Bottom tabs and their pinned copies share this one listener, so both copies of a tab act
     * identically.
     */
    private void bindClicks() {
        backArrow.setOnClickListener(this);
        bookshelfAddView.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);

        topTab1Text.setOnClickListener(this);
        topTab2Text.setOnClickListener(this);
        topTab3Text.setOnClickListener(this);

        remarkButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        // Each tab case does nothing if that tab is already selected, so repeated taps neither
        // rebuild fragments nor scroll.
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab1_text:
            case R.id.top_tab1_text:
                if (tabState != 0) {
                    // tabState must change before controlTabText, which highlights the labels and
                    // sets the bottom buttons from it.
                    tabState = 0;
                    controlTabText();
                    showIntroductionFragment();
                    scrollToTop();
                }
                break;
            case R.id.tab3_text:
            case R.id.top_tab3_text:
                if (tabState != 2) {
                    tabState = 2;
                    controlTabText();
                    showResourceRemarkFragment();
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
            case R.id.bookshelf_add_view:
                saveProductLover();
                break;
            case R.id.remark_button:
                // The result comes back through onActivityResult, which forwards it to the remark
                // fragment.
                Bundle bundle = new Bundle();
                bundle.putParcelable("ResourceBean", resourceBean);
                openActivityForResult(RemarkingResourceActivity.class, bundle, RemarkingResourceActivity.RemarkingResourceRequest);
                break;
            case R.id.purchase_button:
                purchaseResource();
                break;
        }
    }

    /**
     * Resets all six labels to grey text on a transparent background, then highlights the selected
     * pair. Tab 1 shows the purchase bar under the same rule as the detail callback, tab 2 shows
     * only the remark button, and tab 0 hides both.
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

        if (tabState == 1) {
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    purchaseView.setVisibility(View.VISIBLE);
                } else {
                    purchaseView.setVisibility(View.GONE);
                }
            } else {
                purchaseView.setVisibility(View.GONE);
            }
            remarkButton.setVisibility(View.GONE);
        } else if (tabState == 2) {
            remarkButton.setVisibility(View.VISIBLE);
            purchaseView.setVisibility(View.GONE);
        } else {
            remarkButton.setVisibility(View.GONE);
            purchaseView.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the other two fragments and then reuses the tagged introduction fragment or creates
     * one from the current resourceBean. It adds the fragment on first use and only shows it
     * afterwards.
     */
    private void showIntroductionFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (straightANotePlayListFragment != null)
            ft.hide(straightANotePlayListFragment);
        if (resourceRemarkFragment != null)
            ft.hide(resourceRemarkFragment);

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

    private void showSoundPlayListFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        // Unlike the other two fragments, the introduction fragment is removed rather than hidden
        // when leaving it, so returning to tab 0 goes through the add branch again.
        if (resourceIntroductionFragment != null)
            ft.remove(resourceIntroductionFragment);
        if (resourceRemarkFragment != null)
            ft.hide(resourceRemarkFragment);

        // Looked up by the tag used in initView, so the existing instance is shown instead of a
        // second one being added.
        straightANotePlayListFragment = (StraightANotePlayListFragment) fm.findFragmentByTag("StraightANotePlayListFragment");
        if (straightANotePlayListFragment == null) {
            straightANotePlayListFragment = StraightANotePlayListFragment.newInstance();
        }

        if (!straightANotePlayListFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, straightANotePlayListFragment, "StraightANotePlayListFragment");
        } else {
            ft.show(straightANotePlayListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showResourceRemarkFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceIntroductionFragment != null)
            ft.remove(resourceIntroductionFragment);
        if (straightANotePlayListFragment != null)
            ft.hide(straightANotePlayListFragment);


        // Created with the bean current at first use; later visits reuse the tagged instance.
        resourceRemarkFragment = (ResourceRemarkFragment) fm.findFragmentByTag("ResourceRemarkFragment");
        if (resourceRemarkFragment == null) {
            resourceRemarkFragment = ResourceRemarkFragment.newInstance(resourceBean);
        }

        if (!resourceRemarkFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, resourceRemarkFragment, "ResourceRemarkFragment");
        } else {
            ft.show(resourceRemarkFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**********************************************************************************
     * 添加加入书架
     **********************************************************************************/
    private void saveProductLover() {
        // Acts as a toggle: markStatus 0 requests an add (collect true), and any other value
        // requests a removal. The flag is echoed back in onSaveProductLoveryFinish.
        if (saveProductLoverEntry == null) {
            saveProductLoverEntry = new SaveProductLoverEntry(StraightANoteDetailActivity.this, this);
        }
        boolean collect;
        if (resourceBean.getMarkStatus() == 0)
            collect = true;
        else
            collect = false;

        String productId = "" + resourceBean.getId();
        showProgressDialog(StraightANoteDetailActivity.this, "请稍后...");
        saveProductLoverEntry.saveProductLover(productId, "" + getUserModule().getUserId(), collect);

    }

    @Override
    public void onSaveProductLoveryFinish(String code, String message, boolean collect) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (collect) {
                resourceBean.setMarkStatus(1);
                bookshelfAddImage.setImageResource(R.drawable.bookshelf_added);
                bookshelfAddText.setText("已加书架");
            } else {
                bookshelfAddImage.setImageResource(R.drawable.bookshelf_add);
                bookshelfAddText.setText("加入书架");
                resourceBean.setMarkStatus(0);
            }
        } else {
            CommonUtils.showShortToast(StraightANoteDetailActivity.this, message);
        }
    }

    public void scrollToTop() {
        // Delayed 100 ms, so the scroll runs after the current click handling returns rather than
        // inside it.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the remark fragment when it exists; the fragment sees results
        // for all request codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (resourceRemarkFragment != null) {
            resourceRemarkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(ResourceCatalogSubBean resourceSoundBean) {
        currentSubBean = resourceSoundBean;
        boolean canVideoPlay = canVideoPlay();
        if (canVideoPlay) {
            ResourceBean resourceBean = new ResourceBean();
            resourceBean.setProductType("link");
            resourceBean.setLinkUrl(resourceSoundBean.getAttachUrl());
            resourceBean.setProductName(resourceSoundBean.getSourceName());
            ProductOperationUtils.openProductResource(StraightANoteDetailActivity.this, resourceBean, false, false);
        }
    }

    @Override
    public void onPracticeClick(ResourceCatalogSubBean resourceSoundBean) {
        currentSubBean = resourceSoundBean;
        boolean canVideoPlay = canVideoPlay();
        if (canVideoPlay) {
            if (getUserModule().getUserType().equals("teacher")) {
                Bundle b = new Bundle();
                b.putString("examSource", "savantTest");
                b.putString("objectId", "" + resourceSoundBean.getId());
                openActivity(SelfTestRecordsActivity.class, b);
            } else {
                saveExamMircoSelfInfo(resourceSoundBean);
            }
        }
    }

    /**
     * Sends the book id and name from the screen's bean, plus the item id and name. The dialog
     * shown here is dismissed in onGetExamIdFinish.
     */
    public void saveExamMircoSelfInfo(ResourceCatalogSubBean resourceMicroBean) {
        if (saveExaminationSelfInfoEntry == null) {
            saveExaminationSelfInfoEntry = new SaveExaminationSelfInfoEntry(StraightANoteDetailActivity.this, this);
        }
        showProgressDialog(StraightANoteDetailActivity.this, "正在创建试卷，请稍后...");
        sourceId = resourceMicroBean.getId() + "";
        String userId = "" + getUserModule().getUserId();
        int bookId = resourceBean.getBookId();
        String bookName = resourceBean.getProductName();
        String objectName = resourceMicroBean.getSourceName();
        String examSource = "savantTest";

        saveExaminationSelfInfoEntry.saveExaminationSelfInfo(bookId + "", bookName, sourceId + "", objectName, userId, examSource);
    }

    @Override
    public void onGetExamIdFinish(String code, String message, int examId) {
        dismissProgressDialog();
        if (code.equals("0")) {
            this.examId = examId;
            getExaminationSelfInfoById();
        } else {
            CommonUtils.showShortToast(StraightANoteDetailActivity.this, message);
        }
    }

    private void getExaminationSelfInfoById() {
        if (getExaminationSelfInfoByIdEntry == null) {
            getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(StraightANoteDetailActivity.this, this);
        }
        showProgressDialog(StraightANoteDetailActivity.this, "正在加载习题，请稍后...");
        getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById(examId + "");
    }

    @Override
    public void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (selfTestingBean != null && selfTestingBean.getItemList() != null && selfTestingBean.getItemList().size() != 0) {
                Bundle b = new Bundle();
                b.putParcelable("SelfTestingBean", selfTestingBean);
                b.putString("SourceId", sourceId);
                b.putString("examSource", "savantTest");
                // The catalogue id is taken from the tapped item's bookId, not from the screen's
                // bean.
                b.putString("catalogId", currentSubBean.getBookId() + "");
                openActivity(DoSelfTestingActivity.class, b);
            } else {
                CommonUtils.showShortToast(StraightANoteDetailActivity.this, message);
            }
        }
    }

    /**
     * purchase resource
     */
    public void purchaseResource() {
        String account = "" + getUserModule().getUserCode();
        String sourceId = "" + resourceBean.getId();
        String sourceType = "single";
        String cardId = "";
        String orderCode = "";
        String orderPrice;
        if (resourceBean.getIsPromotion() == 1) {
            orderPrice = resourceBean.getSpecialPrice() + "";
        } else if (getUserModule().getIsVip() == 1) {
            orderPrice = resourceBean.getVipPrice() + "";
        } else {
            orderPrice = resourceBean.getSalePrice() + "";
        }
        String purchaseUrl = resourcePurchasePresenter.getResourcePurchaseUrl(account, sourceId, sourceType, cardId, orderCode, orderPrice);
        Bundle b = new Bundle();
        b.putString("PurchaseUrl", purchaseUrl);
        openActivity(ResourcePurchaseActivity.class, b);
    }

    /**
     * Purchased content is always allowed. When unpurchased, priced content allows only the first
     * item, free non-VIP content is allowed, and free VIP content is allowed for member users or
     * for the first item. For example, with purchase 0, salePrice 30 and the tapped item not
     * first, a toast is shown and the result is false.
     */
    public boolean canVideoPlay() {
        boolean canVideoPlay = false;
        if (currentSubBean != null) {
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    if (isVideoFirst()) {
                        canVideoPlay = true;
                    } else {
                        CommonUtils.showShortToast(StraightANoteDetailActivity.this, "付费内容，请先购买使用");
                    }
                } else {
                    if (resourceBean.getIsVip() == 1) {
                        if (getUserModule().getIsVip() == 1) {
                            canVideoPlay = true;
                        } else {
                            if (isVideoFirst()) {
                                canVideoPlay = true;
                            } else {
                                CommonUtils.showShortToast(StraightANoteDetailActivity.this, "Vip内容，请先购买Vip使用");
                            }
                        }
                    } else {
                        canVideoPlay = true;
                    }
                }
            } else {
                canVideoPlay = true;
            }
        }
        return canVideoPlay;
    }

    /**
     * True only when the current item's id equals the id of the first micro of the first
     * catalogue; an empty or missing list gives false.
     */
    public boolean isVideoFirst() {
        boolean isFirst = false;
        if (resourceBean.getCatalogList() != null && resourceBean.getCatalogList().size() != 0 && resourceBean.getCatalogList().get(0).getMicroList() != null && resourceBean.getCatalogList().get(0).getMicroList().size() != 0) {
            if (resourceBean.getCatalogList().get(0).getMicroList().get(0).getId() == currentSubBean.getId()) {
                isFirst = true;
            }
        }
        return isFirst;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getResourceDetail();
    }
}
