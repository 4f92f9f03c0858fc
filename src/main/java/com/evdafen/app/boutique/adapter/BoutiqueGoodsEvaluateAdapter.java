/*
 * Adapts a list of GoodsEvaluateInfo for a list view, showing each review's phone, date, spec and
 * text in a goods_detail_item row. setData swaps the whole list and calls notifyDataSetChanged so
 * the view redraws.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.GoodsEvaluateInfo;

import java.util.List;

public class BoutiqueGoodsEvaluateAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsEvaluateInfo> list;

    public BoutiqueGoodsEvaluateAdapter(Context context, List<GoodsEvaluateInfo> data) {
        mContext = context;
        list = data;
    }

    public void setData(List<GoodsEvaluateInfo> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must be non-null, since size is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled row is reused. Inflating with a
        // null parent means the root layout params of the XML are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_item, null);
        }
        View v = convertView;

        TextView context = v.findViewById(R.id.tv_goods_evaluate_item_context);
        TextView date = v.findViewById(R.id.tv_goods_evaluate_item_date);
        TextView phone = v.findViewById(R.id.tv_goods_evaluate_item_phone);
        TextView classify = v.findViewById(R.id.tv_goods_evaluate_item_classify);

        GoodsEvaluateInfo bean = list.get(position);

        // A null element is skipped, leaving the row's views as they were.
        if (bean != null) {
            phone.setText(bean.getPhone());
            date.setText(bean.getDate());
            classify.setText(bean.getClassify());
            context.setText(bean.getContext());
        }
        return convertView;
    }
}
