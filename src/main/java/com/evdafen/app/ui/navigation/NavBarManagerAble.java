package com.evdafen.app.ui.navigation;

/**
 * Receives the tapped icon, called only after NavBarIconListener has found an account.
 */
public interface NavBarManagerAble {

	/**
	 * 点击事件的回调
	 * 
	 * @param view 点击的子Icon
	 */
	public void selectChanged(NavigationBarIcon view);
}
