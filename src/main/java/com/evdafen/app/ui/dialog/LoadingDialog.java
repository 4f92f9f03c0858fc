/*
 * Builds a loading dialog that shows a message in one of two looks and controls what the back key
 * does while it is showing. createDialog picks the style and layout from the type, sets the
 * message and returns the dialog without showing it. setMessage can change the text later. With
 * isFinish true, back finishes the owning activity instead of only closing the dialog, and dismiss
 * never lets an exception escape.
 */
package com.evdafen.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.util.DPIUtil;

/**
 * 边框圆角和透明的progressDialog 加载中对话框
 */
public class LoadingDialog extends Dialog
{
    private Activity activity;
    /**
     * When true, back closes the whole activity; when false, back only dismisses the dialog.
     */
    private boolean isFinish;

    /**
     * TYPE_1 selects the first style and layout. TYPE_2 and any other value take the else branch.
     */
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;



    public LoadingDialog(Activity activity, int theme, boolean isFinish)
    {
        super(activity, theme);
        this.activity = activity;
        this.isFinish = isFinish;
    }

    public static LoadingDialog createDialog(String msg, int type, Activity activity, boolean isFinish)
    {
        LoadingDialog customProgressDialog = null;
        View view = null;

        if (type == TYPE_1)
        {
            customProgressDialog = new LoadingDialog(activity, R.style.CustomProgressDialog, isFinish);
            view = View.inflate(activity, R.layout.loading_dialog_layout, null);
        }
        else
        {
            customProgressDialog = new LoadingDialog(activity, R.style.CustomProgressDialog2, isFinish);
            view = View.inflate(activity, R.layout.loading_dialog_layout2, null);

            LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.loading_ll);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
            // This widens the container to 60% of the width DPIUtil reports; for example, 1080 px
            // gives (int)(1080 * 0.6) = 648 px.
            layoutParams.width = (int)(DPIUtil.getWidth() * 0.6);
            linearLayout.setLayoutParams(layoutParams);
            
        }

        TextView textView = (TextView)view.findViewById(R.id.common_tv_loadingmsg);
        textView.setText(msg);
        textView.setVisibility(View.VISIBLE);

        customProgressDialog.setContentView(view);
        Window window = customProgressDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Touches outside the dialog do not dismiss it, so it closes only through the back
        // handling below or a direct dismiss call.
        customProgressDialog.setCanceledOnTouchOutside(false);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    @Override
    public void dismiss()
    {
        try
        {
            // Any exception from the base dismiss is caught and printed, so callers can dismiss
            // without guarding the call.
            super.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // This stays false for the back key, which is handled here without calling the base class;
        // all other keys take the base result.
        boolean consumed = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (isFinish)
                {
                    activity.finish();
                }
                else
                {
                    dismiss();
                }
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }

        return consumed;
    }

    /**
     * 修改加载名称
     */
    public void setMessage(String msg)
    {
        // The null check skips the update when the message view is not found in the dialog's
        // content.
        TextView txtMsg = (TextView)this.findViewById(R.id.common_tv_loadingmsg);
        if (txtMsg != null)
        {
            txtMsg.setText(msg);
        }
    }

}
