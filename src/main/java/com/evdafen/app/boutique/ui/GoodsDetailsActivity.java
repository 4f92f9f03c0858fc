/*
 * Shows one product's details. initializeViews binds the views and reads goodsId and norm from the
 * Intent, and then requestRelativeDatas fires two independent requests. The detail request is
 * parsed by tranJson into goodsDetail and shown with an image banner and a web page. The review
 * request shows the first review and keeps the full list for an expand button. Taps on the spec
 * row, add-to-cart and buy open the spec dialog with goodsDetail, but the last two first need a
 * logged-in account and otherwise open the login screen. The dialog's callback stores the chosen
 * count and shows the chosen spec name.
 */
package com.evdafen.app.boutique.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.bean.GoodsEvaluateInfo;
import com.evdafen.app.bean.GoodsEvaluateList;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsDetail;
import com.evdafen.app.boutique.adapter.BoutiqueGoodsEvaluateAdapter;
import com.evdafen.app.boutique.dialog.SelectBoutiqueGoods;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.manager.GoodsCommentManager;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.SlideShowView;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UIUtils;
import com.evdafen.app.util.onclicktwo.AntiShake;
import com.evdafen.app.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private SlideShowView mAdView;
    private BoutiqueGoodsEvaluateAdapter mAdapter;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private TextView mGoodsExpressPrice;
    private TextView mGoodsSale;
    private TextView mGoodsAddress;
    private FrameLayout mBanner;
    private TextView mAllEvaluate;
    private ListViewForScrollView mEvaluateLv;
    private Button mLookAllEvaluate;
    private WebView mWv;
    private TextView mSelectTag;
    private RelativeLayout mSelectNorm;
    private TextView mAddShopCart;
    private TextView mBuy;

    /**
     * Full review list from the last successful review request. The list view starts with only its
     * first element, and the whole list is swapped in later.
     */
    private List<GoodsEvaluateInfo> dataList;
    /**
     * Null until the detail request succeeds. showStandard passes it to the dialog as it is, so
     * opening the dialog earlier passes null.
     */
    private BoutiqueGoodsDetail goodsDetail;

    /**
     * Reassigned on every accepted tap in onClick.
     */
    private AccountInfo account;

    /**
     * Banner height in dp; addBanner converts it to pixels.
     */
    private int mAdViewHeight = 300;
    private String goodsId;
    private String normId;
    /**
     * Starts at 1 and changes only through the spec dialog callback.
     */
    private Integer buyNum = 1;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.goods_details_activity;
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        initView();

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        normId = intent.getStringExtra("norm");

    }

    @Override
    protected void requestRelativeDatas() {
        // The error and fail callbacks are empty, so a failed detail request shows no message and
        // leaves the detail views as laid out.
        BoutiqueManager.loadGoodsNormDetails(this, goodsId, normId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseError(String errorTip) {

            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseSuccess(JSONObject json) {
                if (json != null) {
                    tranJson(json);
                }
            }
        });
        
        // Both requests start together. Their callbacks may arrive in either order, but they write
        // to separate views.
        loadGoodsEvaluate();
    }

    /**
     * Fills goodsDetail one key at a time, then shows the name, price and sales count. The banner
     * is built only when there are images, and the web page only when details_url is non-empty.
     */
    private void tranJson(JSONObject json) {
        // A missing "imgs" array gives an empty image list. A missing "sell_price" yields NaN, and
        // missing counts yield 0.
        goodsDetail = new BoutiqueGoodsDetail();

        goodsDetail.img = json.optString("img");

        JSONArray imgArray = json.optJSONArray("imgs");
        List<String> imgList = new ArrayList<String>();
        for (int i = 0; imgArray != null && i < imgArray.length(); i++) {
            String imgPath = imgArray.optString(i);
            imgList.add(imgPath);
        }

        goodsDetail.imgsList = imgList;
        goodsDetail.goodsId = json.optString("goods");
        goodsDetail.normId = json.optString("norm");
        goodsDetail.goodsName = json.optString("goods_name");
        goodsDetail.normName = json.optString("norm_name");
        goodsDetail.description = json.optString("description");
        goodsDetail.buyNum = json.optInt("buy_num");
        goodsDetail.stockNum = json.optInt("stock_num");
        goodsDetail.detailsUrl = json.optString("details_url");
        goodsDetail.sellPrice = json.optDouble("sell_price");

        // Copied into an array because addBanner takes String[]. For example, three URLs give a
        // 3-element array in the same order.
        if (imgList.size() > 0) {
            String[] imgPath = new String[imgList.size()];
            for (int i = 0; i < imgList.size(); i++) {
                imgPath[i] = imgList.get(i);
            }

            // Each successful detail response adds another SlideShowView to mBanner.
            addBanner(mBanner, imgPath);
        }

        mGoodsName.setText(goodsDetail.getGoodsName());
        mGoodsPrice.setText("¥ " + goodsDetail.getPrice());
        mGoodsSale.setText("销量" + goodsDetail.getBuyNum());

        String desUrl = goodsDetail.getDetailsUrl();
        if (!TextUtils.isEmpty(desUrl)) {
            initWebView(desUrl);
        }
    }

    /**
     * JavaScript is enabled, form data is not saved, and pages come from cache when available and
     * from the network otherwise. Because shouldOverrideUrlLoading loads the URL itself and
     * returns true, links clicked in the page open in this same WebView.
     */
    private void initWebView(String detailsUrl) {
        WebSettings webSettings = mWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This second call replaces the first, so NARROW_COLUMNS is the layout in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
         // The load is requested before the WebViewClient below is installed.
         mWv.loadUrl(detailsUrl);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWv.loadUrl(url);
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

            // Defers to WebViewClient's default handling of SSL errors.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };
        mWv.setWebViewClient(webViewClient);
    }


    /**
     * Called from initializeViews before the Intent is read. Besides binding views, it makes this
     * activity the click listener for the spec row, the expand button, add-to-cart and buy.
     */
    public void initView() {
        mBanner = (FrameLayout) findViewById(R.id.banner);
        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsPrice = (TextView) findViewById(R.id.goods_price);
        mGoodsExpressPrice = (TextView) findViewById(R.id.goods_express_price);
        mGoodsSale = (TextView) findViewById(R.id.goods_sale);
        mGoodsAddress = (TextView) findViewById(R.id.goods_address);

        mSelectTag = (TextView) findViewById(R.id.tv_goods_select_size);
        mSelectNorm = (RelativeLayout) findViewById(R.id.re_goods_select_size);
        mSelectNorm.setOnClickListener(this);
        mAllEvaluate = (TextView) findViewById(R.id.goods_evaluate_all);
        mEvaluateLv = (ListViewForScrollView) findViewById(R.id.lv_goods_details_evaluate);
        mLookAllEvaluate = (Button) findViewById(R.id.goods_detail_look_all_evaluate);
        mLookAllEvaluate.setOnClickListener(this);
        mWv = (WebView) findViewById(R.id.goods_detais_wv);
        mAddShopCart = (TextView) findViewById(R.id.add_shop_cart);
        mAddShopCart.setOnClickListener(this);
        mBuy = (TextView) findViewById(R.id.to_buy);
        mBuy.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (!AntiShake.check(v.getId())) {   //判断是否多次点击
            // The account is read on each tap, so a login finished after this screen opens is seen.
            account = MyApplication.getsAccountInfo();
            switch (v.getId()) {
                case R.id.re_goods_select_size:
                    showStandard();
                    break;
                case R.id.goods_detail_look_all_evaluate:
                    // Replaces the one-review list with the full list and hides the button, so the
                    // expansion happens once.
                    mAdapter.setData(dataList);
                    mLookAllEvaluate.setVisibility(View.GONE);
                    break;
                case R.id.add_shop_cart:
                    // For a logged-in user, add-to-cart and buy both just open the spec dialog,
                    // and neither sends a cart or order request from here.
                    if (account != null) {
                        mSelectTag.getText().toString();
                        showStandard();
                    } else {
                        Intent intent = new Intent(this, AccountLoginActivity.class);
                        startActivity(intent);
                    }
                break;
                case R.id.to_buy:
                    if (account != null) {
                        mSelectTag.getText().toString();
                        showStandard();
                    } else {
                        Intent intent = new Intent(this, AccountLoginActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }


    /**
     * banner
     */
    private void addBanner(FrameLayout view, String[] imgUrl) {
        // Builds a fresh slideshow of the given URLs with auto-play off. It is full width and
        // 300dp tall, converted to pixels.
        mAdView = new SlideShowView(this, null);
        int heightPX = UIUtils.dip2px(mAdViewHeight);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightPX);
        mAdView.setImageUrls(imgUrl);
        mAdView.setAutoPlay(false);
        view.addView(mAdView, flp);
    }


    /**
     * 加载评价列表
     */
    private void loadGoodsEvaluate() {
        // A response without a comments array throws JSONException, which is printed and leaves
        // the review views unchanged. Otherwise the title shows the count, for example "(4)" for
        // four reviews, and the list shows only the first review. The expand button becomes
        // visible only when there are at least two reviews.
        GoodsCommentManager.loadGoodsStandardList(this, goodsId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                try {
                    JSONArray jsonArray = json.getJSONArray("comments");
                    GoodsEvaluateList list = new GoodsEvaluateList(jsonArray);
                    dataList = list.getList();
                    int size = dataList.size();
                    if (size > 0) {
                        mAllEvaluate.setText("宝贝评价(" + size + ")");
                        List<GoodsEvaluateInfo> dataOne = new ArrayList<GoodsEvaluateInfo>();
                        dataOne.add(dataList.get(0));

                        mAdapter = new BoutiqueGoodsEvaluateAdapter(GoodsDetailsActivity.this, dataOne);
                        mEvaluateLv.setAdapter(mAdapter);
                        if (size > 1) {
                            mLookAllEvaluate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAllEvaluate.setText("宝贝评价(0)");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(GoodsDetailsActivity.this, errorMsg);

            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(GoodsDetailsActivity.this, errorTip);
            }
        });
    }


    /**
     * 弹出规格选择
     */
    private void showStandard() {
        // Each call builds a new dialog carrying the current goodsDetail and goodsId. The callback
        // updates buyNum and the selected-spec label, but not the normId field.
        SelectBoutiqueGoods dialog = new SelectBoutiqueGoods();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsDetail", goodsDetail);
        bundle.putString("goodsId", goodsId);
        dialog.setmListenter(new SelectBoutiqueGoods.callBackValue() {
            @Override
            public void loadValue(BoutiqueGoodsDetail goodsInfo, Integer buyNum) {
                //当切换标准后,要把当前的标准记住
                GoodsDetailsActivity.this.buyNum = buyNum;
                mSelectTag.setText("已选: " + goodsInfo.getNormName());
            }
        });
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "goodStandard");

    }


    /**
     * 加入购物车
     */
    private void addToShopCart(String goodId, String norm, Integer buyNum) {
        // Sends the goods id, norm and count to the cart. On success it shows a fixed toast, and
        // otherwise it shows the server's message.
        BoutiqueManager.addToShopCart(this, goodId, norm, buyNum, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(GoodsDetailsActivity.this, "添加成功");
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(GoodsDetailsActivity.this, errorTip);

            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(GoodsDetailsActivity.this, errorMsg);
            }
        });
    }


}
