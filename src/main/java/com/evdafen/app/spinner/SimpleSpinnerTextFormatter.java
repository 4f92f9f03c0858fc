/*
 * Default SpinnerTextFormatter that wraps the given text in a SpannableString without adding any
 * styling.
 */
package com.evdafen.app.spinner;

import android.text.Spannable;
import android.text.SpannableString;

public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter{

    @Override
    public Spannable format(String s) {
        return new SpannableString(s);
    }
}
