/*
 * Shows one goods item and leads into ordering it. onCreate reads the goodsId and norm extras,
 * binds the views, registers the click listeners, then starts two separate requests: the item
 * detail (sent only when both extras are non-empty) and the comment list. The detail reply fills
 * the banner, texts, coupon and detailUrl. The comment reply builds the lower pager with whatever
 * detailUrl holds at that moment, so the two replies can arrive in either order. Buy, select-size
 * and (when logged in) replace open SelectGoodsStandardDialog with the current goodsInfo. Its
 * loadValue callback stores the chosen norm and quantity and starts ConfirmOrderActivity from the
 * shared goodsInfo, coupon and buyNum fields.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.adapter.GoodsDetailViewPage;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.bean.GoodsDetailInfo;
import com.evdafen.app.bean.GoodsEvaluateInfo;
import com.evdafen.app.bean.GoodsEvaluateList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.GoodsCommentManager;
import com.evdafen.app.manager.GoodsDetailManager;
import com.evdafen.app.ui.dialog.SelectGoodsStandardDialog;
import com.evdafen.app.ui.listview.SlideShowView;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UIUtils;
import com.evdafen.app.widget.ViewPageForScrollView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情activity
 */
public class GoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener, SelectGoodsStandardDialog.callBackValue {

    /**
     * Created by addBanner only when the detail reply has at least one image, so it stays null
     * otherwise.
     */
    private SlideShowView mAdView;
    private FrameLayout mBanner;
    /**
     * Banner height in dp, passed through UIUtils.dip2px before being used as the layout height.
     */
    private int mAdViewHeight = 300;

    /**
     * 商品选择规格
     */
    private RelativeLayout mBtnSelectSize;
    /**
     * 商品评论和详情
     */
    private RadioGroup mRadioGroup;
    /**
     * 评论
     */
    private RadioButton mBtnEvaluate;
    /**
     * 详情
     */
    private RadioButton mBtnDetail;
    /**
     * 商品评论和详情
     */
    private ViewPageForScrollView viewPage;

    /**
     * 已选择规格
     */
    private TextView mTvGoodsNorm;
    /**
     * 商品名称
     */
    private TextView mTvGoodsName;
    /**
     * 商品价格
     */
    private TextView mTvGoodsPrice;
    /**
     * 已领取人数
     */
    private TextView mTvPeopleNum;
    /**
     * 商品库存
     */
    private TextView mTvInventory;
    /**
     * 商品介绍
     */
    private TextView mTvGoodsDes;
    /**
     * 规格选择提示
     */
    private TextView mTvSelectTip;
    private ImageView mTitleRightImg;

    private RelativeLayout mTitleReLeft;
    /**
     * 标题右边按钮父控件
     */
    private RelativeLayout mTitleReRight;

    /**
     * 兑换
     */
    private Button mBtnReplace;

    /**
     * 购买
     */
    private Button mBtnBuy;
    /**
     * 购买的商品的ID
     */
    private String goodsId;
    /**
     * 商品的规格
     */
    private String goodsNorm;


    /**
     * 选择引导
     */
    private boolean selectStandard = true;
    /**
     * Null until the detail reply arrives, then replaced by the dialog's copy in loadValue;
     * startConfirmOrderActivity dereferences it.
     */
    private GoodsDetailInfo goodsInfo;
    /**
     * Null until the detail reply arrives; it is passed both to the pager's detail page and to
     * GoodsDetailItemActivity.
     */
    private String detailUrl;


    /**
     * Voucher string from the price block; startConfirmOrderActivity uses it to choose buyType.
     */
    private String coupon;
    /**
     * Quantity sent to the order screen; it starts as "1" and is overwritten by every loadValue
     * call.
     */
    private String buyNum = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_layout);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        goodsNorm = intent.getStringExtra("norm");
        // Views must be bound before listeners are registered and before initData, whose callbacks
        // write into them.
        initView();
        registerListener();
        initData();
    }


    private void initView() {
        mTitleReLeft = (RelativeLayout) findViewById(R.id.common_title_left_rly);
        mTitleReRight = (RelativeLayout) findViewById(R.id.common_title_right_rly);
        mBtnSelectSize = (RelativeLayout) findViewById(R.id.re_goods_detail_select_size);
        mTitleRightImg = (ImageView) findViewById(R.id.common_title_right_img);
        mBanner = (FrameLayout) findViewById(R.id.fl_goods_detail_banner);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_goods_detail);
        mBtnEvaluate = (RadioButton) findViewById(R.id.rb_goods_tails_evaluate);
        mBtnDetail = (RadioButton) findViewById(R.id.rb_goods_tails_detail);
        viewPage = (ViewPageForScrollView) findViewById(R.id.viewpage_goods_detail);
        mTvGoodsNorm = (TextView) findViewById(R.id.tv_goods_detail_select_parmas);
        mTvSelectTip = (TextView) findViewById(R.id.tv_goods_detail_select_tip);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_detail_goods_name);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_detail_goods_price);
        mTvPeopleNum = (TextView) findViewById(R.id.tv_goods_detail_pay_people_num);
        mTvInventory = (TextView) findViewById(R.id.tv_goods_detail_goods_inventory);
        mTvGoodsDes = (TextView) findViewById(R.id.tv_goods_detail_goods_description);
        mBtnBuy = (Button) findViewById(R.id.bt_goods_detail_me_buy);
        mBtnReplace = (Button) findViewById(R.id.bt_goods_detail_me_replace);
        // Starts on the reviews tab, which matches pager page 0.
        mRadioGroup.check(mBtnEvaluate.getId());
        mTitleReRight.setVisibility(View.VISIBLE);
        mTitleRightImg.setVisibility(View.VISIBLE);

    }

    private void registerListener() {
        mBtnEvaluate.setOnClickListener(this);
        mBtnDetail.setOnClickListener(this);
        mBtnSelectSize.setOnClickListener(this);
        mTitleReLeft.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnReplace.setOnClickListener(this);

    }

    private void initData() {
        // The detail request needs both the id and the norm; the comment load at the end of this
        // method runs even when it is skipped.
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(goodsNorm)) {
            GoodsDetailManager.loadGoodsStandardDetail(this, goodsId, goodsNorm, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                @Override
                public void httpResponseSuccess(JSONObject jsonObject) {
                    goodsInfo = new GoodsDetailInfo(jsonObject);

                    List<String> imgs = goodsInfo.getImgsList();
                    // Copies the image list into an array for the banner; an empty list adds no
                    // banner at all.
                    if (imgs.size() > 0) {
                        String[] imgPath = new String[imgs.size()];
                        for (int i = 0; i < imgs.size(); i++) {

                            imgPath[i] = imgs.get(i);

                        }
                        addBanner(mBanner, imgPath);
                    }
                    // Shows the claimed count, e.g. 25 becomes "25人领取".
                    if (goodsInfo.getBuyNum() != null) {
                        mTvPeopleNum.setText(goodsInfo.getBuyNum() + "人领取");
                    }
                    if (!TextUtils.isEmpty(goodsInfo.getDescription())) {
                        mTvGoodsDes.setText(goodsInfo.getDescription());
                    }
                    if (!TextUtils.isEmpty(goodsInfo.getPrice().getMoney())) {
                        // A money value of exactly "0" shows the free label, while anything else
                        // gets a yuan prefix, e.g. "12.5" becomes "¥12.5"; "0.00" does not equal
                        // "0" and would show "¥0.00".
                        if (goodsInfo.getPrice().getMoney().equals("0")) {
                            mTvGoodsPrice.setText("免费领");
                        } else {
                            mTvGoodsPrice.setText("¥" + goodsInfo.getPrice().getMoney());
                        }
                    }
                    if (!TextUtils.isEmpty(goodsInfo.getGoodsName())) {
                        mTvGoodsName.setText(goodsInfo.getGoodsName());
                    }
                    if (goodsInfo.getStockNum() != null) {
                        mTvInventory.setText("库存" + goodsInfo.getStockNum() + "件");
                    }
                    // Captured here so the order screen can get it later without another request.
                    coupon = goodsInfo.getPrice().getVoucher();
                    detailUrl = goodsInfo.getDetailsUrl();
                    // The reviews may have built the lower pager first: hand its detail page the url.
                    if (viewPage.getAdapter() != null) {
                        ((GoodsDetailsFragment) ((GoodsDetailViewPage) viewPage.getAdapter()).getItem(1)).setUrl(detailUrl);
                    }


                }

                @Override
                public void httpResponseFail(String errorMsg) {
                    ToastUtils.showShortToast(GoodsDetailActivity.this, errorMsg);
                }

                @Override
                public void httpResponseError(String errorTip) {
                    ToastUtils.showShortToast(GoodsDetailActivity.this, errorTip);
                }
            });
        }
        // Runs right away, in parallel with the detail request rather than after it, so detailUrl
        // may still be null when the pager is built.
        loadGoodsEvaluate();
    }

    /**
     * Uses the same URL array both as link targets and as images, turns autoplay off, and adds the
     * banner at full width with the converted height.
     */
    private void addBanner(FrameLayout view, String[] imgUrl) {
        mAdView = new SlideShowView(this, null);
        int heightPX = UIUtils.dip2px(mAdViewHeight);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, heightPX);
        mAdView.setLinkPath(imgUrl);
        mAdView.setImageUrls(imgUrl);
        mAdView.setAutoPlay(false);
        view.addView(mAdView, flp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left_rly:
                finish();
                break;
            case R.id.re_goods_detail_select_size:
                showStandard();
                break;
            case R.id.rb_goods_tails_evaluate:
                viewPage.setCurrentItem(0);
                break;
            // The detail tab opens a separate page instead of switching the pager, and passes
            // detailUrl even if it is still null.
            case R.id.rb_goods_tails_detail:

                Intent intentDetail = new Intent(this, GoodsDetailItemActivity.class);
                intentDetail.putExtra("detailUrl", detailUrl);
                startActivity(intentDetail);
                break;

            case R.id.bt_goods_detail_me_buy:
                showStandard();

                break;
            // Replacing needs a logged-in account; without one the login screen opens instead of
            // the dialog.
            case R.id.bt_goods_detail_me_replace:
                AccountInfo account = MyApplication.getsAccountInfo();
                if (account != null) {
                    showStandard();
                } else {
                    startActivity(new Intent(this, AccountLoginActivity.class));
                }

                break;
            default:

                break;
        }
    }

    // 显示规格
    private void showStandard() {
        // goodsInfo and goodsId go to the dialog only when goodsId is non-empty, and goodsInfo may
        // still be null if the detail reply has not arrived.
        SelectGoodsStandardDialog fragment = new SelectGoodsStandardDialog();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(goodsId)) {

            bundle.putSerializable("goodsDetail", goodsInfo);
            bundle.putString("goodsId", goodsId);
        }
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "goodStandard");

    }


    /**
     * Dialog callback. The label and goodsInfo change only when the dialog returns a non-null
     * item, but buyNumber is always stored and the order screen always starts.
     */
    @Override
    public void loadValue(GoodsDetailInfo goodsInfo, String normName, String buyNumber) {
        if (goodsInfo != null) {
            mTvSelectTip.setText("已选");
            mTvGoodsNorm.setText(normName);
            selectStandard = false;
            this.goodsInfo = goodsInfo;
        }

        this.buyNum = buyNumber;

        startConfirmOrderActivity();

    }

    /**
     * Builds the order request from the shared fields. For example, coupon "5" sends coupon "5"
     * with buyType 2, and a null coupon sends no coupon extra but still buyType 2.
     */
    private void startConfirmOrderActivity() {
        Intent intent = new Intent(this, ConfirmOrderActivity.class);

        if (!TextUtils.isEmpty(coupon)) {
            intent.putExtra("coupon", coupon);
        }
        // coupon为-1时buyType为1，否则为2
        if ("-1".equals(coupon)) {
            intent.putExtra("buyType", 1);
        } else {
            intent.putExtra("buyType", 2);
        }
        intent.putExtra("goodsId", goodsId);
        // Dereferences goodsInfo, so this path needs the detail reply or a dialog value to have
        // set it.
        intent.putExtra("goodsNorm", goodsInfo.getNormId());

        /**
         * 购买数量，不选择的时候默认为1
         */
        intent.putExtra("buyNum", buyNum);

        intent.putExtra("goodsDetail", goodsInfo);
        startActivity(intent);

    }


    /**
     * 加载商品评论
     */
    private void loadGoodsEvaluate() {
        // Asks for this item's comments even when goodsId is empty, because initData does not
        // guard this call.
        GoodsCommentManager.loadGoodsStandardList(this, goodsId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                try {
                    Integer count = json.getInt("total");
                    JSONArray jsonArray = json
                            .getJSONArray("comments");
                    // Wraps the "comments" array in a GoodsEvaluateList; a missing "total" or
                    // "comments" key throws before the pager gets an adapter.
                    GoodsEvaluateList list = new GoodsEvaluateList(jsonArray);
                    List<GoodsEvaluateInfo> dataList = list.getList();


                    // The adapter takes detailUrl as it is now; if the detail reply arrives later,
                    // its success handler pushes the URL into page 1.
                    viewPage.setAdapter(new GoodsDetailViewPage(getSupportFragmentManager(), dataList, detailUrl));

                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(GoodsDetailActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(GoodsDetailActivity.this, errorTip);
            }
        });
    }

}
