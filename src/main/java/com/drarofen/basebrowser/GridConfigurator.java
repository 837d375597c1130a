/*
 * Extends the start page: once the base class has inflated and wired its view, this looks up the
 * site grid and hands it to setupGrid, which each subclass implements to fill it.
 */
package com.drarofen.basebrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drarofen.newsbrowser.R;

/**
 * A start page whose site grid a subclass fills when the page's view is made.
 */
public abstract class GridConfigurator extends StartFragment {

    public GridView gridView;
    protected BrowserActivity activity;

    public abstract void setupGrid(GridView gridView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must come first, because it inflates the view searched below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        activity = (BrowserActivity) getActivity();
        gridView = (GridView) view.findViewById(R.id.site_grid);
        // activity is assigned before this call, so setupGrid can use it.
        setupGrid(gridView);
        return view;
    }
}
