/*
 * Shows a boutique item's detail page: a banner slideshow above a WebView that renders a page link
 * from the server. The two parts come from two independent BoutiqueManager requests keyed by the
 * type intent extra. Either request may finish first, and an error or failure leaves its part
 * empty. Links in the page that carry a jpmall_id: marker leave the WebView and open the native
 * GoodsDetailsActivity; other links load in the same WebView.
 */
package com.evdafen.app.boutique.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evdafen.app.R;
import com.evdafen.app.bean.BannerInfo;
import com.evdafen.app.bean.BannerList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.SlideShowView;
import com.evdafen.app.util.UIUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoutiqueGoodsDetailsActivity extends BaseActivity {
    /**
     * Banner height in dp, turned into pixels by UIUtils.dip2px when the banner is added.
     */
    private int mAdViewHeight = 260;
    private SlideShowView mAdView;
    private FrameLayout mBanner;
    private WebView mWebView;
    private int type;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.boutique_goods_details_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mBanner = (FrameLayout) findViewById(R.id.boutique_goods_details_banner);
        mWebView = (WebView) findViewById(R.id.boutique_goods_details_wv);
        // The type extra, 0 when absent, selects both the banner request and the details request.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void requestRelativeDatas() {
        BoutiqueManager.loadBoutiqueBanner(this, type, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                BannerList bannerList = new BannerList(json);
                List<BannerInfo> bannerData = bannerList.getList();
                // The image and link arrays are filled in step, so index i of each belongs to the
                // same banner; an empty list adds no banner.
                if (bannerData.size() > 0) {
                    String[] bannerPath = new String[bannerData.size()];
                    String[] linkPath = new String[bannerData.size()];
                    for (int i = 0; i < bannerData.size(); i++) {
                        bannerPath[i] = bannerData.get(i).getBannerPath();
                        linkPath[i] = bannerData.get(i).getLinkAddress();
                    }
                    addBanner(mBanner, bannerPath, linkPath);
                }
            }

            @Override
            public void httpResponseError(String errorTip) {

            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });
        BoutiqueManager.loadBoutiqueGoodsDetails(this, type, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                if (json != null) {
                    // An absent link_address gives an empty string, so initWebView loads nothing
                    // but still installs the client.
                    String url = json.optString("link_address");
                    initWebView(url);
                }
            }

            @Override
            public void httpResponseError(String errorTip) {

            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });
    }

    private void initWebView(String detail) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        // Cached content is used whenever it exists, even if expired, and the network is used only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (!TextUtils.isEmpty(detail)) {
            mWebView.loadUrl(detail);
        }

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links of the form "jpmall_id:<goodsId>:<norm>" open the native goods page
                if (url.contains("jpmall_id:")) {
                    String idPart = url.substring(url.indexOf("jpmall_id:"), url.length() - 1);
                    String afterPrefix = idPart.substring(idPart.indexOf(":") + 1);
                    String goods = afterPrefix.substring(0, afterPrefix.indexOf(":"));
                    String norm = afterPrefix.substring(afterPrefix.indexOf(":") + 1, afterPrefix.length());
                    Intent intent = new Intent(BoutiqueGoodsDetailsActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goodsId", goods);
                    intent.putExtra("norm", norm);
                    startActivity(intent);
                    finish();
                    // The native goods page replaces this screen, which finishes.
                    return false;
                }
                // Every other URL is loaded in this same WebView rather than handed to another
                // app.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    private void addBanner(FrameLayout view, String[] imgUrl, String[] linkPath) {
        // The slideshow spans the container's width at the fixed height, and its links are set
        // before its images.
        mAdView = new SlideShowView(this, null);
        int heightPX = UIUtils.dip2px(mAdViewHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightPX);
        view.addView(mAdView, layoutParams);
        mAdView.setLinkPath(linkPath);
        mAdView.setImageUrls(imgUrl);
    }
}
