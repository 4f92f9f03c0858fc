/*
 * Binds product review entries to list rows, copying phone, date, category and review text from
 * each GoodsEvaluateInfo into four text views.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.GoodsEvaluateInfo;

import java.util.List;

public class GoodsEvaluateAdapter<T> extends SuperAdapter<T> {

	public GoodsEvaluateAdapter(Context context, List<T> mDatas) {
		super(context, mDatas);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.goods_detail_item, position);
		TextView context = (TextView) viewHolder
				.getView(R.id.tv_goods_evaluate_item_context);
		TextView date = (TextView) viewHolder
				.getView(R.id.tv_goods_evaluate_item_date);
		TextView phone = (TextView) viewHolder
				.getView(R.id.tv_goods_evaluate_item_phone);
		TextView classify = (TextView) viewHolder
				.getView(R.id.tv_goods_evaluate_item_classify);
		// Items are cast to GoodsEvaluateInfo, so the list must hold that type; a null entry
		// leaves the row's text views untouched.
		GoodsEvaluateInfo bean = (GoodsEvaluateInfo) mDatas.get(position);
		if (bean != null) {
			phone.setText(bean.getPhone());
			date.setText(bean.getDate());
			classify.setText(bean.getClassify());
			context.setText(bean.getContext());
		}
		return viewHolder.getConvertView();
	}

}
