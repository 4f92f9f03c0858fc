/*
 * Confirmation screen shown after a submission. One button returns to RecycleManagerActivity and
 * closes this screen. The other opens a dialog showing a fixed phone number that can be handed to
 * the phone dialer. No data is loaded, so clearRequestTask and requestRelativeDatas are empty.
 */
package com.evdafen.app.recycle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.evdafen.app.R;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.dialog.CustomDialog;

public class ExpressRecycleActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mBack;
	private Button mCallSf;
	/**
	 * Kept in a field so the button listeners, which are created before create() returns the
	 * dialog, can cancel it when clicked.
	 */
	private CustomDialog cancelDialog = null;

	@Override
	protected void clearRequestTask() {
	}

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.express_recycle_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("提交成功");
		initView();
	}

	@Override
	protected void requestRelativeDatas() {
	}

	public void initView() {
		mBack = (Button) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mCallSf = (Button) findViewById(R.id.call_sf);
		mCallSf.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Starts RecycleManagerActivity and finishes this one, so Back does not return to the
			// confirmation.
			Intent intent = new Intent(this, RecycleManagerActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.call_sf:
			cancelDialog = new CustomDialog.Builder(this)
					.setTitle(null)
					.setMessage("95538")
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelDialog.cancel();
						}
					})
					.setNegativeButton("呼叫",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// ACTION_DIAL only fills the dialer with the number and the
									// user still places the call, so no call permission is needed.
									Intent intentPhone = new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:" + "95538"));
									intentPhone
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intentPhone);
									cancelDialog.cancel();
								}
							}).create();
			cancelDialog.show();
			break;
		default:
			break;
		}
	}
}
