/*
 * Builds a confirmation dialog without a title bar, laid out in code rather than from a layout
 * file. Builder collects an optional title, an optional message and up to two buttons. create
 * stacks them vertically with 16dp padding and skips any part left null. The buttons share one row
 * equally and use the standard android.R ids, so callers can look them up. A button with a
 * listener hands the click to it and leaves dismissal to the listener, while a button without one
 * simply dismisses the dialog.
 */
package com.evdafen.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.util.DPIUtil;

/**
 * 确认对话框：标题、内容、左右两个按钮（positive 为 android.R.id.button1，negative 为 button2）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The window feature must be requested before content is set, and create sets the content
        // only afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // 16dp converted to pixels for this screen, used for the outer padding and the gap
            // above and below the message.
            int pad = DPIUtil.dip2px(16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            if (title != null) {
                TextView t = new TextView(context);
                t.setText(title);
                t.setTextSize(18);
                t.setGravity(Gravity.CENTER);
                root.addView(t);
            }
            if (message != null) {
                TextView m = new TextView(context);
                // The standard message id lets callers find this text view after the dialog is
                // created.
                m.setId(android.R.id.message);
                m.setText(message);
                m.setPadding(0, pad, 0, pad);
                m.setGravity(Gravity.CENTER);
                root.addView(m);
            }
            LinearLayout buttons = new LinearLayout(context);
            // The button row is added even when both texts are null, in which case it stays empty.
            root.addView(buttons);
            addButton(dialog, buttons, android.R.id.button1, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(dialog, buttons, android.R.id.button2, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means this button was never set, so it is left out.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setId(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open unless the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, so two buttons each take half of it.
            parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
