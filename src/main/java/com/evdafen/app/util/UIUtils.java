/*
 * Converts dp to pixels through DPIUtil, and shows a full-width popup at the bottom of a window
 * that closes when the user touches outside it.
 */
package com.evdafen.app.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class UIUtils {
    public static int dip2px(int dip) {
        return DPIUtil.dip2px(dip);
    }

    /** 在 anchor 底部弹出 popup，点外部关闭 */
    public static void showPopup(View anchor, View popup, int y) {
        // A view can have only one parent, so the popup is first removed from any earlier parent
        // before the window takes it.
        if (popup.getParent() != null) {
            ((ViewGroup) popup.getParent()).removeView(popup);
        }
        // The window is full width and wraps its content height. The true flag makes it focusable,
        // so it takes input while it is showing.
        PopupWindow window = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set together with outside-touchable, so a touch outside closes the
        // window.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOutsideTouchable(true);
        // anchor only supplies the window to show in. y is the offset upward from that window's
        // bottom edge.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, y);
    }
}
