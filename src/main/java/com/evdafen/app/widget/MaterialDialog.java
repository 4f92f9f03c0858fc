/*
 * A builder-style wrapper around a platform AlertDialog: setters record the title, message,
 * buttons and flags in fields, and every call to show builds a new AlertDialog from them. The
 * title, message, cancelable, outside-touch and dismiss-listener setters also update a dialog that
 * already exists. The button setters only take effect on the next show. Button clicks call the
 * listener with this wrapper.
 */
package com.evdafen.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 提示对话框（链式设置，show 时生成系统对话框）；按钮点击后对话框关闭
 */
public class MaterialDialog {
    /**
     * The listener receives the wrapper rather than the platform dialog, so a handler can call
     * wrapper methods such as dismiss.
     */
    public interface OnClickListener {
        void onClick(MaterialDialog dialog);
    }

    private final Context mContext;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private OnClickListener mPositiveListener;
    private OnClickListener mNegativeListener;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mBlockBack;
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * Null until show is called; each show replaces it, and dismiss only reaches the latest
     * dialog.
     */
    private AlertDialog mDialog;

    public MaterialDialog(Context context) {
        mContext = context;
    }

    public MaterialDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle = title;
        if (mDialog != null) mDialog.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessage = message;
        if (mDialog != null) mDialog.setMessage(message);
        return this;
    }

    /**
     * This button has no text overload; its label comes only from a string resource.
     */
    public MaterialDialog setPositiveButton(int resId, OnClickListener listener) {
        mPositiveText = mContext.getString(resId);
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setNegativeButton(String text, OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        if (mDialog != null) mDialog.setCanceledOnTouchOutside(cancel);
    }

    /** true：返回键不关闭对话框 */
    public void setOnKeyDown(boolean blockBack) {
        // The flag is read when a key event arrives, not when show runs, so changing it also
        // affects a dialog already on screen.
        mBlockBack = blockBack;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
        if (mDialog != null) mDialog.setOnDismissListener(listener);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mMessage);
        // A button appears only when its text was set. A null listener still yields a button, and
        // pressing it calls nothing.
        if (mPositiveText != null) builder.setPositiveButton(mPositiveText, click(mPositiveListener));
        if (mNegativeText != null) builder.setNegativeButton(mNegativeText, click(mNegativeListener));
        mDialog = builder.create();
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.setOnDismissListener(mDismissListener);
        // Consuming the back key here stops the dialog's own back handling; other keys return
        // false and are handled as usual.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // With mBlockBack true, BACK returns true and the dialog stays open; any other key
                // code returns false.
                return mBlockBack && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * Adapts platform click callbacks to the wrapper's listener. Which button was pressed is not
     * passed on, so each button needs its own listener.
     */
    private DialogInterface.OnClickListener click(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onClick(MaterialDialog.this);
            }
        };
    }
}
