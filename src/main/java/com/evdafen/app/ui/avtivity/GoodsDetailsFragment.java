/*
 * Pager page that shows the goods detail URL in a WebView. The URL may arrive before the view
 * exists, in which case setUrl stores it and initData loads it when initRootView runs. If it
 * arrives after, setUrl loads it straight away. Links the user follows load inside the same
 * WebView, and its background is transparent.
 */
package com.evdafen.app.ui.avtivity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdafen.app.R;

/**
 * 商品详情
 */
public class GoodsDetailsFragment extends BaseFragment {
    /** 商品详情显示 */
    private WebView mWebView;
    /**加载URL*/
    private String url;
    @Override
    public void onClick(View v) {

    }

    @Override
    public View initRootView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.goods_detail_fragment_layout,
                null);
        initView(view);
        initData();
        return view;
    }
    private void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.goods_detail_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Covers a URL set before inflation; a URL set afterwards is loaded by setUrl instead.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading keeps navigation inside this view instead of an
                // external browser.
                mWebView.loadUrl(url);
                return true;
            }
        };
        // 去掉WebView中背景
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(webViewClient);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // mWebView is null until initRootView runs, so early calls only store the URL.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

}
