/*
 * Binds OrderBean entries to rows showing completion status, the customer's phone, the phone model
 * and the time; setData swaps in a new list and refreshes.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<OrderBean> list;
    private Context mContext;

    public OrderAdapter(Context context, List<OrderBean> data) {
        super();
        this.mContext = context;
        this.list = data;
    }
    
    /**
     * Replaces the list reference without copying, so later edits to the caller's list appear on
     * the next refresh.
     */
    public void setData(List<OrderBean> data) {
            this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        // A recycled view is used as is, since every field below is rewritten for each row.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_order,null);
        }
        OrderBean o = list.get(position);
        View v = convertView;
        TextView t = v.findViewById(R.id.status);
        // Status 1 reads as unfinished; every other value reads as finished.
        t.setText(o.status == 1?"未完成":"已完成");
       
        TextView p = v.findViewById(R.id.phone);
        p.setText("用户手机：" + o.phone);
        TextView model  = v.findViewById(R.id.model);
        model.setText("手机型号：" + o.phoneModel);
        
        TextView time  = v.findViewById(R.id.time);
        time.setText(o.time);
        
        
        return convertView;
    }
}
