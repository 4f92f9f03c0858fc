/*
 * An adapter that shows each NavigationBarIconEntity as a NavigationBarIcon view, reusing a
 * recycled view when it is already of that type.
 */
package com.evdafen.app.ui.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evdafen.app.adapter.SuperAdapter;

import java.util.List;

/**
 * 底部导航按钮适配器：每项是一个 NavigationBarIcon
 */
public class NavigationBarViewAdapter extends SuperAdapter<NavigationBarIconEntity> {

    public NavigationBarViewAdapter(Context context, List<NavigationBarIconEntity> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is discarded and a new icon is built with the
        // adapter's mContext.
        NavigationBarIcon icon = convertView instanceof NavigationBarIcon
                ? (NavigationBarIcon) convertView : new NavigationBarIcon(mContext);
        // Data is re-bound on every call, so a reused icon shows this position's entry rather than
        // its old one.
        icon.initData(getItem(position));
        return icon;
    }
}
