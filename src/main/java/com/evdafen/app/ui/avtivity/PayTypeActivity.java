/*
 * Runs the payment step of an upgrade identified by authId, either by buying a price option online
 * or by scanning a physical card. getPrices turns the server's price options into rows of a
 * dialog. Choosing a row calls selectPrice, which stores rank and orderId, opens SelectPayDialog
 * and sets needAuth. On the next resume auth() runs and then either finishes the upgrade through
 * updateFinish when rank is 2, or checks the order and opens UploadingImgActivity. A scanned card
 * number goes through authCard, which ends in the same two ways.
 */
package com.evdafen.app.ui.avtivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.ui.dialog.SelectPayDialog;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeActivity extends BaseActivity {

	/**
	 * Read from the Intent in requestRelativeDatas and sent with every UpdateManager call here.
	 */
	String authId ;
	/**
	 * Set once a price has been chosen and cleared after a successful status check; onResume runs
	 * auth() only while it is true.
	 */
	boolean needAuth ;
	LinearLayout popupView;
	TextView online;
	TextView card;
	TextView code;
	TextView next;
	Dialog dialog;

	private String orderId;
	/**
	 * Taken from the select-price response. Value 2 makes auth() finish through updateFinish.
	 * optInt yields 0 when the key is missing, which takes the status-check path.
	 */
	int rank;
	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.activity_pay_type;
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("支付");
		Intent intent = getIntent();
		 authId=intent.getStringExtra("authId");
		 getPrices();
	}
		/**
		 * Depends on selectPrice having stored rank and orderId first, which needAuth guarantees
		 * when auth() is called from onResume.
		 */
		private void auth(){
			UpdateManager.loadUpdateAuth(this, authId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
				@Override
				public void httpResponseSuccess(JSONObject json) {
					if(rank==2){
						updateFinish();
					}else {
						checkOrderStatus();
					}

				}

				@Override
				public void httpResponseFail(String errorMsg) {
					ToastUtils.showShortToast(PayTypeActivity.this, errorMsg);
				}

				@Override
				public void httpResponseError(String errorTip) {
					ToastUtils.showShortToast(PayTypeActivity.this, errorTip);
				}
			});
		}

	/**
	 * Queries the status of the orderId stored by selectPrice.
	 */
	private void checkOrderStatus() {
		UpdateManager.loadPayStatus(this, orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

			@Override
			public void httpResponseSuccess(JSONObject json) {
				// Any successful status response leads to the image upload screen with openType 1,
				// once: later resumes do not run the auth step again.
				needAuth=false;
				Intent intent=new Intent(PayTypeActivity.this, UploadingImgActivity.class);
				intent.putExtra("authId",authId);
				intent.putExtra("openType",1);
				startActivity(intent);
			}
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(PayTypeActivity.this, errorTip);
			}

			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(PayTypeActivity.this, errorMsg);
			}
		});
	}
	private void initDialog(){
			    // The dialog and its container are built once here and reused. getPrices later
			    // adds the option rows to popupView, so popupView must exist before its response
			    // arrives.
			    dialog = new Dialog(this,R.style.Dialog);
		 popupView= (LinearLayout) getLayoutInflater().inflate(R.layout.layout_card_type, null);
		dialog.setContentView(popupView);
		Window dialogWindow=dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// Only the width is changed: 256 dp, converted to pixels by Utils.dip2px.
		lp.width = Utils.dip2px(this, 256f); // 宽度
		dialogWindow.setAttributes(lp);
		popupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * Appends one row per array element and never clears earlier rows, so each call adds another
	 * full set to the dialog.
	 */
	private void getPrices(){

			UpdateManager.getPrice(this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
				@Override
				public void httpResponseSuccess(JSONArray json) {

					for(int i=0;i<json.length();i++) {


						View v = getLayoutInflater().inflate(R.layout.item_card, null);
						TextView t = (TextView) v.findViewById(R.id.text);
						popupView.addView(v);
						JSONObject o=json.optJSONObject(i);
						t.setText(o.optString("price_name"));
						// Each row captures its own final priceId, so tapping a row sends that
						// row's id.
						final String priceId = o.optString("price_id");
					    t.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectPrice(priceId);
								// The dialog closes at once while the select request runs
								// asynchronously; any failure appears only as a toast.
								dialog.dismiss();
							}
						});
					}

				}

				@Override
				public void httpResponseError(String errorTip) {
					ToastUtils.showShortToast(PayTypeActivity.this, errorTip);

				}

				@Override
				public void httpResponseFail(String errorMsg) {
					ToastUtils.showShortToast(PayTypeActivity.this, errorMsg);
				}
			});
	}
		/**
		 * Reports the upgrade as complete to the server; on success it shows "upgrade complete"
		 * and closes this screen.
		 */
		private void updateFinish(){
			UpdateManager.authFinish(this, authId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
				@Override
				public void httpResponseSuccess(JSONObject json) {
					ToastUtils.showLongToast(PayTypeActivity.this, "完成升级");
			     finish();
				}



				@Override
				public void httpResponseError(String errorTip) {
					ToastUtils.showLongToast(PayTypeActivity.this, errorTip);
				}

				@Override
				public void httpResponseFail(String errorMsg) {
					ToastUtils.showLongToast(PayTypeActivity.this, errorMsg);
				}
			});
		}
		/**
		 * Registers the chosen price for authId; the response supplies the order and amount that
		 * the payment dialog needs.
		 */
		private void selectPrice(String priceId){

			UpdateManager.updateSelectPrice(this, authId, priceId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
				@Override
				public void httpResponseSuccess(JSONObject json) {
					try {
						// rank is stored before the getString calls. If order_id or money is
						// missing, the JSONException skips the dialog and leaves needAuth
						// unchanged, but rank is already updated.
						rank=json.optInt("rank");
						orderId=json.getString("order_id");
						String money=json.getString("money");
						Bundle bundle = new Bundle();
						bundle.putString("money", money);
						bundle.putString("orderId", orderId);
						// btype 2 is passed to SelectPayDialog along with the amount and order id.
						bundle.putInt("btype", 2);
						SelectPayDialog dialog = new SelectPayDialog();
						dialog.setArguments(bundle);
						dialog.show(getSupportFragmentManager(),"pay");
				        // Set after the dialog is shown, so the next time this activity resumes it
				        // verifies the payment through auth().
				        needAuth=true;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void httpResponseError(String errorTip) {
					ToastUtils.showLongToast(PayTypeActivity.this, errorTip);
				}

				@Override
				public void httpResponseFail(String errorMsg) {
					ToastUtils.showLongToast(PayTypeActivity.this, errorMsg);
				}
			});
		}
	@Override
	protected void initializeViews() {
		super.initializeViews();
		online=(TextView)findViewById(R.id.online);
		next=(TextView)findViewById(R.id.next);
		card=(TextView)findViewById(R.id.card);
		code=(TextView)findViewById(R.id.code);
		// The Next button starts disabled; while disabled, its click listener cannot fire.
		next.setEnabled(false);
		initDialog();
		online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips payment and opens the image upload screen with openType 1, then closes
				// this screen.
				Intent intent=new Intent(PayTypeActivity.this, UploadingImgActivity.class);
				intent.putExtra("authId",authId);
				intent.putExtra("openType",1);
				startActivity(intent);
				finish();
			}
		});
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the value onActivityResult checks to recognize a scan result.
				startActivityForResult(new Intent(PayTypeActivity.this,ScanActivity.class),1);
			}
		});

	}
	/**
	 * Unlike auth(), this branches on the rank in this response rather than on the rank field, so
	 * it works without a prior price selection.
	 */
	private void authCard(String s){
		UpdateManager.authCard(this, authId, s, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				if(json.optInt("rank")==2){
					updateFinish();
				}else {
					// Both branches end this screen: either through updateFinish or by finishing
					// right after opening the upload screen.
					Intent intent=new Intent(PayTypeActivity.this, UploadingImgActivity.class);
					intent.putExtra("authId",authId);
					intent.putExtra("openType",1);
					startActivity(intent);
					finish();
				}
			}



			@Override
			public void httpResponseError(String errorTip) {
			ToastUtils.showLongToast(PayTypeActivity.this, errorTip);
						}

						@Override
						public void httpResponseFail(String errorMsg) {
							ToastUtils.showLongToast(PayTypeActivity.this, errorMsg);
						}
					});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(needAuth){
			auth();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 1 is used. A null "result" extra is ignored;
		// otherwise the card number is shown and then verified through authCard.
		if(resultCode== Activity.RESULT_OK&&requestCode==1){
          String result = data.getStringExtra("result");
			if(result!=null) {
				code.setText("实物卡卡号："+result);
				authCard(result);
			}
		}
	}
}
