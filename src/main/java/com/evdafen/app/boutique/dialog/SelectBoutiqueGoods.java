/*
 * Shows a bottom sheet where the user picks one spec of a goods item and a quantity, then adds it
 * to the cart or goes on to order confirmation. The arguments give a goods id and an optional
 * detail. The id loads the spec list, and each spec becomes a CheckBox in the FlowLayout. Checking
 * a box loads that spec's detail, tranJson replaces goodsInfo, and initData refreshes price, stock
 * and image. The text of mTvGoodsCheck is the shared state that allows or blocks add and buy, and
 * the callback set through setmListenter receives the chosen detail and count.
 */
package com.evdafen.app.boutique.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.NormInfo;
import com.evdafen.app.bean.NormList;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsDetail;
import com.evdafen.app.boutique.ui.ConfirmOrderActivity;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBoutiqueGoods extends DialogFragment implements View.OnClickListener{
    private com.evdafen.app.boutique.dialog.SelectBoutiqueGoods.callBackValue mListenter;
    private Dialog dialog;
    private ImageView mBtnCancel;
    private FlowLayout mFlowLayout;
    /**
     * One box per spec in the order they were created, so index y of a box equals its spec's index
     * in the loaded list; used for single selection and by the cancel branch.
     */
    private List<CheckBox> checkList = new ArrayList<>();
    private ImageView mImg;
    private TextView mBtnToBuy;    //购买时
    private TextView mAddToCart;     //加入购物车
    private TextView mTvGoodsCount;
    private TextView mTvGoodsCheck;
    private TextView mTvBuyCount;    //购买数量
    private TextView mTvPrice;
    private TextView mSubCount;
    private TextView mAddCount;
    private String goodsId;
    private String normName;
    /**
     * Chosen quantity, starting at 1; the subtract branch keeps it at 1 or above, and mTvBuyCount
     * is updated alongside it.
     */
    private Integer buyNum = 1;
    /**
     * Detail shown in the header and used by add, buy and the callback: first from the arguments,
     * then replaced by tranJson each time a spec's detail loads.
     */
    BoutiqueGoodsDetail goodsInfo = null;

    /**
     * Receives the current goodsInfo and the quantity read from mTvBuyCount, both on cancel while
     * a box is checked and after a successful add to cart.
     */
    public interface callBackValue{
        void loadValue(BoutiqueGoodsDetail goodsInfo, Integer buyNum );
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // goodsId decides whether specs are loaded; goodsDetail, when present, fills the header at
        // once through initData below.
        Bundle bundle = getArguments();
        goodsId = bundle.getString("goodsId");
        goodsInfo = (BoutiqueGoodsDetail) bundle.getSerializable("goodsDetail");

        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_boutique_goods);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Sheet height is four fifths of the display height, multiplied before dividing in integer
        // math, so a 1920 px display gives 1536 px.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 4 / 5;
        window.setAttributes(lp);

        mFlowLayout = (FlowLayout) dialog.findViewById(R.id.fl_dialog_boutique_goods_standard);
        mBtnCancel = (ImageView) dialog.findViewById(R.id.cancel);
        mAddToCart = (TextView)dialog.findViewById(R.id.add_shop_cart);
        mImg = (ImageView) dialog.findViewById(R.id.boutique_dialog_goods_standard_img);
        mBtnToBuy = (TextView)dialog.findViewById(R.id.to_buy);
        mTvPrice = (TextView)dialog.findViewById(R.id.boutique_dialog_goods_price);
        mTvGoodsCount = (TextView)dialog.findViewById(R.id.boutique_dialog_goods_count);
        mTvGoodsCheck = (TextView)dialog.findViewById(R.id.boutique_dialog_goods_check);
        mTvBuyCount = (TextView)dialog.findViewById(R.id.dialog_goods_stand_buy_count);
        mSubCount = (TextView)dialog.findViewById(R.id.goods_stand_subtract);
        mAddCount = (TextView)dialog.findViewById(R.id.goods_stand_add);
        // All five clickable views share this fragment as listener and are told apart by id in
        // onClick.
        mSubCount.setOnClickListener(this);
        mAddCount.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mAddToCart.setOnClickListener(this);
        mBtnToBuy.setOnClickListener(this);

        // With a null or empty id no spec list is requested, so no boxes appear and mTvGoodsCheck
        // keeps the layout's text.
        if (!TextUtils.isEmpty(goodsId)) {
            BoutiqueManager.loadGoodsStandardList(getActivity(),
                    goodsId,
                    new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                        @Override
                        public void httpResponseSuccess(JSONArray jsonObject) {
                            // The dialog may have been closed while the list loaded.
                            if (!isAdded()) {
                                return;
                            }
                            // Each NormInfo in the parsed list becomes one selectable box.
                            NormList data = new NormList(jsonObject);
                            List<NormInfo> list = data.getList();
                            for (int i = 0; i < list.size(); i++) {
                                // Final copy of the index so the listeners can reach their own
                                // spec and skip their own box in checkList.
                                final int y = i;
                                final CheckBox check = new CheckBox(getActivity());
                                // Each box is wrap-content wide and 25 dp tall, with 10 dp left
                                // and 15 dp top margins, converted to pixels by DPIUtil.
                                ViewGroup.MarginLayoutParams lp = new ViewGroup
                                        .MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        DPIUtil.dip2px(25));
                                lp.leftMargin = DPIUtil.dip2px(10);
                                lp.topMargin = DPIUtil.dip2px(15);
                                check.setTextSize(12);
                                check.setText(list.get(i).getNormName());
                                check.setTextColor(getResources().getColorStateList(
                                        R.color.selector_goods_standard_text_color));
                                // Without the check indicator, the selected state shows only
                                // through the selector background and text colour.
                                check.setButtonDrawable(null);
                                check.setBackgroundResource(R.drawable.selector_select_goods_standard_bg);
                                // A click listener runs after the box has toggled, so isChecked is
                                // the new state. The label names the spec once its detail has
                                // loaded; until then, and after unchecking, it blocks add and buy.
                                check.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (check.isChecked()) {
                                            // Until this spec's detail arrives, add and buy ask for a
                                            // choice, as goodsInfo still holds the earlier detail.
                                            mTvGoodsCheck.setText("请选择分类");
                                            // Requests the detail of this spec by its norm id for
                                            // the same goods id.
                                            BoutiqueManager.loadGoodsNormDetails(getActivity(), goodsId, list.get(y).getNorm(),
                                                    new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                                                        @Override
                                                        public void httpResponseSuccess(JSONObject jsonObject) {
                                                            // A detail for a closed dialog, or for a
                                                            // spec no longer checked, is dropped.
                                                            if (!isAdded() || !check.isChecked()) {
                                                                return;
                                                            }
                                                            // A null body leaves the label on the prompt, so add
                                                            // and buy stay blocked.
                                                            if(jsonObject != null) {
                                                                tranJson(jsonObject);
                                                                mTvGoodsCheck.setText("已选:" + list.get(y).getNormName());
                                                            }
                                                        }

                                                        @Override
                                                        public void httpResponseFail(String errorMsg) {
                                                            // On failure the label also stays on the prompt set
                                                            // before the request.
                                                            ToastUtils.showShortToast(getActivity(), errorMsg);
                                                        }

                                                        @Override
                                                        public void httpResponseError(String errorTip) {
                                                            ToastUtils.showShortToast(getActivity(), errorTip);
                                                        }
                                                    });
                                        }else
                                            mTvGoodsCheck.setText("请选择分类");

                                    }

                                });

                                // Appended before the listeners run, so the position of this box
                                // in checkList equals y.
                                checkList.add(check);
                                // Keeps at most one box checked: checking one unchecks every
                                // other. setChecked does not fire their click listeners, so only
                                // the clicked box changes the label; the unchecked boxes get
                                // isChecked false here and do nothing.
                                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            for (int j = 0; j < checkList.size(); j++) {
                                                if (j != y)
                                                    checkList.get(j).setChecked(false);
                                            }
                                        }
                                    }
                                });
                                // Boxes appear in the FlowLayout in the same order as the spec
                                // list.
                                mFlowLayout.addView(check, lp);
                            }
                        }

                        @Override
                        public void httpResponseFail(String errorMsg) {
                            ToastUtils.showShortToast(getActivity(), errorMsg);
                        }

                        @Override
                        public void httpResponseError(String errorTip) {
                            ToastUtils.showShortToast(getActivity(), errorTip);
                        }
                    });
        }

        // A detail passed in the arguments fills price, stock and image before any spec is chosen.
        if (goodsInfo != null){
            initData();
        }
        return dialog;
    }

    /**
     * Builds a fresh detail from the spec JSON with opt getters, so a missing key gives an empty
     * string, 0, or NaN for sell_price instead of an exception. It then refreshes the header from
     * that detail.
     */
    private void tranJson(JSONObject json) {
        goodsInfo = new BoutiqueGoodsDetail();
        goodsInfo.img = json.optString("img");
        JSONArray imgArray = json.optJSONArray("imgs");
        List<String> imgList = new ArrayList<>();
        // The null check in the loop condition turns a missing "imgs" array into an empty list.
        for(int i=0; imgArray != null && i<imgArray.length(); i++){
            String imgPath = imgArray.optString(i);
            imgList.add(imgPath);
        }
        goodsInfo.imgsList = imgList;
        goodsInfo.goodsId = json.optString("goods");
        goodsInfo.normId = json.optString("norm");
        goodsInfo.goodsName = json.optString("goods_name");
        goodsInfo.normName = json.optString("norm_name");
        goodsInfo.description = json.optString("description");
        goodsInfo.buyNum = json.optInt("buy_num");
        goodsInfo.stockNum = json.optInt("stock_num");
        goodsInfo.detailsUrl = json.optString("details_url");
        goodsInfo.sellPrice = json.optDouble("sell_price");
        initData();
    }

    /**
     * Writes the price with a yen sign, the stock count and the image from goodsInfo; both callers
     * run it only with a non-null goodsInfo.
     */
    private void initData() {
        mTvPrice.setText("¥"+goodsInfo.getPrice());
        mTvGoodsCount.setText("库存"+goodsInfo.getStockNum());
        GlideImageLoader.loadImageWithString(getActivity(), goodsInfo.getImg(), mImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each checked box, at most one given the single-selection listener, reports goodsInfo
            // and the displayed count to the callback. The dialog closes whether or not a box was
            // checked.
            case R.id.cancel:
                for(int i = 0;i<checkList.size();i++){
                    CheckBox check = checkList.get(i);
                    if (check.isChecked()) {
                        // The count comes from the text view, which the add and subtract branches
                        // keep equal to buyNum.
                        String buyNumber = mTvBuyCount.getText().toString().trim();
                        int buyCount = Integer.parseInt(buyNumber);
                        mListenter.loadValue(goodsInfo,buyCount);
                    }
                }
                dialog.dismiss();
                break;
            case R.id.goods_stand_subtract:
                //如果当前为1，那么认为已经触底 数量不在更改
                if (buyNum>1){
                    --buyNum;
                    mTvBuyCount.setText(buyNum.toString());
                }
                break;
            case R.id.goods_stand_add:
                ++buyNum;
                mTvBuyCount.setText(buyNum.toString());
                break;
            case R.id.add_shop_cart:
                // Any label containing "请选择" means no spec detail has loaded for the checked box,
                // so a toast is shown instead of calling the server.
                if(mTvGoodsCheck.getText().toString().contains("请选择")){
                    ToastUtils.showShortToast(getActivity(),"请选择颜色尺寸");
                }else{
                    // Once the label names a spec, these ids come from that spec's detail as set
                    // by tranJson.
                    String goodId = goodsInfo.getGoodsId();
                    String norm = goodsInfo.getNormId();
                    addToShopCart(goodId, norm, buyNum );
                }
                break;
            case R.id.to_buy:
                if(mTvGoodsCheck.getText().toString().contains("请选择")){
                    ToastUtils.showShortToast(getActivity(),"请选择颜色尺寸");
                }else{

                    // Sends a one-item list with the quantity stored on the detail, plus buyType
                    // 2, to ConfirmOrderActivity. The ArrayList is passed as Serializable so the
                    // whole list goes into the intent.
                    List<BoutiqueGoodsDetail> goodsList = new ArrayList<>();
                    goodsInfo.setBuyNum(buyNum);
                    goodsList.add(goodsInfo);
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    intent.putExtra("goodsList",(Serializable)goodsList );
                    intent.putExtra("buyType", 2 );
                    startActivity(intent);
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Registers the receiver of loadValue; cancel with a checked box and a successful add both
     * call it.
     */
    public void setmListenter(com.evdafen.app.boutique.dialog.SelectBoutiqueGoods.callBackValue mListenter){
        this.mListenter = mListenter;
    }

    /**
     * Posts the goods id, norm id and quantity. On success it shows a toast, closes the dialog and
     * reports goodsInfo and the displayed count to the callback. Fail and error only show the
     * message and leave the dialog open.
     */
    private void addToShopCart(String goodId, String norm, Integer buyNum ) {
        BoutiqueManager.addToShopCart(getActivity(), goodId,norm,buyNum,
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        ToastUtils.showShortToast(getActivity(), "添加成功");
                        dialog.dismiss();
                        String buyNumber = mTvBuyCount.getText().toString();
                        int buyCount = Integer.parseInt(buyNumber);
                        mListenter.loadValue(goodsInfo,buyCount);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(getActivity(),errorTip);
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(getActivity(),errorMsg);
                    }
                });
    }

}
