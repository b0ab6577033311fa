/*
 * Popup wrapping a single ListView of strings, full width and as tall as its rows. setData fills
 * the rows and setListener sets who receives taps. The row click handler forwards each tap and
 * then closes the popup.
 */
package com.raldator.aiche_fenxiao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldator.aiche_fenxiao.R;

import java.util.ArrayList;

import jmy.mylibrary.listener.OnItemClickListener;

/**
 * Drop-down list of strings. A tap on a row reports (row view, position) to the listener and closes the popup.
 */
public class ListPopupwindow extends PopupWindow {
    private final Context context;
    private final ListView listView;
    private OnItemClickListener listener;

    public ListPopupwindow(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss. A null listener still lets the tap close the
                // popup.
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside or the back key closes the popup. The
        // white background sits behind the rows.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
    }

    public void setData(ArrayList<String> data) {
        // Each call builds a new adapter with Android's one-line row layout, replacing the
        // previous rows.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
