/*
 * Binds order summaries to rows. Each row shows a status label, a nested RecyclerView of the
 * order's goods, and up to three action buttons whose labels and visibility depend on the status.
 * Button taps are forwarded to an OrderCallBack with the status and, depending on the button and
 * status, the order id and the order number or route number.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.OrderListItem;
import com.evdafen.app.boutique.adapter.GoodsOrderAdapter;

import java.util.List;

public class MyOrderAdapter<T> extends SuperAdapter<T> {
	private OrderCallBack mListener;
	/**
	 * These fields are overwritten on each getView. setMenu acts on whichever row was bound last,
	 * so it must run after they are assigned for the current row.
	 */
	private Button btnMenuOne;
	private Button btnMenuTwo;
	private Button btnMenuThree;

	/**
	 * Nested list for the current row's goods, reassigned on every getView like the buttons.
	 */
	private RecyclerView goods_recycler;
	public MyOrderAdapter(Context context, List<T> mDatas) {
		super(context, mDatas);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.my_order_listview_item, position);
		TextView status = (TextView) viewHolder
				.getView(R.id.tv_my_order_lv_status);
		btnMenuOne = (Button) viewHolder.getView(R.id.bt_my_order_menu_one);
		btnMenuTwo = (Button) viewHolder.getView(R.id.bt_my_order_menu_two);
		btnMenuThree = (Button) viewHolder.getView(R.id.bt_my_order_menu_three);
		goods_recycler  = (RecyclerView) viewHolder.getView(R.id.goods_recycler);

		// Entries are cast to OrderListItem, so the list must hold that type.
		OrderListItem bean = (OrderListItem) mDatas.get(position);
		final String orderId = bean.getId();
		if (bean != null) {

			// A null status fails when unboxed in the comparisons below; a value outside 1 to 5
			// skips both the label and setMenu.
			final Integer orderStatus = bean.getStatus();


			// Labels read: 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4
			// received, 5 completed. Each branch then sets the buttons through setMenu, after the
			// button fields point at this row.
			if (orderStatus == 1) {
				status.setText("待支付");
				setMenu(orderStatus);
			} else if (orderStatus == 2) {
				status.setText("待发货");
				setMenu(orderStatus);
			} else if (orderStatus == 3) {
				status.setText("待收货");
				setMenu(orderStatus);
			} else if (orderStatus == 4) {

				status.setText("已收货");
				setMenu(orderStatus);
			} else if (orderStatus == 5) {

				status.setText("交易完成");
				setMenu(orderStatus);
			}


			// A new layout manager and adapter are built on each bind, so the nested list shows
			// this order's goods and status even on a reused row.
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
			goods_recycler.setLayoutManager(mLayoutManager);
			goods_recycler.setAdapter(new GoodsOrderAdapter(mContext,orderId,bean.getStatus(),bean.getGoodsInfo()));

			final String orderNo = bean.getOrderNo();
			// Route number, sent only by the second button when the order is awaiting receipt
			// (status 3).
			final String RouterNum = bean.getRouteNumber();

			// The first button reports only the status; no order id goes with it.
			btnMenuOne.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.oneButton(orderStatus);
					}

				}
			});
			// Status 3 sends the route number in place of the order number, matching its
			// view-logistics label. Status 5 hides this button and sends nothing.
			btnMenuTwo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						if (orderStatus == 1) {
							mListener.twoButton(orderId, orderNo, orderStatus);
						} else if (orderStatus == 2) {
							mListener.twoButton(orderId, orderNo, orderStatus);
						} else if (orderStatus == 3) {
							mListener.twoButton(orderId,RouterNum,orderStatus);
						} else if (orderStatus == 4) {
							mListener.twoButton(orderId, orderNo, orderStatus);
						}
					}
				}
			});
			btnMenuThree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks on the third button are forwarded for the statuses that show it: 1 to 3
					// and 5.
					if (mListener != null) {
						if (orderStatus == 1) {
							mListener.threeButton(orderId, orderStatus);
						} else if (orderStatus == 2) {
							mListener.threeButton(orderId, orderStatus);
						} else if (orderStatus == 3) {
							mListener.threeButton(orderId, orderStatus);
						} else if (orderStatus == 5) {
							mListener.threeButton(orderId, orderStatus);
						}
					}

				}
			});
		}

		return viewHolder.getConvertView();
	}

	/**
	 * Sets button labels and visibility for each status, as a reused row may come from another
	 * status. 1: contact service, cancel order, pay. 2: only the third button, contact service. 3: contact service, view logistics, confirm receipt. 4: the second
	 * button is contact service and the third is gone. 5: only the third button, contact service.
	 */
	private void setMenu(Integer status) {
		if (status == 1) {
			btnMenuOne.setVisibility(View.VISIBLE);
			btnMenuTwo.setVisibility(View.VISIBLE);
			btnMenuThree.setVisibility(View.VISIBLE);
			btnMenuOne.setText("联系客服");
			btnMenuTwo.setText("取消订单");
			btnMenuThree.setText("付款");

		} else if (status == 2) {
			btnMenuOne.setVisibility(View.INVISIBLE);
			btnMenuTwo.setVisibility(View.INVISIBLE);
			btnMenuThree.setVisibility(View.VISIBLE);
			btnMenuThree.setText("联系客服");
		} else if (status == 3) {
			btnMenuOne.setVisibility(View.VISIBLE);
			btnMenuTwo.setVisibility(View.VISIBLE);
			btnMenuThree.setVisibility(View.VISIBLE);
			btnMenuOne.setText("联系客服");
			btnMenuTwo.setText("查看物流");
			btnMenuThree.setText("确认收货");
		} else if (status == 4) {
			btnMenuOne.setVisibility(View.INVISIBLE);
			btnMenuTwo.setVisibility(View.VISIBLE);
			btnMenuTwo.setText("联系客服");
			// GONE rather than INVISIBLE, so for status 4 the third button also gives up its
			// space.
			btnMenuThree.setVisibility(View.GONE);
		} else if (status == 5) {
			btnMenuOne.setVisibility(View.INVISIBLE);
			btnMenuTwo.setVisibility(View.INVISIBLE);
			btnMenuThree.setText("联系客服");
			btnMenuThree.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces any earlier callback; taps made before one is set are ignored.
	 */
	public void setListener(OrderCallBack mListener) {
		this.mListener = mListener;
	}

	/**
	 * Implemented by the order screen; what each button means follows from setMenu's labels for
	 * the status passed in.
	 */
	public interface OrderCallBack {

		void oneButton(Integer status);

		void twoButton(String orderId, String orderNo, Integer status);

		void threeButton(String orderId, Integer status);

	}
}
