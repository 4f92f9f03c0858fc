/*
 * Collects a name and ID card number, checks that both are non-empty, and submits them with the
 * image list that arrived in the launching intent through RecycleManager.postPhotoInfo. On success
 * the response's order id and two amounts are packed into an IdentityBean, FinishRecycleActivity
 * is started with it, and this screen closes. Failures only show a toast and leave the form as it
 * was.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdafen.app.R;
import com.evdafen.app.bean.Module;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.IdentityBean;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import java.util.List;

import org.json.JSONObject;

public class IdentityInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mName;
	private EditText mCardNumber;
	private Button mBtAccountRegisterCommon;
	/**
	 * Read once in initializeViews from the "imgList" extra and passed unchanged to every
	 * submission; null if the launching intent carried no such extra.
	 */
	private List<Module> imgList;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.identity_information_layout;
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("特权会员注册");
		imgList = (List<Module>) getIntent().getSerializableExtra("imgList");
		mName = (EditText) findViewById(R.id.name);
		mCardNumber = (EditText) findViewById(R.id.card_number);
		mBtAccountRegisterCommon = (Button) findViewById(R.id.bt_account_register_common);
		mBtAccountRegisterCommon.setOnClickListener(this);
	}

	@Override
	protected void requestRelativeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_account_register_common:
			String name = mName.getText().toString().trim();
			// The name is checked first, so when both fields are empty only the name prompt
			// appears.
			if (TextUtils.isEmpty(name)) {
				showNoticeDialog("请输入姓名");
				break;
			}
			String cardNumber = mCardNumber.getText().toString().trim();
			// Only emptiness is checked here; any non-empty trimmed text is submitted as the card
			// number.
			if (!TextUtils.isEmpty(cardNumber)) {
				postPhotoInfo(name, cardNumber);
			} else {
				showNoticeDialog("请输入正确的身份证号码");
			}
			break;
		default:
			break;
		}
	}

	private void showNoticeDialog(String resString) {
		// A new dialog is built on each call, so repeated invalid clicks each show their own
		// dialog.
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog
				.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}
	
	public void postPhotoInfo(String name,String cardNumber){
		RecycleManager.postPhotoInfo(IdentityInformationActivity.this, imgList, name, cardNumber, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				// optString yields "" and optDouble yields NaN when a key is missing, so a partial
				// response still produces a bean.
				String orderId=json.optString("order_id");
				Double relMoney=json.optDouble("rel_money");
				Double discountMoney=json.optDouble("discount_money");
				IdentityBean bean = new IdentityBean();
				bean.setDisMoney(discountMoney);
				bean.setOrderId(orderId);
				bean.setRelMoney(relMoney);
				Intent intent = new Intent(IdentityInformationActivity.this, FinishRecycleActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
				// Closing after starting the next screen keeps the filled form out of the back
				// stack.
				finish();
			}
			
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(IdentityInformationActivity.this, errorMsg);
			}
			
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(IdentityInformationActivity.this, errorTip);
			}
		});
	}
}
