/*
 * Shows the progress of a screen repair request as one of six status values passed in through the
 * Intent, and in one of them collects a mailing address. initializeViews binds all views and
 * copies the phone, detail, status and routeName extras into fields. requestRelativeDatas then
 * uses status to highlight one step and fill the detail area; for status 1 it also loads a company
 * mailing address from ScreenBreakApplyManager.loadSendAddress. The commit button, made visible
 * only for status 1, checks the name, address, phone and optional zip code before sending them
 * with loadPlaceAddress, and closes the screen on success.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.CompanyInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ScreenBreakApplyManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

public class ScreenBreakStatusActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTvPhone;
	private TextView mOneStatus;
	private TextView mTwoStatus;
	private TextView mTvOne;
	private TextView mTvTwo;
	private TextView mTvThree;
	private TextView mTvFour;
	private TextView mTvFive;
	private TextView mTvRouteName;
	private TextView mTvRouteNumber;
	private LinearLayout mLinRouteInfo;
	private LinearLayout mLinOneStatus;
	private LinearLayout mLinTwoStatus;

	private TextView mTvCompanyName;
	private TextView mTvAddress;
	private TextView mTvCompanyTel;
	private TextView mTvZipCode;

	private EditText mInputUser;
	private EditText mInputAddress;
	private EditText mInputPhone;
	private EditText mInputCode;
	private Button mBtnCommit;

	/**
	 * Copied from the Intent in initializeViews. detail means different things by status: message
	 * text for statuses 0, 1 and 2, and the tracking number for status 3.
	 */
	private String detail ;
	/**
	 * Defaults to 0 when the extra is absent. Values outside 0 to 5 leave every step unhighlighted
	 * and the detail rows as the layout sets them.
	 */
	private int status;
	private String routeName;

	@Override
	protected int getCurrentLayoutId() {

		return R.layout.screen_break_apply_status_layout;
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("碎屏维修申请");
		// Each branch highlights at most one step view. Statuses 0, 2, 3 and 4 write their text
		// into the first detail row; status 5 shows "审核失败" there without highlighting any step.
		if (status == 0) {
			mTvOne.setBackgroundResource(R.drawable.img_screen_apply_on);
			mOneStatus.setText(detail);
			mLinOneStatus.setVisibility(View.VISIBLE);
			mOneStatus.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			mTwoStatus.setText(detail);
			mTvTwo.setBackgroundResource(R.drawable.img_screen_apply_on);
			mLinTwoStatus.setVisibility(View.VISIBLE);
			mBtnCommit.setVisibility(View.VISIBLE);
			// Only status 1 calls the server. Each returned field is shown with its label only
			// when it is non-empty, so missing fields keep the layout's text.
			ScreenBreakApplyManager.loadSendAddress(
					ScreenBreakStatusActivity.this,
					new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

						@Override
						public void httpResponseSuccess(JSONObject result) {
							CompanyInfo info = new CompanyInfo(result);
							String address = info.getAddress();
							if (!TextUtils.isEmpty(address)) {
								mTvAddress.setText("地址:" + address);
							}
							String tel = info.getTel();
							if (!TextUtils.isEmpty(tel)) {
								mTvCompanyTel.setText("电话:" + tel);
							}
							String user = info.getUser();
							if (!TextUtils.isEmpty(user)) {
								mTvCompanyName.setText("收件人:" + user);
							}
							String zip = info.getZipCode();
							if (!TextUtils.isEmpty(zip)) {
								mTvZipCode.setText("邮编:" + zip);
							}
						}

						@Override
						public void httpResponseFail(String failInfo) {
							ToastUtils.showShortToast(
									ScreenBreakStatusActivity.this, failInfo);
						}

						@Override
						public void httpResponseError(String errorMsg) {
							ToastUtils.showShortToast(
									ScreenBreakStatusActivity.this, errorMsg);
						}
					});
		} else if (status == 2) {
			mTvThree.setBackgroundResource(R.drawable.img_screen_apply_on);
			mOneStatus.setText(detail);
			mLinOneStatus.setVisibility(View.VISIBLE);
			mOneStatus.setVisibility(View.VISIBLE);
		} else if (status == 3) {
			mTvFour.setBackgroundResource(R.drawable.img_screen_apply_on);
			mOneStatus.setText("已派送");
			mLinOneStatus.setVisibility(View.VISIBLE);
			mOneStatus.setVisibility(View.VISIBLE);
			mLinRouteInfo.setVisibility(View.VISIBLE);
			mTvRouteName.setVisibility(View.VISIBLE);
			mTvRouteNumber.setVisibility(View.VISIBLE);
			// The courier name comes from the routeName extra and the tracking number from detail.
			mTvRouteName.setText("快递公司：" + routeName);
			mTvRouteNumber.setText("快递单号：" + detail);
		} else if (status == 4) {
			mTvFive.setBackgroundResource(R.drawable.img_screen_apply_on);
			mOneStatus.setText("已完成");
			mLinOneStatus.setVisibility(View.VISIBLE);
			mOneStatus.setVisibility(View.VISIBLE);
		} else if (status == 5) {
			mOneStatus.setText("审核失败");
			mOneStatus.setVisibility(View.VISIBLE);
			mLinOneStatus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mTvPhone = (TextView) findViewById(R.id.tv_screen_break_status_phone);
		mTvOne = (TextView) findViewById(R.id.tv_screen_status_one);
		mTvTwo = (TextView) findViewById(R.id.tv_screen_status_two);
		mTvThree = (TextView) findViewById(R.id.tv_screen_status_three);
		mTvFour = (TextView) findViewById(R.id.tv_screen_status_four);
		mTvFive = (TextView) findViewById(R.id.tv_screen_status_five);

		mLinRouteInfo = (LinearLayout) findViewById(R.id.tv_status_route_info);
		mTvRouteName = (TextView) findViewById(R.id.tv_status_route_name);
		mTvRouteNumber = (TextView) findViewById(R.id.tv_status_check_route_number);

		mTvCompanyName = (TextView) findViewById(R.id.tv_screen_break_status_company);
		mTvAddress = (TextView) findViewById(R.id.tv_screen_break_status_company_address);
		mTvCompanyTel = (TextView) findViewById(R.id.tv_screen_break_status_company_phone);
		mTvZipCode = (TextView) findViewById(R.id.tv_screen_break_status_company_zipcode);

		mLinOneStatus = (LinearLayout) findViewById(R.id.ll_screen_status_one_detail);
		mLinTwoStatus = (LinearLayout) findViewById(R.id.ll_screen_status_two_detail);
		mOneStatus = (TextView) findViewById(R.id.tv_status_one_detail);
		mTwoStatus = (TextView) findViewById(R.id.tv_status_two_detail);

		mInputUser = (EditText) findViewById(R.id.et_screen_break_status_user);
		mInputAddress = (EditText) findViewById(R.id.et_screen_break_status_address);
		mInputPhone = (EditText) findViewById(R.id.et_screen_break_status_phone);
		mInputCode = (EditText) findViewById(R.id.et_screen_break_status_zipcode);
		mBtnCommit = (Button) findViewById(R.id.bt_screen_break_commit_address);
		// The listener is attached for every status, but the button is made visible only by the
		// status 1 branch of requestRelativeDatas.
		mBtnCommit.setOnClickListener(this);

		Intent intent = getIntent();
		String phone = intent.getStringExtra("phone");
		detail = intent.getStringExtra("detail");
		status = intent.getIntExtra("status", 0);
		routeName = intent.getStringExtra("routeName");
		// The phone extra is optional; when it is null or empty, the layout's text stays.
		if (!TextUtils.isEmpty(phone)) {
			mTvPhone.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_screen_break_commit_address:
			// Fields are checked in the order user, address, phone, and only the first failing one
			// gets a dialog. A phone must be non-empty and at least 11 characters, so "1234567890"
			// (10 characters) is rejected while "12345678901" passes.
			String user = mInputUser.getText().toString().trim();
			if (TextUtils.isEmpty(user)) {
				showNoticeDialog(R.string.screen_break_user);
			} else {
				String address = mInputAddress.getText().toString().trim();
				if (TextUtils.isEmpty(address)) {
					showNoticeDialog(R.string.screen_break_address);
				} else {
					String phone = mInputPhone.getText().toString().trim();
					if(TextUtils.isEmpty(phone) || phone.length() < 11){
						showNoticeDialog(R.string.account_input_right_phone_no_tip);
					}else{
						String code = mInputCode.getText().toString().trim();
						// The zip code is optional, and an empty entry is passed on as null rather
						// than an empty string.
						if(TextUtils.isEmpty(code)){
							code = null;
						}
						ScreenBreakApplyManager.loadPlaceAddress(
								ScreenBreakStatusActivity.this, user, code,
								address, phone,
								new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

									@Override
									public void httpResponseSuccess(
											JSONObject result) {
										ToastUtils
												.showShortToast(
														ScreenBreakStatusActivity.this,
														"提交成功");
										// The screen is finished only on success. On fail or error
										// it stays open with the typed values for another try.
										finish();
									}

									@Override
									public void httpResponseFail(String failInfo) {
										ToastUtils.showShortToast(
												ScreenBreakStatusActivity.this,
												failInfo);
									}

									@Override
									public void httpResponseError(String errorMsg) {
										ToastUtils.showShortToast(
												ScreenBreakStatusActivity.this,
												errorMsg);
									}
								});
					}
				}
			}
			break;
		}

	}
	
	private void showNoticeDialog(int resString) {
		hiddleKeyBoard();
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}
	
	/**
	 * Closes the keyboard for the focused input, checking address, phone and zip code in that
	 * order. It falls back to the user field when none of those has focus.
	 */
	private void hiddleKeyBoard(){
		EditText editText = mInputUser;
		if(mInputAddress.hasFocus()) editText = mInputAddress;
		else if(mInputPhone.hasFocus()) editText = mInputPhone;
		else if(mInputCode.hasFocus()) editText = mInputCode;
		KeyBoardUtils.closeKeybord(editText,ScreenBreakStatusActivity.this);
	}
}
