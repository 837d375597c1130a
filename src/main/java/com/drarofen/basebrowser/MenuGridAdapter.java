/*
 * Adapts a list of menu entries for a grid. It rebinds icon, title and click listener into each
 * cell, whether reused or newly inflated. The list is held by reference, not copied, so changes to
 * it appear after the adapter is notified.
 */
package com.drarofen.basebrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarofen.newsbrowser.R;

import java.util.ArrayList;

/**
 * Shows menu entries as icon and title; a tap runs the entry's listener.
 */
public class MenuGridAdapter extends BaseAdapter {

    private BrowserActivity activity;
    private ArrayList<MenuEntry> entries;

    public MenuGridAdapter(BrowserActivity activity, ArrayList<MenuEntry> entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's own id, not its position.
        return entries.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so it must come from item_menu: both lookups below
        // expect that layout's ids.
        View v = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_menu, parent, false);
        MenuEntry entry = entries.get(position);
        ((ImageView) v.findViewById(R.id.menu_icon)).setImageResource(entry.iconRes);
        ((TextView) v.findViewById(R.id.menu_title)).setText(entry.titleRes);
        // Set on every bind, because a recycled cell may still carry the listener of the entry it
        // showed before.
        v.setOnClickListener(entry.listener);
        return v;
    }
}
