/* Stand-in for shizhefei ViewPagerIndicator 1.1.x, which no registry here serves. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/** The bar drawn under the selected tab. */
public class ColorBar {
    public final int color;
    public final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
