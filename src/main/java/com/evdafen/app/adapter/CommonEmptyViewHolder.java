/*
 * Supplies a reusable empty-state row. getEmptyView inflates the empty layout, stores its holder
 * as a tag keyed by the layout id, and on later calls reuses any view carrying that tag, only
 * resetting the tip text.
 */
package com.evdafen.app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;

public class CommonEmptyViewHolder {

	private TextView mEmptyTitle;

	public CommonEmptyViewHolder(View rootView) {
		mEmptyTitle = (TextView) rootView.findViewById(R.id.common_empty_tips);
	}

	@SuppressLint("ViewTag")
	public static View getEmptyView(LayoutInflater layoutInflater, View view,
			String title, ViewGroup viewGroup) {
		CommonEmptyViewHolder commonEmptyViewHolder;

		// Views recycled from another row type lack this tag, so they are replaced with a new
		// inflation instead of being cast.
		if (view == null || view.getTag(R.layout.common_empty_view_holder_layout) == null) {
			view = layoutInflater.inflate(
					R.layout.common_empty_view_holder_layout, viewGroup, false);
			commonEmptyViewHolder = new CommonEmptyViewHolder(view);
			view.setTag(R.layout.common_empty_view_holder_layout, commonEmptyViewHolder);
		} else {
			commonEmptyViewHolder = (CommonEmptyViewHolder) view.getTag(R.layout.common_empty_view_holder_layout);
		}

		commonEmptyViewHolder.mEmptyTitle.setText(title);

		return view;
	}
}
