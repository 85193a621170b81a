/*
 * Shows a web page passed in through a ResourceBean extra in a WebView, under a title bar whose
 * left control steps back through web history or closes the screen. onCreate reads the extras and
 * configures the WebView, then picks the link URL, falling back to the product URL. Unless told
 * otherwise, it adds client, system and user query parameters through loadRequestUrl before
 * loading. The WebViewClient keeps http and https navigation inside the view and hands other
 * schemes to external apps. The page can call back through a JavaScript object named MobileObjec
 * to close the screen or open a self-test screen.
 */
package com.cyrevel.wisdom.cloud;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.MobileObjec;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreate, so they are null
     * until that call runs.
     */
    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.rootView)
    private FrameLayout rootView;
    @ViewInject(R.id.lefttext_view)
    private LinearLayout leftView;
    @ViewInject(R.id.lefttext)
    private TextView leftText;
    @ViewInject(R.id.leftclose)
    private TextView leftClose;
    @ViewInject(R.id.titlename)
    private TextView titleName;
    @ViewInject(R.id.webview_progress_load)
    private ProgressBar mProgressBar;

    /**
     * Set from the ResourceBean extra; it stays null when the intent has none, which makes
     * onCreate show a toast and finish.
     */
    private ResourceBean resourceBean;
    private Handler handler = new Handler();
    /**
     * The URL chosen in onCreate before any parameters are appended; onPageFinished compares
     * finished URLs against it.
     */
    private String originalUrl = "";
    /**
     * Set true in onCreate and cleared by the first onResume.
     */
    private boolean isFirstCreate = false;
    /**
     * Value of the orientation query parameter of originalUrl: 1 requests landscape, 2 portrait.
     */
    private String orientation = "";
    /**
     * Defaults to true, so parameters are appended unless the intent carries LoadRequestUrl set to
     * false.
     */
    private boolean loadRequestUrl = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        // Injection must come before setTitleLeftView and initWebview, because both use the
        // injected views.
        ViewUtils.inject(this);
        isFirstCreate = true;
        getBundleExtras();
        setTitleLeftView();
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left control steps back one page while history exists and then refreshes the
                // label; with no history it closes the activity.
                if (webview.canGoBack()) {
                    webview.goBack();
                    setTitleLeftView();
                } else {
                    finish();
                }
            }
        });
        leftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startAudioStopService();
        // The WebView is configured before a URL is chosen, so the first load already uses these
        // settings and clients.
        initWebview();

        // The link URL wins over the product URL, and a null or empty value falls through to the
        // next choice. If neither is usable, the screen closes without loading anything.
        if (resourceBean != null && resourceBean.getLinkUrl() != null
                && !TextUtils.isEmpty(resourceBean.getLinkUrl())) {
            originalUrl = resourceBean.getLinkUrl();
            titleName.setText(resourceBean.getProductName());
        } else if (resourceBean != null && resourceBean.getProductUrl() != null
                && !TextUtils.isEmpty(resourceBean.getProductUrl())) {
            originalUrl = resourceBean.getProductUrl();
            titleName.setText(resourceBean.getProductName());
        } else {
            CommonUtils.showShortToast(this, "缺少地址参数，无法打开");
            finish();
            // Returning here stops onCreate, so no orientation change or load is attempted after
            // finish.
            return;
        }

        orientation = CommonUtils.getQueryString(originalUrl, "orientation");

        // Example: a URL containing orientation=1 locks landscape; any other value leaves the
        // orientation unchanged.
        if (orientation.equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation.equals("2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (loadRequestUrl) {
            webview.loadUrl(loadRequestUrl(originalUrl));
        } else {
            webview.loadUrl(originalUrl);
        }
    }

    /**
     * Called at start, after the left control goes back, and when a page other than originalUrl
     * finishes, so the label follows the webview history.
     */
    private void setTitleLeftView() {
        if (webview.canGoBack()) {
            leftText.setText(getString(R.string.back));
            leftClose.setVisibility(View.VISIBLE);
        } else {
            leftText.setText("关闭");
            leftClose.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void initWebview() {
        // JavaScript must be on for the page to call the MobileObjec bridge added below.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes of application cache, kept under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets a secure page load some insecure
            // subresources instead of blocking every one of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {// 载入进度改变而触发
                // The bar is hidden at 100 and shown again as soon as a later load reports less,
                // so it reappears for each new navigation.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                mProgressBar.setProgress(newProgress);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.v("onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.v("onPageFinished:" + url);
                super.onPageFinished(view, url);
                // A finished page other than the starting one may have added history, so the
                // back/close label is recalculated.
                if (!originalUrl.equals(url)) {
                    setTitleLeftView();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.v("shouldInterceptRequest:" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.v("shouldOverrideUrlLoading:" + url);
                // Web schemes stay inside this WebView; any other scheme is sent out as a
                // browsable VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and the selector leaves the intent to be resolved by
                    // its data and category alone.
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.v("no activity for:" + url);
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();// 拒绝无效的证书
            }
        });

        // Methods annotated with JavascriptInterface can be called from page script as
        // MobileObjec.methodName(...).
        webview.addJavascriptInterface(new MobileObjec() {
            @JavascriptInterface
            public void backMenberCenter() {
                LogUtil.v("backMenberCenter");
                // Called by the page to leave this screen; user information is updated before the
                // activity finishes.
                updateUserInformation();
                finish();
            }

            @JavascriptInterface
            public void goTest(String bookId, String bookName, String modelType) {
                // Passes a HomeIconBean carrying modelType as its tcode, plus a ResourceBean with
                // the book id and name, under the keys HomeIconBean and ResourceBean.
                Bundle bundle = new Bundle();
                HomeIconBean homeIconBean = new HomeIconBean();
                homeIconBean.setTcode(modelType);
                homeIconBean.setTitle("模卷真题卷");
                bundle.putParcelable("HomeIconBean", homeIconBean);

                ResourceBean resourceBean = new ResourceBean();
                // bookId arrives from script as a string; Integer.parseInt throws
                // NumberFormatException unless it is a decimal integer such as "42".
                resourceBean.setBookId(Integer.parseInt(bookId));
                resourceBean.setProductName(bookName);
                bundle.putParcelable("ResourceBean", resourceBean);
                openActivity(StudentSelfTestingActivity.class, bundle);
            }

        }, "MobileObjec");
    }

    @Override
    protected void onStop() {
        // The current page is reloaded each time the activity leaves the foreground.
        webview.reload();
        super.onStop();
    }

    /**
     * Both extras are optional; a missing bundle leaves resourceBean null and loadRequestUrl at
     * its default of true.
     */
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("ResourceBean")) {
            resourceBean = bundle.getParcelable("ResourceBean");
        }

        if (bundle != null && bundle.containsKey("LoadRequestUrl")) {
            loadRequestUrl = bundle.getBoolean("LoadRequestUrl");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstCreate) {
            isFirstCreate = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cache and history are cleared, and the view is removed from rootView before destroy, so
        // no destroyed WebView stays in the layout.
        webview.clearCache(true);
        webview.clearHistory();
        rootView.removeView(webview);
        webview.destroy();
    }

    private String loadRequestUrl(String playUrl) {
        Map<String, String> httpValues = new HashMap<String, String>();
        String clientVersion = ApplicationConfig.getPackageVersion(this);
        String clientPackage = ApplicationConfig.getPackageName(this);
        String systemVersion = ApplicationConfig.getAndroidVersion();

        httpValues.put("clientVersion", clientVersion);
        httpValues.put("clientPackage", clientPackage);
        httpValues.put("systemVersion", systemVersion);
        httpValues.put("appType", "android");
        httpValues.put("version", "1.0");

        // The user id is turned into a string, and both userId and operatorId carry that same
        // value.
        String userId = getUserModule().getUserId() + "";
        if (!TextUtils.isEmpty(userId)) {
            httpValues.put("userId", userId);
            httpValues.put("operatorId", userId);
        }

        String url = playUrl;
        String fragment = "";
        // The fragment is split off first, because parameters placed after # would not be part of
        // the query.
        int hashIndex = url.indexOf("#");
        if (hashIndex != -1) {
            fragment = url.substring(hashIndex);
            url = url.substring(0, hashIndex);
        }
        int index = url.indexOf("?");
        if (httpValues.entrySet().size() > 0) {
            if (index == -1) {
                url = url + "?";
            } else {
                url = url + "&";
            }
            Iterator<Map.Entry<String, String>> iter = httpValues.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                url = url + entry.getKey() + "=" + entry.getValue();
                if (iter.hasNext()) {
                    url = url + "&";
                }
            }
        }
        return url + fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks web history like the left control; only with no history does
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Logs the details of a download, then hands its URL to an external app through a browsable
     * VIEW intent; if no app can take it, that is only logged.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i("tag", "no activity for url=" + url);
            }
        }
    }
}
