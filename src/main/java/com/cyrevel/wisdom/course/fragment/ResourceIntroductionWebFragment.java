/*
 * Shows a resource's introduction: a WebView loading the bean's attachUrl, or a text view with the
 * product description when the URL is empty or the bean is null, with a fixed placeholder text
 * when the description is empty too. The bean comes from the arguments in onCreate and can be
 * replaced later through setResourceBean. onCreateView always draws once, and setResourceBean
 * redraws only while the view exists.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The introduction tab of a resource or package: the page at the resource's attachUrl, or its
 * description as text when it has no such page.
 */
public class ResourceIntroductionWebFragment extends BaseFragment {

    private ResourceBean resourceBean;
    private WebView webView;
    private TextView introductionText;

    public static ResourceIntroductionWebFragment newInstance(ResourceBean resourceBean) {
        ResourceIntroductionWebFragment fragment = new ResourceIntroductionWebFragment();
        Bundle args = new Bundle();
        args.putParcelable("ResourceBean", resourceBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resourceBean = getArguments().getParcelable("ResourceBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_introduction_web_layout, null, false);
        webView = view.findViewById(R.id.webview);
        introductionText = view.findViewById(R.id.introduction_text);
        // JavaScript and DOM storage are switched on so that pages which depend on scripts or
        // local storage can render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the tab instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        showIntroduction();
        return view;
    }

    /**
     * Shows the introduction of the bean the detail request returned.
     */
    public void setResourceBean(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        // Before onCreateView, or after onDestroyView has nulled webView, only the bean is stored,
        // and the next onCreateView shows it.
        if (webView != null) {
            showIntroduction();
        }
    }

    private void showIntroduction() {
        // A null bean counts as having no page, so the text branch runs.
        String url = resourceBean == null ? "" : resourceBean.getAttachUrl();
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            introductionText.setVisibility(View.VISIBLE);
            String desc = resourceBean == null ? "" : resourceBean.getProductDesc();
            introductionText.setText(TextUtils.isEmpty(desc) ? "暂无介绍" : desc);
        } else {
            introductionText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed along with the view and set to null, so a later setResourceBean
        // does not draw into it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
