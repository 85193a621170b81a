/*
 * Shows an activity's introduction page in a WebView and drives a confirm button whose action
 * depends on the resource's product type and expiry. A ResourceBean arrives through the arguments
 * bundle in onCreate, and initViews reads it when the view is built. For "topic" resources the
 * fragment fetches the class event through GetClassBigEventByIdEntry and caches the result in
 * onGetEventFinish. The confirm button later opens ClassDynamicActivity with that event. For
 * "hmwk" resources the button calls back into the host through ActiveHomeWorkListener and picks
 * the student-choosing or catalog callback by user type.
 */
package com.cyrevel.wisdom.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.ClassDynamicActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetClassBigEventByIdEntry;

public class ActiveIntroduceFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, GetClassBigEventByIdEntry.GetClassBigEventByIdListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_view_progress_load)
    ProgressBar webViewProgress;


    /**
     * Read from the arguments in onCreate; initViews and the click handler dereference it, so
     * newInstance needs a non-null bean.
     */
    private ResourceBean resourceBean;

    /**
     * Set by the host via setListener; confirm clicks on homework resources do nothing while it is
     * null.
     */
    private ActiveHomeWorkListener listener;

    /**
     * Null until onGetEventFinish succeeds; the confirm button checks it to choose between opening
     * the event and fetching again.
     */
    private EventBriefBean eventBriefBean;

    /**
     * Factory that stores the bean as a Parcelable under the key "ResourceBean" in the fragment
     * arguments, so it is restored when the fragment is re-created.
     */
    public static ActiveIntroduceFragment newInstance(ResourceBean resourceBean) {
        ActiveIntroduceFragment f = new ActiveIntroduceFragment();
        Bundle b = new Bundle();
        b.putParcelable("ResourceBean", resourceBean);
        f.setArguments(b);
        return f;
    }

    public void setListener(ActiveHomeWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
            // A null value under the key only triggers a toast here.
            if (resourceBean == null) {
                CommonUtils.showShortToast(getActivity(), "缺少必要参数");
            }
        }
    }

    /**
     * 作业目录回调
     */
    public interface ActiveHomeWorkListener {
        void onOpenHomeworkCatalog();

        void onOpenStudentChooseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied.
        View view = inflater.inflate(R.layout.fragment_active_introduce_layout, null, false);
        // Paired with onTouch returning true, the root consumes touches so they do not reach views
        // behind this fragment.
        view.setOnTouchListener(this);
        ButterKnife.bind(this, view);
        initViews();
        initClick();
        return view;
    }

    private void initViews() {
        // The page loads only when linkUrl is non-empty; without it neither the WebView nor the
        // event fetch is set up.
        if (resourceBean.getLinkUrl() != null && !TextUtils.isEmpty(resourceBean.getLinkUrl())) {
            initWebview();
            webView.loadUrl(resourceBean.getLinkUrl());
            // A "topic" resource prefetches its event so the confirm button has data ready; "hmwk"
            // needs nothing up front.
            if ("topic".equals(resourceBean.getProductType())) {
                getClassBigEventById();
            } else if ("hmwk".equals(resourceBean.getProductType())) {

            }
        }
        // isExpire 0 leaves the button active. 1 greys it and shows "已结束", and 2 greys it and
        // shows "即将开始". Any other non-zero value greys it but keeps its text.
        if (resourceBean.getIsExpire() != 0) {
            confirmButton.setBackgroundResource(R.drawable.grey_rectangle_bg);
            if (resourceBean.getIsExpire() == 1) {
                confirmButton.setText("已结束");
            } else if (resourceBean.getIsExpire() == 2) {
                confirmButton.setText("即将开始");
            }
        }
    }

    @SuppressLint("NewApi")
    private void initWebview() {
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB cache limit.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources on Lollipop and
            // later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//方法使网页的排列呈单列显示。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any lower value, so a new page load shows
                // it again.
                if (newProgress == 100) {
                    webViewProgress.setVisibility(View.GONE);
                } else if (webViewProgress.getVisibility() == View.GONE) {
                    webViewProgress.setVisibility(View.VISIBLE);
                }
                webViewProgress.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String startUrl, Bitmap favicon) {
                LogUtil.v("onPageStarted:" + startUrl);
                super.onPageStarted(view, startUrl, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.v("onPageFinished:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.v("shouldInterceptRequest:" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.v("shouldOverrideUrlLoading:" + url);
                // http and https links are loaded in this same WebView.
                if ((url.startsWith("http:") || url.startsWith("https:"))) {
                    view.loadUrl(url);
                    return false;
                }

                // Any other scheme is handed to the system as a browsable VIEW intent. Clearing
                // the component and selector keeps the intent from targeting one specific app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.v("no activity for:" + url);
                }

                // Returning true tells the WebView not to load the non-web URL itself.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
    }

    private GetClassBigEventByIdEntry getClassBigEventByIdEntry;

    /**
     * Creates the entry once and reuses it; each call shows a progress dialog that
     * onGetEventFinish dismisses.
     */
    private void getClassBigEventById() {
        if (getClassBigEventByIdEntry == null) {
            getClassBigEventByIdEntry = new GetClassBigEventByIdEntry(getActivity(), this);
        }
        // The product id serves as the event id and is sent as a decimal string.
        int eventId = resourceBean.getProductId();
        showProgressDialog("正在加载，请稍后...");
        getClassBigEventByIdEntry.getClassBigEventById("" + eventId);
    }

    public void initClick() {
        backArrow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                // Back first walks the WebView history and leaves the screen only once there is
                // none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.confirm_button:
                // Confirm does nothing unless the resource is current (isExpire 0).
                if (resourceBean.getIsExpire() == 0) {
                    if ("topic".equals(resourceBean.getProductType())) {
                        if (eventBriefBean != null) {
                            Bundle b = new Bundle();
                            b.putParcelable("EventBriefBean", eventBriefBean);
                            b.putBoolean("FromActive", true);
                            openActivity(ClassDynamicActivity.class, b);
                        } else {
                            // The event is not loaded yet, or the earlier fetch failed, so it is
                            // requested again.
                            getClassBigEventById();
                            CommonUtils.showShortToast(getActivity(), "正在加载数据，请稍后再试...");
                        }
                    } else if ("hmwk".equals(resourceBean.getProductType())) {
                        // Teachers go to the student chooser; every other user type goes to the
                        // homework catalog.
                        if (getUserModule().getUserType().equals("teacher")) {
                            if (listener != null) {
                                listener.onOpenStudentChooseFragment();
                            }
                        } else {
                            if (listener != null) {
                                listener.onOpenHomeworkCatalog();
                            }
                        }

                    }
                }

                break;

        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
        onClickViewAnimal(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root view.
        return true;
    }

    @Override
    public void onGetEventFinish(String errorcode, String errorMessage, EventBriefBean eventBriefBean) {
        // Closes the dialog opened in getClassBigEventById, on success and on failure alike.
        dismissProgressDialog();
        if (errorcode.equals("0")) {
            // Cached for the confirm button; on failure any earlier value is kept.
            this.eventBriefBean = eventBriefBean;
        } else {
            CommonUtils.showShortToast(getActivity(), errorMessage);
        }
    }
}
