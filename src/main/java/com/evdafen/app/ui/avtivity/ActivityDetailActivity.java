/*
 * Shows a detail page in an embedded WebView, loading the URL passed in the launching Intent's
 * "activityDetail" extra. initializeViews finds the WebView and sets it up only when that extra is
 * non-empty, and requestRelativeDatas sets the title. Links followed inside the page stay in this
 * WebView, except links carrying a "good_id:" marker, which open GoodsDetailActivity with the
 * parsed goods id and norm and then close this screen.
 */
package com.evdafen.app.ui.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdafen.app.R;

public class ActivityDetailActivity extends BaseActivity {
	private WebView mWebView;
	private String msgUrl;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.activity_detail_layout;
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mWebView = (WebView) findViewById(R.id.activity_detail_webview);
		msgUrl = getIntent().getStringExtra("activityDetail");
		if (!TextUtils.isEmpty(msgUrl)) {
			initWebView(msgUrl);
		}
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("活动详情");
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView(String detail) {
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is turned on, and LOAD_CACHE_ELSE_NETWORK makes the WebView use any cached
		// copy, even an expired one, before it goes to the network.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		// 设置缓存
		webSettings.setAppCacheEnabled(true);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 构建自适应分辨率
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// This second setLayoutAlgorithm call replaces the first, so NARROW_COLUMNS is the mode in
		// effect.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		if (!TextUtils.isEmpty(detail)) {
			mWebView.loadUrl(detail);
		} else {
			mWebView.loadUrl("http://www.baidu.com");
		}

		WebViewClient webViewClient = new WebViewClient() {

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean override = false;
				if (url.contains("good_id:")) {
					String temp = url.substring(url.indexOf("good_id:"),
							url.length() - 1);

					String temp1 = temp.substring(temp.indexOf(":") + 1);
					String goodsId = temp1.substring(0, temp1.indexOf(":"));
					String norm = temp1.substring(temp1.indexOf(":") + 1,
							temp1.length());
					Intent intent = new Intent(ActivityDetailActivity.this,
							GoodsDetailActivity.class);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("norm", norm);
					startActivity(intent);
					// finish() takes this page off the back stack, so pressing back on the goods
					// screen does not return here.
					finish();
				} else {
					// Returning true after loading the url into this same view keeps every other
					// link inside the app instead of handing it to another app.
					override = true;
					mWebView.loadUrl(url);
				}
				return override;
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
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		};

		mWebView.setWebViewClient(webViewClient);
	}

}
