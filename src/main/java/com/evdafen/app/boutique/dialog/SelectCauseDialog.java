/*
 * Shows a bottom sheet that lists fixed exchange reasons. Tapping a row passes that row's text to
 * the registered listener and dismisses the sheet. The listener is a plain field set through
 * setListener. It is not saved with the fragment, so after the fragment is recreated it must be
 * set again, or taps will only dismiss.
 */
package com.evdafen.app.boutique.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdafen.app.R;

/**
 * 换货原因选择：点一项即回调并关闭
 */
public class SelectCauseDialog extends DialogFragment {

    public interface onSelectItem {
        void selectCause(String select);
    }

    /**
     * The adapter and the click handler both index this one array, so a position always maps back
     * to the text shown at that position.
     */
    private static final String[] CAUSES = {"颜色/尺码与商品描述不符", "商品破损", "卖家发错货", "少货/缺件", "其他"};

    /**
     * May be null. In that case a tap still dismisses the dialog but reports nothing.
     */
    private onSelectItem listener;

    public void setListener(onSelectItem listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.lv_select_cause);
        // simple_list_item_1 shows each string from CAUSES as one text row.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, CAUSES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.selectCause(CAUSES[position]);
                }
                // Runs whether or not a listener is set, so every tap closes the sheet.
                dismiss();
            }
        });
        dialog.setContentView(listView);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and wrap-content height make the window sit as a sheet along
        // the bottom edge, with the list's height deciding how tall it is.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
