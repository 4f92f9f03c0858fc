/*
 * Shows a bottom sheet where the user picks one goods standard and a quantity, then reports the
 * choice to the hosting activity through callBackValue. The goods id and an initial
 * GoodsDetailInfo come from the fragment arguments. The standard list is loaded by id and turned
 * into check boxes that are kept mutually exclusive. Checking one loads that standard's detail,
 * which replaces goodsInfo and, through initData(true), sets normName. The buy button works only
 * once normName is set, and the quantity comes from the counter label.
 */
package com.evdafen.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.GoodsDetailInfo;
import com.evdafen.app.bean.NormInfo;
import com.evdafen.app.bean.NormList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.GoodsDetailManager;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 
 * 模块：选择商品颜色尺寸对话框
 * 
 *
 */
public class SelectGoodsStandardDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Kept as a field so onClick can dismiss the same dialog that onCreateDialog built.
     */
    private Dialog dialog;
    private Button mBtnBuy;
    private ImageView mBtnCancel;
    private ImageView mBtnAdd;
    private ImageView mBtnReduce;
    private ImageView mBtnService;
    private ImageView mImg;
    private FlowLayout mFlowLayout;
    private TextView mTvPrice;
    private TextView mTvGoodsCount;
    private TextView mTvGoodsCheck;
    private TextView mTvBuyCount;
    /**
     * Holds one check box per loaded standard in list order, so index y of a box is also its
     * position here; the exclusion listener and the cancel button rely on that.
     */
    private List<CheckBox> checkList = new ArrayList<CheckBox>();
    /**
     * Quantity counter that starts at 1 and is mirrored into mTvBuyCount; the callbacks read the
     * label text, not this field.
     */
    private Integer buyNum = 1;
    /**
     * Null means no standard is confirmed yet; only initData(true) sets it, after a detail
     * response, and the buy button refuses while it is null.
     */
    private String normName;
    private callBackValue mListenter;
    private String goodsId;

    /**
     * Starts as the detail passed in the arguments and is replaced by each detail response that is
     * still wanted.
     */
    GoodsDetailInfo goodsInfo = null;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement callBackValue, otherwise this cast throws
        // ClassCastException; setmListenter can replace it later.
        mListenter = (callBackValue) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

	Bundle bundle = getArguments();
	// Arguments are optional; with no goodsId no standard list is requested, and with no detail
	// nothing is shown at first.
	if (bundle != null) {
            goodsId = bundle.getString("goodsId");
            goodsInfo = (GoodsDetailInfo) bundle.getSerializable("goodsDetail");
	}
	dialog = new Dialog(getActivity(), R.style.BottomDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_select_goods_standard);
	dialog.setCanceledOnTouchOutside(true);
	Window window = dialog.getWindow();
	window.setWindowAnimations(R.style.AnimBottom);
	WindowManager.LayoutParams lp = window.getAttributes();
	// 控制Dialog的位置
	lp.gravity = Gravity.BOTTOM;
	lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
	// Multiplying before dividing keeps integer precision, so a 1920 px display gives a 1440 px
	// sheet.
	lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
	window.setAttributes(lp);
        mFlowLayout = (FlowLayout) dialog.findViewById(R.id.fl_dialog_select_goods_standard);
        mBtnCancel = (ImageView) dialog.findViewById(R.id.iv_select_goods_standard_cancel);
        mBtnAdd = (ImageView) dialog.findViewById(R.id.iv_select_goods_standard_add_count);
        mBtnReduce = (ImageView) dialog.findViewById(R.id.iv_select_goods_standard_reduce_count);
        mImg = (ImageView) dialog.findViewById(R.id.iv_select_goods_standard_img);
        mBtnService = (ImageView) dialog.findViewById(R.id.iv_select_goods_standard_server);
        mBtnBuy = (Button) dialog.findViewById(R.id.bt_select_goods_standard_buy);
        mTvPrice = (TextView) dialog.findViewById(R.id.tv_select_goods_standard_price);
        mTvGoodsCount = (TextView) dialog.findViewById(R.id.tv_select_goods_standard_count);
        mTvGoodsCheck = (TextView) dialog.findViewById(R.id.tv_select_goods_standard_check);
        mTvBuyCount = (TextView) dialog.findViewById(R.id.tv_select_goods_standard_buy_count);

        mBtnCancel.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnReduce.setOnClickListener(this);
        mBtnService.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);

        // An empty or missing goodsId skips the request, leaving the flow layout empty and the buy
        // button unusable.
        if (!TextUtils.isEmpty(goodsId)) {
            GoodsDetailManager.loadGoodsStandardList(getActivity(), goodsId, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                @Override
                public void httpResponseSuccess(JSONArray jsonObject) {
                    // The sheet may have been closed while the list loaded.
                    if (!isAdded()) {
                        return;
                    }
                    NormList data = new NormList(jsonObject);
                    final List<NormInfo> list = data.getList();
                    // 动态添加颜色尺寸单选
                    for (int i = 0; i < list.size(); i++) {
                        // Final copy of the index, read by both listeners to find this box's
                        // standard and its place in checkList.
                        final int y = i;
                        final CheckBox check = new CheckBox(getActivity());
                        // 25 dp tall and as wide as the label, with 10 dp left and 15 dp top gaps
                        // between boxes in the flow layout.
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                DPIUtil.dip2px(25));
                        lp.leftMargin = DPIUtil.dip2px(10);
                        lp.topMargin = DPIUtil.dip2px(15);
                        check.setTextSize(12);
                        check.setText(list.get(i).getNormName());
                        check.setTextColor(getResources().getColorStateList(R.color.selector_goods_standard_text_color));
                        // Removes the default check mark so the background selector alone shows
                        // the checked state.
                        check.setButtonDrawable(null);
                        check.setBackgroundResource(R.drawable.selector_select_goods_standard_bg);
                        // CompoundButton toggles before calling the click listener, so isChecked
                        // here already holds the new state.
                        check.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                if (check.isChecked()) {
                                    // Until this standard's detail arrives, buy asks for a choice.
                                    normName = null;
                                    // 查询出选中商品信息
                                    GoodsDetailManager.loadGoodsStandardDetail(getActivity(), goodsId,
                                            list.get(y).getNorm(), new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                                                @Override
                                                public void httpResponseSuccess(JSONObject jsonObject) {
                                                    // A detail for a closed sheet, or for a standard
                                                    // no longer checked, is dropped.
                                                    if (!isAdded() || !check.isChecked()) {
                                                        return;
                                                    }
                                                    goodsInfo = new GoodsDetailInfo(jsonObject);
                                                    // True makes initData copy the standard name from
                                                    // the new detail into normName, which unlocks the
                                                    // buy button.
                                                    initData(true);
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
                                    // This label changes right away, but normName is only set
                                    // again when the detail request succeeds.
                                    mTvGoodsCheck.setText("已选:" + list.get(y).getNormName());
                                } else {
                                    // Unchecking the chosen box by tapping it again clears the
                                    // selection, so buy shows the prompt again.
                                    normName = null;
                                }
                            }
                        });
                        checkList.add(check);

                        // Checking box y unchecks all others; setChecked does not fire their click
                        // listeners, so only the tapped box's click path touches normName.
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    for (int j = 0; j < checkList.size(); j++) {
                                        if (j != y) {
                                            checkList.get(j).setChecked(false);
                                        }
                                    }
                                }
                            }
                        });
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

        // False leaves normName null, so the detail from the arguments only fills price, stock and
        // image until a standard is picked.
        if (goodsInfo != null) {
            initData(false);
        }

	return dialog;
    }

    /**
     * Refreshes price, stock and image from goodsInfo; each part is skipped when its value is
     * empty or null, keeping the text the view had before.
     */
    private void initData(boolean flag) {
        if (goodsInfo != null) {
            if (flag) {
                normName = goodsInfo.getNormName();
            }
            if (!TextUtils.isEmpty(goodsInfo.getPrice().getMoney())) {
                mTvPrice.setText("¥" + goodsInfo.getPrice().getMoney());
            }

            if (goodsInfo.getStockNum() != null) {
                mTvGoodsCount.setText("库存" + goodsInfo.getStockNum() + "件");
            }
            if (goodsInfo.getImg() != null) {
                GlideImageLoader.loadImageWithString(getActivity(), goodsInfo.getImg(), mImg);
            }
        }
    }

    public void onClick(View view) {
	switch (view.getId()) {
            // Since the boxes are mutually exclusive, at most one is checked, so the host gets at
            // most one loadValue call here, and normName may still be null if its detail has not
            // arrived.
            case R.id.iv_select_goods_standard_cancel:
                for (int i = 0; i < checkList.size(); i++) {
                    CheckBox check = checkList.get(i);
                    if (check.isChecked()) {
                        // The quantity is sent as the label text, for example "3".
                        String buyNumber = mTvBuyCount.getText().toString().trim();
                        mListenter.loadValue(goodsInfo, normName, buyNumber);
                    }
                }
                dialog.dismiss();
	        break;
            case R.id.iv_select_goods_standard_reduce_count:
                // Keeps the quantity at least 1: from 2 it goes to 1, from 1 nothing changes.
                if (buyNum > 1) {
                    buyNum--;
                    mTvBuyCount.setText(buyNum.toString());
                }
	        break;
            case R.id.iv_select_goods_standard_add_count:
                // No upper limit is applied to the quantity here.
                buyNum++;
                mTvBuyCount.setText(buyNum.toString());
	        break;
            case R.id.bt_select_goods_standard_buy:

                // The sheet is dismissed before the host receives the detail, standard name and
                // quantity.
                if (normName != null) {
                    dialog.dismiss();
                    String buyNumber = mTvBuyCount.getText().toString().trim();
                    mListenter.loadValue(goodsInfo, normName, buyNumber);
                } else {
                    ToastUtils.showShortToast(getActivity(), "请选择颜色尺寸");
                }
                break;
        }
    }

    public callBackValue getmListenter() {
	return mListenter;
    }

    /**
     * Replaces the callback that onAttach took from the activity.
     */
    public void setmListenter(callBackValue mListenter) {
	this.mListenter = mListenter;
    }

    /**
     * Implemented by the hosting activity; buyNumber arrives as text read from the counter label.
     */
    public interface callBackValue {
	public void loadValue(GoodsDetailInfo detail, String normName, String buyNumber);
    }
}
