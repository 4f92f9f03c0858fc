/*
 * Contract for turning a spinner item's text into a Spannable for display.
 */
package com.evdafen.app.spinner;

import android.text.Spannable;

public interface SpinnerTextFormatter {
    Spannable format(String s);
}
