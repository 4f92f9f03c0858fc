/*
 * Callback interface that receives the AbsListView that asks for more items.
 */
package com.evdafen.app.ui.listview;

import android.widget.AbsListView;

public interface OnLoadMoreListener {
        public void onLoadMore(AbsListView view);
}
