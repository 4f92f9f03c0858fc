/*
 * Binds a list of Pk records to list rows, each row setting two avatars, shop names and sale
 * counts side by side. The list comes from the constructor or from setData, which also makes the
 * view redraw. getView fills every field of a row on each call, whether the row is new or reused.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.Pk;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

public class PkAdapter extends BaseAdapter{
    
    private Context mContext;
    /**
     * The list passed in is kept as is. getCount and getView read it directly, so it must be
     * non-null.
     */
    private List<Pk> list;
    
    public PkAdapter(Context context,List<Pk> data){
        this.mContext = context;
        this.list=data;
    }
    
    /**
     * This swaps the reference, not the contents. notifyDataSetChanged then makes the view ask
     * getCount again and rebind the rows on screen.
     */
    public void setData(List<Pk> data) {
        list = data;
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
        // A row is inflated only when the view has no recycled row to hand back. Otherwise the old
        // row's widgets are reused and overwritten below.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_pk, null);
        }
        Pk pk = list.get(position);// 原始数据的获取是由外部传入的
        
        View itemView = convertView;
        
        ImageView left_avatar = (ImageView) itemView.findViewById(R.id.left_avatar);
        // The load is requested only when avatar1 is neither null nor empty. The same test guards
        // avatar2 below.
        if(!TextUtils.isEmpty(pk.avatar1)){
            GlideImageLoader.loadImageWithString(mContext, pk.avatar1, left_avatar);
        }
        
        ImageView right_avatar = (ImageView) itemView.findViewById(R.id.right_avatar);
        if(!TextUtils.isEmpty(pk.avatar2)){
            GlideImageLoader.loadImageWithString(mContext, pk.avatar2, right_avatar);
        }
        
        TextView left_name = (TextView) itemView.findViewById(R.id.left_name);
        left_name.setText(pk.shopName1);
        
        TextView right_name = (TextView) itemView.findViewById(R.id.right_name);
        right_name.setText(pk.shopName2);
        
        TextView left_sales = (TextView) itemView.findViewById(R.id.left_sales);
        // String concatenation turns sale1 into text. For a numeric field this calls setText with
        // a CharSequence, not setText(int), which would look the number up as a string resource.
        left_sales.setText(pk.sale1 + "");
        
        TextView right_sales = (TextView) itemView.findViewById(R.id.right_sales);
        right_sales.setText(pk.sale2 + "");
        return convertView;
    }

}
