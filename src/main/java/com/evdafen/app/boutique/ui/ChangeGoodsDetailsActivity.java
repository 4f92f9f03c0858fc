/*
 * Shows the detail screen for one exchange (换货) request on an order item and lets the user act on
 * it. The "status" extra from the launching intent picks the header text and which sections and
 * buttons are visible. requestRelativeDatas then fills a courier spinner and loads the request
 * details through BoutiqueManager, and tranJson copies them into an AfterSaleInfo and onto the
 * views. onClick routes button taps to submit shipping details, cancel the request, reopen the
 * apply screen, open service chat or show a dial dialog, and submit and cancel both close the
 * screen on success.
 */
package com.evdafen.app.boutique.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.boutique.Entity.AfterSaleInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.spinner.NiceSpinner;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.avtivity.ServiceChatActivity;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.MaterialDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ChangeGoodsDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request state read from the launching intent's "status" extra, 0 when absent; values 1 to 5
	 * select the layout in initializeViews, and 5 also makes tranJson replace the message with the
	 * server remark.
	 */
	private int status;
	
	private NiceSpinner mSpinner;
	private LinearLayout mLinGoodsInfo,mLinMiddle,mLinExpress;
	/**
	 * Intent extras kept so they can be sent with the server calls and forwarded unchanged when
	 * the apply screen is reopened.
	 */
	private String imgPath,goodsName,goodsId,orderId;
	private TextView mStatus,mMsg,change_goods_num;
	private TextView mChangeGoodsName,mCause,mOrderTime,mOrderNo,change_goods_logistics,change_goods_ourier;
	private TextView change_goods_price,change_goods_sku;
	private ImageView mChangeGoodsImg;
	private Button mCancelApply,mAlertApply,mContactServer,mCallSf,mCommitChangeGoods;
	private ImageButton mChangeGoodsScan;
	private EditText mExpressNumber;
	private RelativeLayout mReApply;
	/**
	 * Held in a field so the dial dialog's button listeners can reach and cancel the dialog they
	 * belong to.
	 */
	private CustomDialog cancelDialog=null;
	
	@Override
	protected void clearRequestTask() {
	}
	
	@Override
	protected int getCurrentLayoutId() {
		return R.layout.change_goods_details_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("换货详情");
		// initView must run before the status branch below, which writes to the views it looks up;
		// calling it later would leave those fields null here.
		initView();
		Intent intent = getIntent();
		// An unknown status, including the default 0, matches no branch and leaves every view as
		// the layout declares it.
		status = intent.getIntExtra("status", 0);
		imgPath = intent.getStringExtra("imgPath");
		goodsName = intent.getStringExtra("goodsName");
		orderId = intent.getStringExtra("orderId");
		goodsId = intent.getStringExtra("goodsId");
		if(status==1){
			mStatus.setText("待审核");
			mMsg.setText("您已成功发起换货申请，请耐心等待平台处理");
			// Pending review is the only state that shows the re-apply row, and its alter button
			// is hidden here.
			mReApply.setVisibility(View.VISIBLE);
			mAlertApply.setVisibility(View.GONE);
		}else if(status == 2){
			mStatus.setText("审核通过");
			mMsg.setText("您发起换货的申请平台已审核，请您按照以下要求寄回需要更换的商品");
			// Approved: the express section and submit button appear, the goods block and both
			// contact buttons are hidden, so the user can pick a courier and enter a tracking
			// number for onClick to send.
			mLinMiddle.setVisibility(View.VISIBLE);
			mLinExpress.setVisibility(View.VISIBLE);
			mLinGoodsInfo.setVisibility(View.GONE);
			mContactServer.setVisibility(View.GONE);
			mCallSf.setVisibility(View.GONE);
			mCommitChangeGoods.setVisibility(View.VISIBLE);
			mReApply.setVisibility(View.GONE);
		}else if(status==3){
			mStatus.setText("已发货待卖家收货");
			mMsg.setText("您已成功提交换货申请，请等待平台收货");
			mReApply.setVisibility(View.GONE);
		}else if(status==4){
			mStatus.setText("待收货");
			mMsg.setText("平台已经返回您的换货，请注意查收");	
			mReApply.setVisibility(View.GONE);
		}else if(status==5){
			// No message is set here; tranJson writes the server remark into mMsg once the details
			// load.
			mStatus.setText("审核失败");
			mReApply.setVisibility(View.GONE);
		}
	}

	@Override
	protected void requestRelativeDatas() {
		
		// The first entry is a prompt, not a courier; onClick compares the spinner text against
		// this exact string to detect that nothing was chosen, so the two must stay identical.
		List<String> dataset = new LinkedList<>();
		dataset.add("选择物流");
		dataset.add("顺丰速运");
		dataset.add("邮政EMS");
		dataset.add("圆通快递");
		dataset.add("申通快递");
		dataset.add("韵达快递");
		dataset.add("汇通快递");
		dataset.add("中通快递");
		dataset.add("宅急送");
		dataset.add("天天快递");
		mSpinner.attachDataSource(dataset);
		
		// Relies on orderId and goodsId set in initializeViews. The views are filled only on a
		// success with a non-null body, so on error or failure the screen keeps the static texts
		// from initializeViews.
		BoutiqueManager.loadChangeGoodsDetails(this, orderId, goodsId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				if(json!=null){
					tranJson(json);
				}
			}
			@Override
			public void httpResponseError(String errorTip) {
				
			}
			@Override
			public void httpResponseFail(String errorMsg) {
				
			}
		});
		
	}

	/**
	 * Copies the response fields into an AfterSaleInfo and renders them. Missing keys fall back to
	 * org.json defaults: optString gives an empty string, optInt gives 0 and optDouble gives NaN.
	 */
	private void tranJson(JSONObject json) {
		AfterSaleInfo entity = new AfterSaleInfo();
		entity.barterStatus = json.optInt("barter_status");
		entity.goodsImg = json.optString("goods_img");
		entity.goodsName = json.optString("goods_name");
		entity.normName = json.optString("norm_name");
		entity.createTime = json.optString("c_time");
		entity.orderNo = json.optString("order_no");
		entity.buyCount = json.optInt("buy_num");
		entity.sellPrice = json.optDouble("sell_price");
		entity.cause = json.optString("barter_reason");
		entity.trackingName = json.optString("tracking_name");
		entity.trackingNumber = json.optString("tracking_number");
		entity.remark = json.optString("remark");
		
		mCause.setText("换货原因："+entity.getCause());
		mOrderTime.setText("申请时间："+entity.getCreateTime());
		mOrderNo.setText("订单号："+entity.getOrderNo());
		
		// The courier and tracking rows are each shown only when their value is non-empty, so an
		// empty tracking_name hides that row instead of showing a bare label.
		if(!TextUtils.isEmpty(entity.getTrackingName())){
			change_goods_logistics.setVisibility(View.VISIBLE);
			change_goods_logistics.setText("物流公司："+entity.getTrackingName());
		}else{
			change_goods_logistics.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(entity.getTrackingNumber())){
			change_goods_ourier.setVisibility(View.VISIBLE);
			change_goods_ourier.setText("快递单号："+entity.getTrackingNumber());
		}else{
			change_goods_ourier.setVisibility(View.GONE);
		}
		
		// Image and name keep their layout defaults when empty, while count, spec and price are
		// always written; for example buy_num 2 is shown as "x2".
		if(!TextUtils.isEmpty(entity.getGoodsImg())){
			GlideImageLoader.loadImageWithString(this,entity.getGoodsImg(), mChangeGoodsImg);
		}
		if(!TextUtils.isEmpty(entity.getGoodsName())){
			mChangeGoodsName.setText(entity.getGoodsName());
		}
		
		change_goods_num.setText("x"+entity.getBuyCount());
		change_goods_sku.setText(entity.getNormName());
		change_goods_price.setText("¥ "+entity.getSellPrice());
		
		// For a failed review the server remark becomes the header message, because
		// initializeViews leaves mMsg unset for status 5.
		if(status==5){
			mMsg.setText(entity.getRemark());
		}
		
	}

	
	/**
	 * Looks up every view and registers this activity as click listener. Clicks on the status,
	 * message, cause and re-apply views match no case in onClick and fall to its default branch,
	 * which does nothing.
	 */
	public void initView(){
		
		mStatus = (TextView)findViewById(R.id.change_goods_details_status);
		mMsg = (TextView)findViewById(R.id.change_goods_details_msg);
		
		mCancelApply = (Button)findViewById(R.id.cancel_apply);
		mCancelApply.setOnClickListener(this);
		mAlertApply = (Button)findViewById(R.id.alert_apply);
		mAlertApply.setOnClickListener(this);
		mReApply = (RelativeLayout)findViewById(R.id.re_apply);
		mSpinner = (NiceSpinner)findViewById(R.id.change_goods_nice_spinner);
		mExpressNumber = (EditText)findViewById(R.id.change_goods_express_number);
		mChangeGoodsScan = (ImageButton)findViewById(R.id.change_goods_scan);
		mCause = (TextView)findViewById(R.id.change_goods_order_cause);
		mOrderTime= (TextView)findViewById(R.id.change_goods_order_time);
		mOrderNo = (TextView)findViewById(R.id.change_goods_order_no);
		change_goods_logistics = (TextView)findViewById(R.id.change_goods_logistics);
		change_goods_ourier = (TextView)findViewById(R.id.change_goods_ourier);
		
		mLinMiddle = (LinearLayout)findViewById(R.id.change_goods_detail_middle);
		
		mContactServer = (Button)findViewById(R.id.contact_server);
		mContactServer.setOnClickListener(this);
		mCallSf = (Button)findViewById(R.id.call_server);
		mCallSf.setOnClickListener(this);
		mCommitChangeGoods = (Button)findViewById(R.id.commit_change_goods);
		mCommitChangeGoods.setOnClickListener(this);
		
		mStatus.setOnClickListener(this);
		mMsg.setOnClickListener(this);
		mReApply.setOnClickListener(this);
		
		mChangeGoodsImg = (ImageView)findViewById(R.id.change_goods_img);
		mChangeGoodsName = (TextView)findViewById(R.id.change_goods_name);
		change_goods_price = (TextView)findViewById(R.id.change_goods_price);
		change_goods_sku = (TextView)findViewById(R.id.change_goods_sku);
		change_goods_num = (TextView)findViewById(R.id.change_goods_num);
		
		mLinGoodsInfo = (LinearLayout)findViewById(R.id.change_goods_info);
		mLinExpress = (LinearLayout)findViewById(R.id.change_goods_detail_middle);
		
		mCause.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_change_goods:			//提交换货信息到服务端
			// The courier is checked first and the tracking number second, each showing a notice
			// and returning early, so nothing is sent until both are filled in.
			String op =mSpinner.getText().toString();
			if(op.equals("选择物流")){
				showNoticeDialog("请选择快递公司");
				return;
			}
			String exNumber = mExpressNumber.getText().toString();
			if(TextUtils.isEmpty(exNumber)){
				showNoticeDialog("请输入快递单号");
				return;
			}
			// Only the courier name is passed through MyBase64.toBase; the tracking number is sent
			// exactly as typed, without trimming.
			String encodedName = MyBase64.toBase(op);
			commitChangeGoodsApply(encodedName,exNumber);
			break;
		case R.id.cancel_apply:					//撤销换货申请
			cancelApply();
			break;
		case R.id.alert_apply:					//修改换货申请
			// Opens the apply screen with the same four extras received here; this screen is not
			// finished and stays on the back stack.
			Intent intent = new Intent(this,ApplyChangeGoodsActivity.class);
			intent.putExtra("goodsName", goodsName);
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("orderId", orderId);
			intent.putExtra("goodsId", goodsId);
			startActivity(intent);
			break;
		case R.id.contact_server:
			startActivity(new Intent(ChangeGoodsDetailsActivity.this, ServiceChatActivity.class));
			break;
		case R.id.call_server:					//打电话给客服
			// The positive button only dismisses the dialog, and the negative button dials. The
			// listeners read cancelDialog, which is assigned before show(), so it is set by the
			// time a button is tapped.
			cancelDialog =new CustomDialog.Builder(this)
										.setTitle(null)
										.setMessage("010-00000000")
										.setPositiveButton("取消",
											new android.content.DialogInterface.OnClickListener(){
												public void onClick(
														DialogInterface dialog,
														int which) {
													cancelDialog.cancel();
												}
											})	
										 .setNegativeButton("呼叫",
													new android.content.DialogInterface.OnClickListener(){
											 public void onClick(DialogInterface dialog, int whichButton){
												                    	// ACTION_DIAL opens the dialer with the number
												                    	// filled in rather than placing the call, and the
												                    	// dialog is cancelled once the dialer has been
												                    	// started.
												                    	Intent intentPhone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:01000000000"));
												                    	intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
	
	/**
	 * 撤销换货申请
	 */
	private void cancelApply() {
		// On success it toasts and finishes, returning to the previous screen; on error or failure
		// the server-supplied text is toasted and the screen stays open so the user can try again.
		BoutiqueManager.cancelChangeGoodsApply(this, orderId, goodsId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				ToastUtils.showShortToast(ChangeGoodsDetailsActivity.this, "操作成功");
				finish();
			}
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(ChangeGoodsDetailsActivity.this, errorTip);
			}
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(ChangeGoodsDetailsActivity.this, errorMsg);
			}
		});
	}

	/**
	 * 提交换货申请
	 */
	private void commitChangeGoodsApply(String op, String exNumber) {
		// Same result handling as cancelApply. op is the courier name already encoded in onClick,
		// so callers must not encode it again.
		BoutiqueManager.commitChangeGoodsApply(this, orderId, goodsId, op, exNumber, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				ToastUtils.showShortToast(ChangeGoodsDetailsActivity.this, "操作成功");
				finish();
			}
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(ChangeGoodsDetailsActivity.this, errorTip);
			}
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(ChangeGoodsDetailsActivity.this, errorMsg);
			}
		});
		
	}
	
	/**
	 * One-button notice used by onClick's validation; the confirm button is given no listener of
	 * its own.
	 */
	private void showNoticeDialog(String resString) {
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}
	
}
