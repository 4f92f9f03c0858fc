/*
 * Callback interface that receives the AbsListView pulled down to refresh.
 */
package com.evdafen.app.ui.listview;

import android.widget.AbsListView;

public interface OnPullRefreshListener {
        public void onPullDownRefresh(AbsListView view);
}
