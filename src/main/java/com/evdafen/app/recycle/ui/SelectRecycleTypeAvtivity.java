/*
 * Lets the user choose how an assessed item is recycled, using the AssessResult passed in as the
 * "json" extra. Courier pickup submits the order at once as type "1" through RecycleManager and
 * opens ExpressRecycleActivity only on a successful response. Store recycling submits nothing
 * here; it forwards the same AssessResult to SelectStoreActivity. Both error callbacks just show
 * the message in a toast.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONObject;

/**
 * 选择回收类型
 */
public class SelectRecycleTypeAvtivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mExpress;//快递上门
	private RelativeLayout mStore;//网点回收
	private AssessResult json;
	@Override
	protected int getCurrentLayoutId() {
		return R.layout.select_recycle_type_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("选择回收方式");
		// Null when the extra is missing, in which case null is forwarded to the order request or
		// the store screen unchanged.
		json = (AssessResult) getIntent().getSerializableExtra("json");
		mExpress = (RelativeLayout) findViewById(R.id.express);
		mExpress.setOnClickListener(this);
		mStore = (RelativeLayout) findViewById(R.id.store);
		mStore.setOnClickListener(this);
	}

	@Override
	protected void requestRelativeDatas() {
		
	}

	@Override
	protected void clearRequestTask() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.express:
			// Every tap sends a new request, since nothing here blocks a repeat submission while
			// one is pending.
			commitOrder("1");
			break;
		case R.id.store:
			Intent intent = new Intent(SelectRecycleTypeAvtivity.this, SelectStoreActivity.class);
			intent.putExtra("json", json);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 提交订单(上门)
	 */
	public void commitOrder(String type) {
		RecycleManager.commitRecycleOrder(this, type, null, json, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject object) {
				// The next screen opens only after the server accepts the order; errors keep the
				// user on this screen.
				ToastUtils.showShortToast(SelectRecycleTypeAvtivity.this, "操作成功");
				Intent intent = new Intent(SelectRecycleTypeAvtivity.this, ExpressRecycleActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(SelectRecycleTypeAvtivity.this, errorTip);
			}
			
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(SelectRecycleTypeAvtivity.this, errorMsg);
			}
		});
			
	}
}
