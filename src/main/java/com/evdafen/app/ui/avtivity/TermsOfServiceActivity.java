/*
 * Shows the terms of service page in a WebView with JavaScript on, opening links outside the
 * page's host in an external browser. The page can call into the "demo" bridge object, and the
 * calls it makes are posted to the main thread through mHandler. Page alert dialogs are confirmed
 * at once without being shown, and load errors become a toast whose text depends on
 * isConnectivity.
 */
package com.evdafen.app.ui.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evdafen.app.R;
import com.evdafen.app.util.ToastUtils;

public class TermsOfServiceActivity extends BaseActivity {
    private WebView mWebView;
    /* 与js交互时用到的Hander对象 */
    private Handler mHandler = new Handler();
    
    @Override
    protected void clearRequestTask() {
    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.terms_of_service_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mWebView = (WebView) findViewById(R.id.terms_webview);

    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("服务条款");
        initData();
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // Makes the WebView fill its parent; this assumes the WebView sits inside a LinearLayout.
        LinearLayout.LayoutParams mWebViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(mWebViewLP);
        WebSettings webSettings = mWebView.getSettings();
        // 不能够保存密码
        webSettings.setSavePassword(false);
        // 不保留表单数据
        webSettings.setSaveFormData(false);
        // 加载js，如果javascript则对应的加载
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        // With this cache mode a cached copy is shown whenever one exists, even if it is stale,
        // and the network is used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overrides the SINGLE_COLUMN value set just above, so NARROW_COLUMNS is the layout in
        // effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebView.setWebChromeClient(new MyWebChromeClient());

        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the terms host's own pages load here, where the page's script reaches the
                // bridge; any other link opens in the browser.
                if (url.startsWith("https://shop.mall.example:8081/")) {
                    mWebView.loadUrl(url);
                } else {
                    // ACTION_VIEW lets the system choose the app for the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true means the WebView never loads a link on its own; each URL is
                // either loaded here or handed to another app.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // When a network is reported the generic network error toast is shown; otherwise
                // the timeout toast is shown.
                if (isConnectivity(TermsOfServiceActivity.this)){
                    ToastUtils.showShortToast(TermsOfServiceActivity.this,R.string.common_network_error);
                }else{
                    ToastUtils.showShortToast(TermsOfServiceActivity.this,R.string.common_network_time_out);
                }
            }
 
        });
        // The page script reaches this object under the name "demo".
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
        String url = "https://shop.mall.example:8081/evdafen_api/v1.0/page/serviceclause";
        mWebView.loadUrl(url);
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        public void clickOnAndroid() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The bridge method is called off the UI thread, so the call back into the
                    // page is posted to mHandler rather than made here.
                    mWebView.loadUrl("javascript:wave()");
                }
            });
        }

    }
    /**
     * 自动确认网页中的 alert 弹窗
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirming the result unblocks the page script, and returning true stops the WebView
            // from showing its own alert.
            result.confirm();
            return true;
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isConnectivity(Context context) {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Counts as connected when the active network is in the CONNECTED state, or failing that
        // when the telephony network type is UMTS; anything else returns false.
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            flag = true;
        } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            flag = true;
        }
        return flag;
    }
}
