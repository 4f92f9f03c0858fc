/*
 * Shows each entry of a list of address strings as a single text row in a selection dialog.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;

import java.util.List;

public class DialogSelectAddressAdapter<T> extends SuperAdapter<T> {

	/**
	 * setData replaces only this reference, and getView reads from it; the list given to the base
	 * class is not reassigned here.
	 */
	private List<T> dataList;

	public DialogSelectAddressAdapter(Context context, List<T> mDatas) {
		super(context, mDatas);
		dataList = mDatas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.dialog_select_address_item, position);

		TextView city = (TextView) viewHolder
				.getView(R.id.tv_select_address_dialog_item);
		// Entries are cast to String, so T must be String at runtime; a null or empty entry skips
		// setText.
		String address = (String) dataList.get(position);
		if (!TextUtils.isEmpty(address)) {
			city.setText(address);
		}

		return viewHolder.getConvertView();
	}

	public void setData(List<T> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}
}
