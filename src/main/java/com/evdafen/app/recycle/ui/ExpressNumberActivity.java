/*
 * Lets the user submit a courier name and a tracking number for a recycle order. The courier comes
 * from a fixed list attached to a NiceSpinner in requestRelativeDatas. The number is typed in or
 * filled from ScanActivity's result. On commit, the courier name is passed through MyBase64.toBase
 * and posted with the orderId from the launching intent. Success shows a toast and closes the
 * activity, while an empty number only shows a notice dialog.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.spinner.NiceSpinner;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.avtivity.ScanActivity;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ExpressNumberActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mBtnCommit;
	private EditText mExpressNumber;
	private ImageButton mScanExpressNum;
	private NiceSpinner mSpinner;
	/**
	 * Request code for the scan; it is the only request this activity starts, so onActivityResult
	 * does not check it.
	 */
	private static final int SCAN = 101;
	/**
	 * Set only from the scan result in onActivityResult; the commit branch reads the text field
	 * into its own local variable.
	 */
	private String expressNumber;
	private String orderId;

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.express_number_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("物流单号");
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		title.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_little));
		// Read once here and sent unchanged with the submission, so the launching intent must
		// supply it.
		orderId = getIntent().getStringExtra("orderId");
		mSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
		mExpressNumber = (EditText) findViewById(R.id.express_number);
		mScanExpressNum = (ImageButton) findViewById(R.id.scan_express_num);
		mBtnCommit = (Button) findViewById(R.id.commit);

		mScanExpressNum.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
	}

	@Override
	protected void requestRelativeDatas() {
		List<String> data = new LinkedList<String>();
		data.add("顺丰速运");
		data.add("邮政EMS");
		data.add("圆通快递");
		data.add("申通快递");
		data.add("韵达快递");
		data.add("汇通快递");
		data.add("中通快递");
		data.add("宅急送");
		data.add("天天快递");
		// At commit time the spinner's text, read from whichever of these entries is selected,
		// becomes the courier name.
		mSpinner.attachDataSource(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_express_num:
			Intent intent = new Intent(this, ScanActivity.class);
			startActivityForResult(intent, SCAN);
			break;
		case R.id.commit:
			// Both values are trimmed, but only the number is checked for emptiness; the courier
			// name is sent as the spinner shows it.
			String expressName = mSpinner.getText().toString().trim();
			String baseName = MyBase64.toBase(expressName);
			String expressNumber = mExpressNumber.getText().toString().trim();
			// A blank or whitespace-only number stops the request and shows the
			// input_express_number notice instead.
			if (TextUtils.isEmpty(expressNumber)) {
				showNoticeDialog(R.string.input_express_number);
			} else {
				RecycleManager.postExpressNumber(this, orderId,
						baseName, expressNumber, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

							@Override
							public void httpResponseSuccess(JSONObject json) {
								ToastUtils.showShortToast(
										ExpressNumberActivity.this, "提交成功，等待平台审核");
								finish();
							}

							@Override
							public void httpResponseError(String errorTip) {
								ToastUtils.showShortToast(
										ExpressNumberActivity.this, errorTip);
							}

							@Override
							public void httpResponseFail(String errorMsg) {
								ToastUtils.showShortToast(
										ExpressNumberActivity.this, errorMsg);
							}
						});
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan leaves the field as it was, and so does an OK result whose result extra
		// is empty or missing.
		if (resultCode == RESULT_OK) {
			expressNumber = data.getStringExtra("result");
			if (!TextUtils.isEmpty(expressNumber)) {
				mExpressNumber.setText(expressNumber);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a notice dialog whose only button is given a null listener.
	 */
	private void showNoticeDialog(int resString) {
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}

}
