/*
 * Collects a repair reason for a broken screen and submits it through
 * ScreenBreakApplyManager.loadApplyMaintain. Views are bound in initializeViews, and
 * registerListener attaches this activity as their click listener; onClick then acts by view id. A
 * rejected reason opens a notice dialog after the keyboard is closed. A successful request opens
 * ScreenBreakStatusActivity at status 0 with a pending-review message and finishes this screen.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ScreenBreakApplyManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

public class ScreenBreakApplyActivity extends BaseActivity implements View.OnClickListener{

	private EditText mInputPhone;
	private EditText mInputContent;
	private Button mBtnApply;
	private ImageView mBtnService;

	@Override
	protected void requestRelativeDatas() {
		setTitleText("碎屏维修申请");
		
	}

	@Override
	protected void clearRequestTask() {
		
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mInputPhone = (EditText) findViewById(R.id.et_screen_break_input_phone);
		mInputContent = (EditText) findViewById(R.id.et_screen_break_content);
		mBtnApply = (Button) findViewById(R.id.bt_screen_break_apply);
		mBtnService = (ImageView) findViewById(R.id.bt_screen_break_service);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mBtnApply.setOnClickListener(this);
		mBtnService.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_screen_break_apply:
			String reson = mInputContent.getText().toString().trim();
			// isDigitsOnly returns true for the empty string. So an empty reason and one made only
			// of digits, such as "123", both get the notice dialog, while "screen cracked" is
			// submitted.
			if(TextUtils.isDigitsOnly(reson)){
				showNoticeDialog(R.string.screen_break_reson);
			}else{
				ScreenBreakApplyManager.loadApplyMaintain(ScreenBreakApplyActivity.this,
						reson, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {


							@Override
							public void httpResponseSuccess(JSONObject result) {
								ToastUtils.showShortToast(ScreenBreakApplyActivity.this,"申请成功");
								Intent intent = new Intent(ScreenBreakApplyActivity.this,ScreenBreakStatusActivity.class);
								// Status 0 makes the status screen highlight its first step and
								// show detail in its first detail row.
								intent.putExtra("status",0);
								intent.putExtra("detail","您的维修申请已在审核中");
								startActivity(intent);
								// Finishing here means going back from the status screen skips
								// this form.
								finish();
							}

							@Override
							public void httpResponseFail(String failInfo) {
								ToastUtils.showShortToast(ScreenBreakApplyActivity.this,failInfo);
							}

							@Override
							public void httpResponseError(String errorMsg) {
								ToastUtils.showShortToast(ScreenBreakApplyActivity.this,errorMsg);
							}
						});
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
	 * Closes the keyboard for whichever field has focus, falling back to the phone field when the
	 * content field does not have it.
	 */
	private void hiddleKeyBoard(){
		EditText editText = mInputPhone;
		if(mInputContent.hasFocus()) editText = mInputContent;
		KeyBoardUtils.closeKeybord(editText,ScreenBreakApplyActivity.this);
	}

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.screen_break_layout;
	}

}
