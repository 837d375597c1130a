/*
 * Plain holder read by MenuGridAdapter: the id becomes the adapter's item id, the two resource ids
 * are shown, and the listener runs on a tap.
 */
package com.drarofen.basebrowser;

import android.view.View;

/**
 * One entry of a page's menu grid. The icon may change while the entry lives.
 */
public class MenuEntry {

    public int id;
    public int titleRes;
    public int iconRes;
    public View.OnClickListener listener;

    public MenuEntry(int id, int titleRes, int iconRes, View.OnClickListener listener) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
