/*
 * Binds NearShopBean items to select_store_item rows showing name, address, a checkbox and two tap
 * areas. Map taps forward the row position, phone taps forward the shop's phone number, and
 * checking a box forwards its position, each to a listener the host sets beforehand. The checkbox
 * only mirrors the bean's check flag: the adapter never writes that flag, so a tap's effect lasts
 * across rebinding only if the host updates the bean.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SuperAdapter;
import com.evdafen.app.adapter.ViewHolder;
import com.evdafen.app.bean.NearShopBean;

import java.util.List;

public class SelectStoreAdapter<T>  extends SuperAdapter<T>  {

	/**
	 * Each listener is called directly from a tap without a null check, so all three must be set
	 * before the rows can be touched.
	 */
	private onMapClickListener onMapClickListener;
	private onTelephoneClickListener onTelephoneClickListener;
	private OnCheckBoxListenter onCheckBoxListenter;

	public SelectStoreAdapter(Context context, List<T> mDatas) {
		super(context, mDatas);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext,convertView,parent, R.layout.select_store_item,position);
		TextView mTvStoreName = viewHolder.getView(R.id.store_name);
		CheckBox mCheckBox = viewHolder.getView(R.id.checkbox);
		TextView view = viewHolder.getView(R.id.tag);
		TextView mTvAddress = viewHolder.getView(R.id.address);
		TextView view1 = viewHolder.getView(R.id.mileage);
		LinearLayout mBtnConStore = viewHolder.getView(R.id.conne_store);
		LinearLayout mBtnFindMap = viewHolder.getView(R.id.find_map);
		// The cast assumes every item is a NearShopBean whatever T is.
		NearShopBean bean = (NearShopBean) mDatas.get(position);
		boolean checkFlag = bean.isCheckFlag();  //是否选中
		mTvStoreName.setText(bean.getShopName());
		mTvAddress.setText(bean.getAddress());
		// Passes the position rather than the bean, so the host looks the shop up in its own list.
		mBtnFindMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMapClickListener.onMapClick(position);
			}
		});
		// Read once per bind and captured as final, so a tap reports the number of the shop shown
		// in the row when it was last bound.
		final String telePhone = bean.getPhone();
		mBtnConStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTelephoneClickListener.onTelephoneClick(telePhone);
			}
		});

		// The stored checked state is applied with no listener attached, so this call reports
		// through neither this row's listener nor the one a reused row still holds.
		mCheckBox.setOnCheckedChangeListener(null);
		mCheckBox.setChecked(checkFlag);
		// Only a change to checked reaches onCheck; unchecking a box is not reported.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					onCheckBoxListenter.onCheck(position);
				}
			}
		});


		return viewHolder.getConvertView();
	}

	public void setOnCheckBoxListenter(OnCheckBoxListenter onCheckBoxListenter) {
		this.onCheckBoxListenter = onCheckBoxListenter;
	}

	public void setOnMapClickListener(onMapClickListener onMapClickListener) {
		this.onMapClickListener = onMapClickListener;
	}

	public void setOnTelephoneClickListener(
			onTelephoneClickListener onTelephoneClickListener) {
		this.onTelephoneClickListener = onTelephoneClickListener;
	}

	public interface OnCheckBoxListenter {
		void onCheck(int position);
	}

	public interface onMapClickListener {
		void onMapClick(int position);
	}

	public interface onTelephoneClickListener {
		void onTelephoneClick(String phone);
	}
}
