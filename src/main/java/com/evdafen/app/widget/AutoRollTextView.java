/*
 * A TextView that always reports itself focused; TextView runs marquee ellipsizing only while
 * focused, so this text can scroll without real focus.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoRollTextView extends TextView {

	public AutoRollTextView(Context context) {
		super(context);
	}

	public AutoRollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoRollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
