/*
 * Gives a grid a SiteVisibilityAdapter built from the inherited activity field, which must be set
 * first.
 */
package com.drarofen.basebrowser;

import android.widget.GridView;

public class SiteGridSetup extends GridConfigurator {

    public SiteGridSetup() {
    }

    @Override
    public void setupGrid(GridView gridView) {
        gridView.setAdapter(new SiteVisibilityAdapter(activity.getBaseContext(), activity));
    }
}
