/*
 * Stand-in for bigkoo Android-PickerView (2.x API), which no registry here serves.
 * A dialog of up to three linked lists over the given options; OK returns the chosen indexes.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private String title;
    private ArrayList<T> first = new ArrayList<>();
    private ArrayList<ArrayList<T>> second;
    private ArrayList<ArrayList<ArrayList<T>>> third;
    private final int[] selected = new int[3];
    private OnOptionsSelectListener listener;
    private AlertDialog dialog;
    private final ListView[] wheels = new ListView[3];

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) { this.title = title; }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        first = options1;
        second = options2;
        third = options3;
    }

    /**
     * Does nothing in this stub; in the library it makes the wheels wrap around.
     */
    public void setCyclic(boolean c1, boolean c2, boolean c3) {
    }

    public void setSelectOptions(int o1, int o2, int o3) {
        selected[0] = o1;
        selected[1] = o2;
        selected[2] = o3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) { this.listener = listener; }

    /**
     * Shows plain single-choice lists in an AlertDialog instead of the library's scrolling wheels;
     * a tap selects, and only OK reports the indexes.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i] = new ListView(context);
            wheels[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            wheels[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[level] = position;
                    for (int j = level + 1; j < 3; j++) selected[j] = 0;
                    refresh();
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, 600, 1));
        }
        refresh();
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2]);
                    }
                }).create();
        dialog.show();
    }

    private void refresh() {
        List<T> l1 = first;
        List<T> l2 = second != null && selected[0] < second.size() ? second.get(selected[0]) : Collections.<T>emptyList();
        List<T> l3 = third != null && selected[0] < third.size() && selected[1] < third.get(selected[0]).size()
                ? third.get(selected[0]).get(selected[1]) : Collections.<T>emptyList();
        List<?>[] lists = {l1, l2, l3};
        for (int i = 0; i < 3; i++) {
            wheels[i].setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(lists[i])));
            if (selected[i] < lists[i].size()) wheels[i].setItemChecked(selected[i], true);
        }
    }
}
