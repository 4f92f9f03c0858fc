/*
 * Shows one order. initializeViews binds the views, reads orderStatus and orderId from the
 * launching Intent and reveals either the wait-pay section or the paid section.
 * requestRelativeDatas then loads the order by that id through OrderManager. On success the JSON
 * becomes an OrderDetailInfo, and disPlayData copies its address, goods, money, time and status
 * into the views. Both failure callbacks only show the server's text as a toast.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.GetGoodsAddress;
import com.evdafen.app.bean.OrderDetailInfo;
import com.evdafen.app.bean.OrderGoodsInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.OrderManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
	/**
	 * Comes from the launching Intent and controls only which sections are visible. The status
	 * text is set separately from the status the server returns.
	 */
	private int orderStatus;
	private TextView mLinkMan;
	private TextView mTvPhone;
	private TextView mTvAddress;
	private TextView mTvStatus;

	private ImageView mImg;
	private TextView mGoodsName;
	private TextView mGoodsNorm;
	private TextView mGoodsPrice;
	private TextView mGoodsCount;

	private TextView mFreightMoney;
	private TextView mCreateTime;
	private TextView mOrderNo;
	private TextView mOrderPrice;
	private TextView mRouteNumber;

	private LinearLayout mLinWaitPay;
	private LinearLayout mLinSuccessPay;
	private RelativeLayout mReWaitPay;

	/**
	 * Comes from the Intent and is passed to loadOrderDetail; it is null when the extra is absent.
	 */
	private String orderId;

	@Override
	protected void clearRequestTask() { }

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.order_detail_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();

		mLinWaitPay = (LinearLayout) findViewById(R.id.ll_order_detail_wait_pay);
		mLinSuccessPay = (LinearLayout) findViewById(R.id.ll_order_detail_pay_success);
		mReWaitPay = (RelativeLayout) findViewById(R.id.re_order_detail_wait_pay);

		mLinkMan = (TextView) findViewById(R.id.tv_order_detail_name);
		mTvPhone = (TextView) findViewById(R.id.tv_order_detail_phone);
		mTvAddress = (TextView) findViewById(R.id.tv_order_detail_address);
		mTvStatus = (TextView) findViewById(R.id.tv_order_detail_status);

		mImg = (ImageView) findViewById(R.id.iv_order_detail_img);
		mGoodsName = (TextView) findViewById(R.id.tv_order_detail_lv_goods_name);
		mGoodsNorm = (TextView) findViewById(R.id.tv_order_detail_goods_classify);
		mGoodsPrice = (TextView) findViewById(R.id.tv_order_detail_goods_price);
		mGoodsCount = (TextView) findViewById(R.id.tv_order_detail_goods_count);

		mFreightMoney = (TextView) findViewById(R.id.tv_order_detail_freight_money);
		mCreateTime = (TextView) findViewById(R.id.tv_order_detail_create_time);
		mOrderNo = (TextView) findViewById(R.id.tv_order_detail_order_number);
		mOrderPrice = (TextView) findViewById(R.id.tv_order_detail_order_price);
		mRouteNumber = (TextView) findViewById(R.id.tv_order_detail_route_number);

		Intent intent = getIntent();

		// Defaults to 0 when the extra is missing, and 0 matches neither branch below, so neither
		// section is made visible.
		orderStatus = intent.getIntExtra("orderStatus", 0);
		orderId = intent.getStringExtra("orderId");
		// Status 1 reveals both wait-pay containers and status 2 reveals the paid container. Any
		// other value leaves the visibility from the layout unchanged.
		if (orderStatus == 1) {

			mLinWaitPay.setVisibility(View.VISIBLE);
			mReWaitPay.setVisibility(View.VISIBLE);
		} else if (orderStatus == 2) {
			mLinSuccessPay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("订单详情");

		OrderManager.loadOrderDetail(this, orderId,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject json) {
						// A null body displays nothing and shows no toast, so the screen keeps its
						// layout defaults.
						if (json != null) {
							OrderDetailInfo bean = new OrderDetailInfo(json);
							disPlayData(bean);
						}
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(OrderDetailActivity.this,
								errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(OrderDetailActivity.this,
								errorTip);
					}
				});
	}

	/**
	 * Each view is written only when its value is non-empty or non-null, so a missing field keeps
	 * whatever text the layout already holds.
	 */
	private void disPlayData(OrderDetailInfo bean) {
		if (bean != null) {
			GetGoodsAddress addressBean = bean.getAddressInfo();
			if (addressBean != null) {
				String address = addressBean.getAddress();
				if (!TextUtils.isEmpty(address)) {
					mTvAddress.setText(address);
				}
				String linkMan = addressBean.getLinkMan();
				if (!TextUtils.isEmpty(linkMan)) {
					mLinkMan.setText(linkMan);
				}
				String phone = addressBean.getPhone();
				if (!TextUtils.isEmpty(phone)) {
					mTvPhone.setText(phone);
				}
			}
			String createTime = bean.getCreateTime();
			String routeNum = bean.getRouteNumber();
			if (!TextUtils.isEmpty(routeNum)) {
				mRouteNumber.setText(routeNum);
			}
			if (!TextUtils.isEmpty(createTime)) {
				mCreateTime.setText(createTime);
			}
			String orderNo = bean.getOrderNo();
			if (!TextUtils.isEmpty(orderNo)) {
				mOrderNo.setText(orderNo);
			}
			List<OrderGoodsInfo> goodsList = bean.getGoodsInfo();
			// Only the first goods entry is displayed: with three items, indexes 1 and 2 are
			// ignored.
			if (goodsList.size() > 0) {
				OrderGoodsInfo goodInfo = goodsList.get(0);
				Integer buyNum = goodInfo.getBuyNum();
				if (buyNum != null) {
					// The count gets a multiplication sign prefix; a buy number of 2 shows as
					// "×2".
					mGoodsCount.setText("×" + buyNum);
				}
				String goodName = goodInfo.getGoodsName();
				if (!TextUtils.isEmpty(goodName)) {
					mGoodsName.setText(goodName);
				}
				String normName = goodInfo.getNormName();
				if (!TextUtils.isEmpty(normName)) {
					mGoodsNorm.setText(normName);
				}
				// Unlike the other fields, the price is written without a check: a sell price of
				// 59 shows as "¥59".
				mGoodsPrice.setText("¥" + goodInfo.getSellPrice());

				String imgPath = goodInfo.getImg();
				if (!TextUtils.isEmpty(imgPath)) {
					// The image is loaded asynchronously into mImg through the Glide wrapper only
					// when a path is present.
					GlideImageLoader.loadImageWithString(this, imgPath, mImg);
				}
			}
			Integer freightMoney = bean.getFreightMoney();
			if (freightMoney != null) {
				// A freight value of 10 shows as "¥10".
				mFreightMoney.setText("¥" + freightMoney);
			}
			Integer status = bean.getStatus();
			// Codes 1 to 5 map to: awaiting payment, awaiting shipment, awaiting receipt, received
			// and completed. Any other code leaves the status text unchanged.
			if (status == 1) {
				mTvStatus.setText("待支付");
			} else if (status == 2) {
				mTvStatus.setText("待发货");
			} else if (status == 3) {
				mTvStatus.setText("待收货");
			} else if (status == 4) {
				mTvStatus.setText("已收货");
			} else if (status == 5) {
				mTvStatus.setText("交易完成");
			}
			Integer orderMoney = bean.getMoney();
			if (orderMoney != null) {
				// The order total uses the same "¥" prefix, for example 120 shows as "¥120".
				mOrderPrice.setText("¥" + orderMoney);
			}
		}
	}

}
