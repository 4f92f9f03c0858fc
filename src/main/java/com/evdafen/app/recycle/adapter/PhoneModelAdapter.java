/*
 * Lists ClassifyPhoneHome entries in classify_menu_item_lv_item rows, each showing the model name
 * and a rank badge whose background depends on the rank. getItem returns the entry itself and
 * getItemId its position.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.Entity.ClassifyPhoneHome;

import java.util.List;

public class PhoneModelAdapter extends BaseAdapter {
        /**
         * Held by reference, so changes the caller makes show up only when the view asks again,
         * and it must not be null because getCount reads its size.
         */
        private List<ClassifyPhoneHome> list;
        private LayoutInflater mInflater;
        private Context mContext;

        public PhoneModelAdapter(Context context, List<ClassifyPhoneHome> dataList) {
            this.list = dataList;
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override public int getCount() {
            return this.list.size();
        }

        @Override public Object getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView=mInflater.inflate(R.layout.classify_menu_item_lv_item, null);
            }
            View v = convertView;
            TextView mTvBrand = (TextView) v.findViewById(R.id.phone_brand);
            TextView mTvRank = (TextView) v.findViewById(R.id.rank);
            ClassifyPhoneHome bean = list.get(position);
            String brand = bean.getModelName();
            mTvBrand.setText(brand);
            int rank = bean.getNumber();
            // A number of -1 means no rank: the badge gets a transparent background and empty
            // text, which also clears a badge left on a reused row.
            if(rank != -1){
                // Ranks 1 to 3 get red, yellow and blue circles; any other rank apart from -1
                // shows its number but sets no background, so the view keeps the one it already
                // has.
                if(rank == 1){
                   mTvRank.setBackgroundResource(R.drawable.red_circle);
                }else if(rank == 2){
                    mTvRank.setBackgroundResource(R.drawable.yellow_circle);
                }else if(rank == 3){
                    mTvRank.setBackgroundResource(R.drawable.blue_circle);
                }
                // Concatenating with "" makes the int into text, so 2 becomes "2"; passing the
                // bare int to setText would be read as a string resource id.
                mTvRank.setText(rank + "");
            }else{
                mTvRank.setBackgroundResource(R.color.transparent);
                mTvRank.setText("");
            }
            return convertView;
        }
    }
