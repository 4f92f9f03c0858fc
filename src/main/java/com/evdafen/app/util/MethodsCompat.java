/*
 * Sets a view's background drawable through View.setBackground.
 */
package com.evdafen.app.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MethodsCompat {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
