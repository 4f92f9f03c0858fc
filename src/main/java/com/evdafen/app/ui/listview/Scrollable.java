package com.evdafen.app.ui.listview;

import android.view.ViewGroup;

/**
 * A view whose vertical scroll position can be read, set and observed.
 */
public interface Scrollable {

	/**
	 * Registers the listener that receives scroll and up, down or cancel events.
	 */
	public void setScrollViewCallbacks(
			ObservableScrollViewCallbacks scrollViewCallbacks);

	/**
	 * @return scrollY of Scrollable View
	 */
	public int getCurrentScrollY();

	/**
	 * Scrolls the Scrollable View to the specified value.
	 * NOTE: This should call {@link ObservableScrollViewCallbacks#onScrollChanged(int, boolean, boolean)}
	 * as normal scrolls do.
	 *
	 * @param scrollY scrolling value
	 */
	public void scrollVerticallyTo(int scrollY);

	public void setTouchInterceptionViewGroup(ViewGroup viewGroup);

}
