/*
 * Shows a payment page in a WebView, with a close button in the title bar and a progress bar that
 * tracks page loading. The page reports the end of a purchase through a JavaScript bridge, and the
 * screen then refreshes the user's data and closes.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.MobileObjec;
import com.cyrevel.wisdom.cloud.R;

/**
 * The payment page of a course, package or open order ("PurchaseUrl", built by
 * ResourcePurchasePresenter). Whether anything was bought is up to the payment server: the screens
 * that open this page fetch the purchase flag again when they come back.
 */
public class ResourcePurchaseActivity extends BaseActivity {

    private WebView webview;
    private FrameLayout rootView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        webview = findViewById(R.id.webview);
        rootView = findViewById(R.id.rootView);
        progressBar = findViewById(R.id.webview_progress_load);
        ((TextView) findViewById(R.id.titlename)).setText("购买");
        ((TextView) findViewById(R.id.lefttext)).setText("关闭");
        findViewById(R.id.leftclose).setVisibility(View.GONE);
        findViewById(R.id.lefttext_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle b = getIntent().getExtras();
        // Missing extras and a missing key both become an empty url, and the screen toasts and
        // closes before the WebView is set up.
        String purchaseUrl = b == null ? "" : b.getString("PurchaseUrl", "");
        if (TextUtils.isEmpty(purchaseUrl)) {
            CommonUtils.showShortToast(this, "缺少地址参数，无法打开");
            finish();
            return;
        }
        initWebview();
        webview.loadUrl(purchaseUrl);
    }

    private void initWebview() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain client keeps the page's own link loads inside this WebView rather than sending
        // them to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once loading reaches 100 and shows again as soon as a new load
                // begins.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        // The pay page calls this when the user leaves it: the user's membership may have changed.
        webview.addJavascriptInterface(new MobileObjec() {
            // The annotation is what makes the method visible to page script; without it the call
            // would not reach this method.
            @JavascriptInterface
            public void backMenberCenter() {
                // Bridge calls arrive off the main thread, so the user refresh and finish are
                // moved onto it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUserInformation();
                        finish();
                    }
                });
            }
        }, "MobileObjec");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the screen only once no earlier
        // page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before being destroyed.
        rootView.removeView(webview);
        webview.destroy();
    }
}
