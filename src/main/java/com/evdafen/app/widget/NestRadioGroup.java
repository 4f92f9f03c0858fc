/*
 * A LinearLayout that keeps one RadioButton checked among buttons at any depth inside it. When a
 * view is added, bindButtons walks its subtree, gives each button an id if it lacks one and
 * attaches the shared change listener. That listener unchecks the previously checked button by id,
 * records the new one and tells the group listener. A guard flag is raised while the old button is
 * unchecked.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以嵌在子布局里，组内只能选中一个
 */
public class NestRadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    /**
     * -1 means no button is checked.
     */
    private int mCheckedId = -1;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events are ignored, so mCheckedId keeps its value when a button is turned
            // off.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // The guard is raised around the uncheck of the previous button, so any callback that
            // uncheck triggers returns early.
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
                // The previous button is looked up by id within the group. If it is no longer
                // found or is not a RadioButton, nothing is unchecked.
                View old = findViewById(mCheckedId);
                if (old instanceof RadioButton) {
                    ((RadioButton) old).setChecked(false);
                }
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the subtree present when the view is added gets bound.
        bindButtons(child);
        super.addView(child, index, params);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // An id is needed because the checked button is tracked, and found again, by id.
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                // A button already checked when added becomes the current one; when several are
                // checked, the last one walked becomes current.
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // The group listener is told on every change, including buttons found checked while
        // binding.
        mCheckedId = id;
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }
}
