/* Stand-in for shizhefei ViewPagerIndicator 1.1.x, which no registry here serves. */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Colours and sizes a tab's text by whether it is selected. */
public class OnTransitionTextListener {
    private int selectColor = 0xFF000000, unSelectColor = 0xFF888888;
    private float selectSize = 14, unSelectSize = 14;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            TextView t = (TextView) tab;
            t.setTextColor(selected ? selectColor : unSelectColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unSelectSize);
        }
    }
}
