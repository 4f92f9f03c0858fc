/*
 * Inflates a row layout once and caches its child views by id. The holder is stored as the row's
 * tag, so a recycled row gives back its holder and lookups skip findViewById.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用 ViewHolder：缓存行内按 id 找到的 View
 */
public class ViewHolder {
    /**
     * Maps view id to found view and fills lazily on first getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    /**
     * Kept so that get can refuse to reuse a row inflated from a different layout.
     */
    private final int mLayoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        // Inflates with attachToRoot false because the adapter returns the view and the list
        // attaches it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recovers this holder from a recycled convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // Reuse needs three things: a non-null view, a ViewHolder tag, and the same layout id.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is raised at the assignment.
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
