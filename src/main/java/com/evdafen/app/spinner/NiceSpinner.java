/*
 * A TextView that works as a spinner. It copies a data list, shows the formatted toString of the
 * selected item, and on click opens an AlertDialog listing every formatted item. The index the
 * user picks replaces the shown text. Only the text is kept, not the index.
 */
package com.evdafen.app.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择：显示当前选中项，点击弹出列表选择
 */
public class NiceSpinner extends TextView {
    /**
     * Holds copies of the references from the last attachDataSource call, as Object, because only
     * toString is used.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final SpinnerTextFormatter mFormatter = new SimpleSpinnerTextFormatter();

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        // The items are copied in, so later changes to the caller's list do not reach the spinner.
        mItems.addAll(list);
        // Shows the first item, or empty text if the list is empty.
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        // Any index at or past the end shows empty text instead of throwing.
        setText(index < mItems.size() ? mFormatter.format(mItems.get(index).toString()) : "");
    }

    private void showDropDown() {
        // With no items the click does nothing, so no empty dialog appears.
        if (mItems.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            // The same formatter that fills the shown text builds the labels, so the picked label
            // matches what is then shown.
            labels[i] = mFormatter.format(mItems.get(i).toString());
        }
        new AlertDialog.Builder(getContext()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSelectedIndex(which);
            }
        }).show();
    }
}
