/*
 * Final step of a recycle order: the user picks one of two payout options, each showing an amount
 * from the IdentityBean passed in the launching intent under "bean". Each button opens a
 * confirmation dialog titled with that button's text. Confirming calls finishRecycle with type 1
 * for the first option or type 2 for the second. On success a toast is shown, RecycleActivity
 * opens and this screen finishes.
 */
package com.evdafen.app.recycle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.IdentityBean;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONObject;

public class FinishRecycleActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mBtnOne;
	private Button mBtnTwo;
	/**
	 * Supplies both amounts and the orderId; it is set in initializeViews and read by
	 * requestRelativeDatas and finishRecycle, so the intent must carry it.
	 */
	private IdentityBean object;
	private CustomDialog cancelDialog = null;

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.finish_recycle_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("完成回收");
		object = (IdentityBean) getIntent().getSerializableExtra("bean");
		mBtnOne = (Button) findViewById(R.id.btn_one);
		mBtnOne.setOnClickListener(this);
		mBtnTwo = (Button) findViewById(R.id.btn_two);
		mBtnTwo.setOnClickListener(this);

	}

	@Override
	protected void requestRelativeDatas() {
		Double relMoney = object.getRelMoney();
		Double disMoney = object.getDisMoney();
		// A null amount leaves the layout's default button text; for example, a relMoney of 120.0
		// gives the first label its prefix plus " ¥ 120.0" through Double's toString.
		if (relMoney != null) {
			mBtnOne.setText("以旧换新 ¥ " + relMoney);
		}
		if (disMoney != null) {
			mBtnTwo.setText("九折提现 ¥ " + disMoney);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			// The dialog title repeats the label that includes the amount, so the user confirms
			// the exact figure.
			final String tag = mBtnOne.getText().toString();
			cancelDialog = new CustomDialog.Builder(this)
					.setTitle(tag)
					.setMessage("是否确定")
					.setPositiveButton("再想想",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									cancelDialog.cancel();
								}
							})
					.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Type 1 pairs with the first button and type 2 with the
									// second; the dialog is cancelled right after the request
									// starts, not after it returns.
									finishRecycle(1);
									cancelDialog.cancel();
								}
							}).create();
			cancelDialog.show();
			break;
		case R.id.btn_two:
			final String tag2 = mBtnTwo.getText().toString();
			cancelDialog = new CustomDialog.Builder(this)
					.setTitle(tag2)
					.setMessage("是否确定")
					.setPositiveButton("再想想",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									cancelDialog.cancel();
								}
							})
					.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finishRecycle(2);
									cancelDialog.cancel();
								}
							}).create();
			cancelDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the orderId and the chosen type; errors and failures only show a toast and leave the
	 * screen open, so the user can try again.
	 */
	private void finishRecycle(int type) {
		String orderId = object.getOrderId();
		RecycleManager.finishRecycle(this, orderId, type,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject json) {
						ToastUtils.showShortToast(FinishRecycleActivity.this,
								"操作成功");
						// Opens RecycleActivity and finishes this screen, so it cannot be reached
						// again with Back.
						Intent intent = new Intent(FinishRecycleActivity.this,
								RecycleActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(FinishRecycleActivity.this,
								errorTip);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(FinishRecycleActivity.this,
								errorMsg);
					}
				});
	}
}
