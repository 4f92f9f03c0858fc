/*
 * Binds saved delivery addresses to rows, each with a check box and edit and delete actions. Edit
 * opens AddGoodsAddressActivity with the AddressInfo carried in a Bundle. Delete forwards the
 * address id to the OnDeleteAddress listener set through setmListener.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.ui.avtivity.AddGoodsAddressActivity;

import java.util.List;

public class ManagerAddressAdapter<T> extends SuperAdapter<T> {

	private OnDeleteAddress mListener;

	public ManagerAddressAdapter(Context context, List<T> mDatas) {
		super(context, mDatas);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.manager_adderss_item, position);
		TextView user = (TextView) viewHolder
				.getView(R.id.tv_manager_address_user);
		TextView phone = (TextView) viewHolder
				.getView(R.id.tv_manager_address_phone);
		TextView address = (TextView) viewHolder
				.getView(R.id.tv_manager_address_info);
		TextView add = (TextView) viewHolder
				.getView(R.id.tv_manager_address_edit);
		TextView delete = (TextView) viewHolder
				.getView(R.id.tv_manager_address_delete);
		CheckBox checkboxLeft = (CheckBox) viewHolder
				.getView(R.id.cb_manager_address_left);
		// Entries must be AddressInfo; the variable is final so the click listeners below capture
		// this row's item.
		final AddressInfo bean = (AddressInfo) mDatas.get(position);
		user.setText(bean.getLinkMan());
		phone.setText(bean.getPhone());
		address.setText(bean.getAddress());
		// The check box only mirrors isChecked; nothing here writes a user's change back to the
		// bean.
		if (bean.isChecked()) {
			checkboxLeft.setChecked(true);
		} else {
			checkboxLeft.setChecked(false);
		}
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AddGoodsAddressActivity.class);
				Bundle bundle = new Bundle();
				// Sent as a Serializable extra under "addressInfo", the key the edit screen must
				// read.
				bundle.putSerializable("addressInfo", bean);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		final String addressId = bean.getAddressId();
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are dropped.
				if (mListener != null) {
					mListener.delete(addressId);
				}
			}
		});
		return viewHolder.getConvertView();
	}

	public void setmListener(OnDeleteAddress mListener) {
		this.mListener = mListener;
	}

	/**
	 * Implemented by the screen that owns the list; delete receives the id of the row whose delete
	 * text was tapped.
	 */
	public interface OnDeleteAddress {
		void delete(String addressId);

		void add();
	}

}
