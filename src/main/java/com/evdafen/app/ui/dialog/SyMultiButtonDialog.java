/*
 * Builds a titled dialog with an optional icon and a vertical list of text buttons added in order.
 * Builder collects the title, icon, button texts with their listeners and cancel settings, and
 * create() applies them all to a new SyMultiButtonDialog. Each button runs its listener and then
 * dismisses the dialog, and 1 px lines separate neighbouring buttons. The dialog is not cancelable
 * unless setCancelEnable(true) is called.
 */
package com.evdafen.app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.util.DisplayMetricsMethod;
import com.evdafen.app.util.MethodsCompat;

public class SyMultiButtonDialog extends Dialog {

    /**
     * The theme constructor is what create() uses, with R.style.Dialog.
     */
    public SyMultiButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    public SyMultiButtonDialog(Context context) {
        super(context);
    }
    
    
    public static class Builder {
    	private Context context;
    	private String title;
    	private boolean cancelEnable;
        private Drawable mIcon;
        private boolean mIsSetIcon;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * Next free button index and also the button count; keys 0 to id-1 are always filled,
         * which create() depends on.
         */
        private int id = 0;

        /**
         * Texts and listeners share the same index, so entry i of each belongs to the i-th button.
         */
        private SparseArray<String> mBtTexts = new SparseArray<String>();
        private SparseArray<View.OnClickListener> mListeners = new SparseArray<View.OnClickListener>();
        
        public Builder(Context context) {
            this.context = context;
            this.cancelEnable = false;
            mIsSetIcon = false;
        }
        /**
         * mIsSetIcon makes create() touch the icon view at all; without any setIcon call the
         * layout's own icon stays.
         */
        public Builder setIcon(int iconResIcon) {
            mIcon = ContextCompat.getDrawable(context,iconResIcon);
            mIsSetIcon = true;
            return this;
        }
        public Builder setIcon(Drawable icon){
            mIcon = icon;
            mIsSetIcon = true;
            return this;
        }
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }
        public Builder setTitle(String title){
            this.title = title;
            return this;
        } 
        
        /**
         * Unlike the String version, this always adds a button, whatever the resource text is.
         */
        public Builder addButton(int resTextId, View.OnClickListener listener) {
        	mBtTexts.put(id, (String) context.getText(resTextId));
        	mListeners.put(id, listener);
        	id++;
        	return this;
        }
        
        /**
         * An empty text adds nothing and uses no index, so its listener is dropped too.
         */
        public Builder addButton(String itemText, View.OnClickListener listener) {
        	if(!TextUtils.isEmpty(itemText)) {
        		mBtTexts.put(id, itemText);
        		mListeners.put(id, listener);
        		id++;
        	}
        	return this;
        }
        
        public Builder setCancelEnable(boolean cancel){
            cancelEnable = cancel;
            return this;
        }
        
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }
        
        @SuppressLint("ResourceType")
		public SyMultiButtonDialog create() {
    		final SyMultiButtonDialog dialog = new SyMultiButtonDialog(context,R.style.Dialog);
    		dialog.setContentView(R.layout.dialog_selecter_layout);
    		Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is 75% of the second value from getDisplayHeightAndWidthPx, so 1080 gives
            // 810.
            lp.width = (int) (0.75 * DisplayMetricsMethod.getInstance().getDisplayHeightAndWidthPx()[1]);
            dialogWindow.setAttributes(lp);
        	// A setIcon call with a null drawable hides the icon view instead of showing an empty
        	// one.
        	if(mIsSetIcon) {
        		ImageView iconImg = (ImageView)dialog.findViewById(R.id.title_icon);
        		if(mIcon == null) {
        			iconImg.setVisibility(View.GONE);
        		} else {
                    MethodsCompat.setBackground(iconImg, mIcon);
        		}
        	}
        	((TextView)dialog.findViewById(R.id.title)).setText(title);
        	
        	LinearLayout btContainer = (LinearLayout)dialog.findViewById(R.id.selecter_container);
        	if(id > 0) {
            	// Buttons are added in the order addButton was called, for example index 0 on top.
            	for(int i = 0; i < id; i++) {
        			Button bt = new Button(context);
        			bt.setSingleLine();
        			bt.setText(mBtTexts.get(i));
        			bt.setBackgroundResource(R.color.common_transparent);
        			bt.setTextColor(ContextCompat.getColorStateList(context, R.drawable.dialog_bt_ok));
        			bt.setTextSize(14);
        			bt.setGravity(Gravity.CENTER);
        			
        			// A button added with a null listener gets no click handler, so tapping it
        			// neither runs anything nor closes the dialog.
        			if(mListeners.get(i) != null) {
        				final View.OnClickListener listener = mListeners.get(i);
            			bt.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The listener runs before the dialog is dismissed.
								listener.onClick(v);
								dialog.dismiss();
							}
						});
        			}
        			
        			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        			// These 5 px margins are raw pixels, not dp.
        			params.setMargins(0, 5, 0, 5);
	                btContainer.addView(bt, params);
	                
	                // A line goes only between buttons, so three buttons get two lines and one
	                // button gets none.
	                if(i<id-1) {
	                	LinearLayout ly = new LinearLayout(context);
	                	ly.setOrientation(LinearLayout.VERTICAL);
	                	ly.setBackgroundResource(R.color.zb_line_color2);
	                	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	                	btContainer.addView(ly ,params1);
	                }
        		}
        	}
        	// Defaults to false from the constructor; the cancel listener is attached only when
        	// one was given.
        	dialog.setCancelable(cancelEnable);
        	if(cancelListener != null) {
        		dialog.setOnCancelListener(cancelListener);
        	}
        	return dialog;
        }

    }

}
