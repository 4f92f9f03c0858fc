/*
 * Keeps header views in a vertical LinearLayout and inserts that container into the grid's own
 * parent, just before the grid. The headers therefore sit above the grid as a sibling and do not
 * scroll with the cells. The container is attached either at once by addHeaderView, when the grid
 * already has a parent, or by a posted call after the grid is attached to a window.
 */
package com.evdafen.app.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 带头部的网格：头部占满一整行，放在网格之上的一行里
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Holds every header. It is created here but ends up as a child of the grid's parent.
     */
    private final LinearLayout mHeaders;

    public GridViewWithHeaderAndFooter(Context context) {
        this(context, null);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaders = new LinearLayout(context);
        mHeaders.setOrientation(LinearLayout.VERTICAL);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Each header is stretched to the container's full width and keeps its own height.
        mHeaders.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // If the grid has no parent yet, onAttachedToWindow attaches the container later. The
        // null-parent check keeps the container from being added twice.
        if (getParent() instanceof ViewGroup && mHeaders.getParent() == null) {
            attachHeaders();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeaders.getParent() == null && mHeaders.getChildCount() > 0) {
            // Attaching is deferred to a later message-loop turn, so the parent's children are not
            // changed while it is attaching this view.
            post(new Runnable() {
                @Override
                public void run() {
                    attachHeaders();
                }
            });
        }
    }

    private void attachHeaders() {
        // The checks are repeated because the posted call can run after the grid has been detached
        // or after addHeaderView has already attached the container.
        if (!(getParent() instanceof ViewGroup) || mHeaders.getParent() != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        // Inserting at the grid's own index pushes the grid back by one. For example, with the
        // grid at index 2, the container takes index 2 and the grid moves to 3.
        parent.addView(mHeaders, parent.indexOfChild(this));
    }
}
