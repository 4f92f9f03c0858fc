/*
 * Full-screen web page for one goods detail URL, taken from the "detailUrl" extra. BaseActivity
 * calls the hooks in turn: initializeViews binds the WebView and reads the URL, then
 * requestRelativeDatas sets the title and calls initData. initData configures the WebView and
 * loads the URL only when it is non-empty. Links load inside the same view, load errors show a
 * timeout toast, page alerts are confirmed without a dialog, and a bridge named "demo" lets the
 * page ask to run its wave() function.
 */
package com.evdafen.app.ui.avtivity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evdafen.app.R;
import com.evdafen.app.util.ToastUtils;

/**
 * 显示商品规格的详情页面
 */
public class GoodsDetailItemActivity extends BaseActivity {
    /**
     * 商品详情显示
     */
    private WebView mWebView;
    /**
     * 商品详情地址
     */
    private String detailUrl;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.goods_detail_fragment_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mWebView = (WebView) findViewById(R.id.goods_detail_webview);
        detailUrl = getIntent().getStringExtra("detailUrl");
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void requestRelativeDatas() {
        // Uses the "title" extra when one is given, otherwise the default goods-detail title.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            setTitleText("商品详情");
        } else {
            setTitleText(title);
        }
        initData();
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {

        LinearLayout.LayoutParams mWebViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mWebView.setLayoutParams(mWebViewLP);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Although the app cache is on, LOAD_NO_CACHE on the next line makes every page come from
        // the network.
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This call replaces the one before it, so NARROW_COLUMNS is the layout in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setWebChromeClient(new MyWebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                ToastUtils.showShortToast(GoodsDetailItemActivity.this, R.string.common_network_time_out);
            }
        });
        // Pages reach this object under the name "demo".
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
        if (!TextUtils.isEmpty(detailUrl)) {
            mWebView.loadUrl(detailUrl);
        }

    }

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();

    final class DemoJavaScriptInterface {
        DemoJavaScriptInterface() {
        }

        /**
         * Posts a runnable so that loadUrl runs on the UI thread.
         */
        public void clickOnAndroid() {
            // Bridge calls come in off the UI thread, and WebView must be driven from the UI
            // thread, so the call is posted through mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:wave()");
                }
            });
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Confirming ends the page's alert call at once; returning true stops WebView from
            // showing its own dialog.
            result.confirm();
            return true;
        }
    }
}
