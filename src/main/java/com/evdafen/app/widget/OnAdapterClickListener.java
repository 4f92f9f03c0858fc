/*
 * Callback for a tap, given the view and its bound item.
 */
package com.evdafen.app.widget;

import android.view.View;

public  interface OnAdapterClickListener<T> {
	public void onAdapterClick(View view,T  t);
}
