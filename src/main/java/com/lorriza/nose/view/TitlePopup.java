/*
 * A dropdown menu of ActionItem titles. The items live in one list that backs an ArrayAdapter,
 * which draws each title as white text in a ListView used as the popup's content. A tap looks the
 * item up by position in that same list, calls the listener if one is set and then dismisses.
 * addAction and cleanAction change the list and notify the adapter, so the rows follow the list.
 */
package com.lorriza.nose.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorriza.nose.bean.ActionItem;

import java.util.ArrayList;

/**
 * A popup list of ActionItem titles shown under its anchor. A tap hands the item and its position
 * to the listener and closes the popup; a tap outside only closes it.
 */
public class TitlePopup extends PopupWindow {

    /**
     * The adapter holds this same list, so any change here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private ArrayAdapter<ActionItem> mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable, together with the background drawable set next, let a
        // tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));

        mAdapter = new ArrayAdapter<ActionItem>(context, android.R.layout.simple_list_item_1, mActionItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Shows mTitle in place of the text the default adapter would take from the item's
                // toString.
                textView.setText(getItem(position).mTitle);
                textView.setTextColor(Color.WHITE);
                return textView;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemOnClickListener != null) {
                    // position indexes mActionItems directly, which holds because the ListView has
                    // no header rows.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
                // Dismisses even with no listener set, so every tap closes the menu.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void addAction(ActionItem action) {
        mActionItems.add(action);
        mAdapter.notifyDataSetChanged();
    }

    public void cleanAction() {
        mActionItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
