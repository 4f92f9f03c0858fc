/*
 * Fills the brand column on the left. Each ClassifyPhoneMenu becomes a row showing phoneName, and
 * the row at mSelectItem gets the selected background and text color. The selected index lives
 * only in this adapter.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.Entity.ClassifyPhoneMenu;

import java.util.List;

/**
 * 左侧品牌列表，选中的品牌高亮
 */
public class PhoneBrandAdapter extends BaseAdapter {
    private List<ClassifyPhoneMenu> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts at 0, so the first brand is highlighted before any selection is made.
     */
    private int mSelectItem = 0;

    public PhoneBrandAdapter(Context context, List<ClassifyPhoneMenu> dataList) {
        this.list = dataList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index. The list must be redrawn, for example with notifyDataSetChanged,
     * before the highlight moves.
     */
    public void setSelectItem(int position) {
        mSelectItem = position;
    }

    @Override
    public int getCount() {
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
        // Rows are inflated only when there is no view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.phone_brand_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_phone_brand_name);
        name.setText(list.get(position).getPhoneName());
        boolean selected = position == mSelectItem;
        // Both branches set the background and text color. A reused row would otherwise keep the
        // highlight from its previous position.
        convertView.setSelected(selected);
        convertView.setBackgroundResource(selected ? R.color.font_white : R.color.common_bg_gray);
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.font_red : R.color.font_black));
        return convertView;
    }
}
