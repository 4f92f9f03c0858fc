/*
 * Shows shipment tracking for the order number passed as the "orderNo" extra by loading an
 * external tracking page in a WebView. The view is set up with JavaScript, a wide viewport, zoom
 * and caching. Links stay inside the same view, and load errors become toasts chosen by a
 * connectivity check. JavaScript alerts are confirmed without showing a dialog. The page can call
 * clickOnAndroid through the "demo" object, which posts back to the main thread to run the page
 * function wave().
 */
package com.evdafen.app.ui.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

/**
 * 查看物流信息
 *
 */
public class RouteInfoActivity extends BaseActivity {
    private WebView mWebView;
    private String orderNo;
    /**
     * Created with the activity on the main thread, so the runnables posted to it run on the UI
     * thread. WebView methods such as loadUrl must run there, while JavaScript interface calls
     * arrive on another thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.check_route_info_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mWebView = (WebView) findViewById(R.id.check_route_webview);
        // The value is appended straight into the tracking URL; if the extra is missing, string
        // concatenation appends "null".
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("物流信息");
        initData();
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        LinearLayout.LayoutParams mWebViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(mWebViewLP);

        WebSettings webSettings = mWebView.getSettings();
        // Neither passwords nor form data typed into the page are stored by the WebView.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); // 设置出现缩放工具
        // 缓存
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses a cached copy only while it is fresh, so the latest tracking status
        // loads from the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This second call replaces the one above, so NARROW_COLUMNS is the layout that takes
        // effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The toast chosen for a failed page load depends on the result of isConnectivity.
                if (isConnectivity(RouteInfoActivity.this)) {
                    ToastUtils.showShortToast(RouteInfoActivity.this,
                            R.string.common_network_error);
                } else {
                    ToastUtils.showShortToast(RouteInfoActivity.this,
                            R.string.common_network_time_out);
                }
            }
        });
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");

        String url = "https://m.kuaidi100.com/index_all.html?type=huitongkuaidi&postid="
                + orderNo;
        mWebView.loadUrl(url);
    }

    /**
     * 检查网络
     */
    public static boolean isConnectivity(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Counts as connected if the active network reports CONNECTED, or if the telephony network
        // type is UMTS even when no active network is reported.
        if ((connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
                || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            return true;
        }
        return false;
    }

    final class DemoJavaScriptInterface {
        public void clickOnAndroid() {
            mHandler.post(new Runnable() {
                public void run() {
                    // Runs on the main thread through mHandler, because loadUrl cannot be called
                    // from the thread that delivers JavaScript calls.
                    mWebView.loadUrl("javascript:wave()");
                }
            });
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Confirming at once and returning true means no alert dialog appears and the page
            // script carries on.
            result.confirm();
            return true;
        }
    }

}
