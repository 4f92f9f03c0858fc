/*
 * Holds the Context and data list that subclasses use in getView, and supplies count, item and id.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据和 Context，子类只写 getView
 */
public abstract class SuperAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public SuperAdapter(Context context, List<T> datas) {
        mContext = context;
        // Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem still needs a non-null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }
}
