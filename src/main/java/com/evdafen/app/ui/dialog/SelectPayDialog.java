/*
 * Shows a half-height bottom sheet for choosing a payment way for one order and then starts a
 * WeChat SDK payment. The amount, btype and orderId come from the fragment arguments, and the SDK
 * API object is created and registered once per dialog. Two panels swap with slide animations: the
 * option panel, and a confirmation panel that shows a tip and enables OK. OK checks for the
 * installed client, dismisses the sheet and asks the server for payment parameters, which are
 * packed into a PayReq and sent through the SDK.
 */
package com.evdafen.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.Contants;
import com.evdafen.app.R;
import com.evdafen.app.bean.WechatPayBean;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class SelectPayDialog extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private RelativeLayout mBtnCancel;
    private Button mBtnOk;
    private TextView mBtnZfb;
    private TextView mBtnWeix;
    private TextView mBtnBank;
    private LinearLayout mLinOne;
    private LinearLayout mLinTwo;
    private RelativeLayout mBtnResetSelect;
    private TextView mTvPayTip;
    private TextView mTvPayMoney;
    /**
     * Shown in the WeChat option label; btype and orderId are only forwarded to the server payment
     * request.
     */
    private String money;
    private int btype;
    private String orderId;
    /**
     * Created in onCreateDialog and used both by the OK button and by the server callback in
     * payToWeixin.
     */
    private IWXAPI api;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

	// The fragment must be given arguments; the bundle is read without a null check.
	Bundle bundle = getArguments();
	money = bundle.getString("money");
	btype = bundle.getInt("btype");
	orderId = bundle.getString("orderId");

	// Registering the app id here comes before any request the OK button sends through this
	// object.
	api = WXAPIFactory.createWXAPI(getActivity(), Contants.APP_ID);
	api.registerApp(Contants.APP_ID);

	dialog = new Dialog(getActivity(), R.style.BottomDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_select_pay);
	dialog.setCanceledOnTouchOutside(true);
	Window window = dialog.getWindow();
	window.setWindowAnimations(R.style.AnimBottom);
	WindowManager.LayoutParams lp = window.getAttributes();
	// 控制Dialog的位置
	lp.gravity = Gravity.BOTTOM;
	lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
	// Half the display height, for example 960 px on a 1920 px display.
	lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1 / 2;
	window.setAttributes(lp);

	mBtnCancel = (RelativeLayout) dialog.findViewById(R.id.re_select_pay_cancel);
	mBtnOk = (Button) dialog.findViewById(R.id.bt_select_pay_ok);
	mBtnZfb = (TextView) dialog.findViewById(R.id.tv_select_pay_zfb);
	mBtnWeix = (TextView) dialog.findViewById(R.id.tv_select_pay_weix);
	mBtnBank = (TextView) dialog.findViewById(R.id.tv_select_pay_bank);
	// mLinOne is the option panel shown first; mLinTwo is the confirmation panel that holds the
	// tip and OK.
	mLinOne = (LinearLayout) dialog.findViewById(R.id.ll_select_pay_two);
	mLinTwo = (LinearLayout) dialog.findViewById(R.id.ll_select_pay_two_gone);
	mTvPayMoney = (TextView) dialog.findViewById(R.id.tv_select_pay_need_money);

	mTvPayTip = (TextView) dialog.findViewById(R.id.tv_select_pay_on_check);
	mBtnResetSelect = (RelativeLayout) dialog.findViewById(R.id.re_select_pay_reset_select);

	// The amount is added to the label only when present, for example "微信支付（￥12.50）".
	if (!TextUtils.isEmpty(money)) {
            mBtnWeix.setText("微信支付（￥" + money + "）");
        }

	mBtnCancel.setOnClickListener(this);
	mBtnOk.setOnClickListener(this);
	mBtnWeix.setOnClickListener(this);
	mBtnZfb.setOnClickListener(this);
	mBtnBank.setOnClickListener(this);
	mBtnResetSelect.setOnClickListener(this);

	return dialog;
    }

    public void onClick(View view) {

	// 切换支付左右切换动画
	Animation slide_left_to_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
	Animation slide_right_to_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
	Animation slide_left_to_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
	Animation slide_left_to_left_in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);

	switch (view.getId()) {
            case R.id.re_select_pay_cancel:
                dialog.dismiss();
	        break;
            case R.id.tv_select_pay_zfb:
                // Slides the option panel out and the confirmation panel in, then sets the tip for
                // the chosen way and enables OK.
                mLinOne.startAnimation(slide_left_to_left);
                mLinOne.setVisibility(View.GONE);
                mLinTwo.startAnimation(slide_right_to_left);
                mLinTwo.setVisibility(View.VISIBLE);
                mTvPayTip.setText(R.string.select_pay_by_zfb);

                mBtnOk.setEnabled(true);
                mBtnOk.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_white));
	        break;
            case R.id.tv_select_pay_bank:
                mLinOne.startAnimation(slide_left_to_left);
                mLinOne.setVisibility(View.GONE);
                mLinTwo.startAnimation(slide_right_to_left);
                mLinTwo.setVisibility(View.VISIBLE);
                mTvPayTip.setText(R.string.select_pay_by_bank);

                mBtnOk.setEnabled(true);
                mBtnOk.setTextColor(ContextCompat.getColor(getActivity(),R.color.font_white));
                break;
            case R.id.re_select_pay_reset_select:
                // Reverses the panel swap and disables OK again with gray text, so OK is usable
                // only on the confirmation panel.
                mLinTwo.startAnimation(slide_left_to_right);
                mLinTwo.setVisibility(View.GONE);
                mLinOne.startAnimation(slide_left_to_left_in);
                mLinOne.setVisibility(View.VISIBLE);

                mBtnOk.setEnabled(false);
                mBtnOk.setTextColor(ContextCompat.getColor(getActivity(),R.color.font_gray));
                break;
            case R.id.bt_select_pay_ok:
                // Without the client installed the sheet stays open and only a toast is shown.
                if (api.isWXAppInstalled()) {
                    dialog.dismiss();
                    payToWeixin();
                } else {
                    ToastUtils.showShortToast(getActivity(), "请先安装微信客户端");
                }

                break;
        }
    }

    private void payToWeixin() {
        // orderId and btype go to the server together with the constant 1; the reply holds the
        // parameters for the SDK request.
        CommonManager.loadWeixinPay(getActivity(), orderId, 1, btype, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // A null reply sends no payment request and shows nothing.
                if (json != null) {
                    WechatPayBean result = new WechatPayBean(json);
                    // Each PayReq field is copied from the server reply, except appId, which is
                    // the same id registered above.
                    PayReq request = new PayReq();
                    request.appId = Contants.APP_ID;
                    request.partnerId = result.getPartnerId();
                    request.prepayId = result.getPrepayId();
                    request.packageValue = result.getSignType();
                    request.nonceStr = result.getNonceStr();
                    // PayReq expects text, so the timestamp value is turned into a string.
                    request.timeStamp = result.getTimeStamp().toString();
                    request.sign = result.getSign();
                    api.sendReq(request);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                // Server failures and errors are reported with a long toast, since the sheet is
                // already dismissed by then.
                ToastUtils.showLongToast(getActivity(), errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showLongToast(getActivity(), errorTip);
            }
        });
    }

}
