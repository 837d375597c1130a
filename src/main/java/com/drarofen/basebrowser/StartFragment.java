/*
 * Inflates the start layout and keeps the ad view, the brightness background, the menu grid and
 * the menu bar in public fields for other code to reach. The sort and filter buttons take their
 * icons from the activity's current modes when the view is made, and their listeners receive only
 * the activity. The ad is set up at the end of view creation and destroyed with the view.
 */
package com.drarofen.basebrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.drarofen.actions.DrawerToggleListener;
import com.drarofen.actions.FilterModeListener;
import com.drarofen.actions.MenuToggleListener;
import com.drarofen.actions.SortModeListener;
import com.drarofen.newsbrowser.R;

/**
 * The start page: its bar (menu, bookmarks drawer, sort, filter), the menu grid, the brightness
 * overlay and the ad.
 */
public class StartFragment extends Fragment {

    public View adView;
    public View backgroundView;
    public GridView grid;
    public View menuBar;

    /**
     * Subclasses such as GridConfigurator call this first and then add to the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BrowserActivity activity = (BrowserActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        adView = view.findViewById(R.id.adView);
        backgroundView = view.findViewById(R.id.backgroundView);
        // This is the menu grid; a subclass's site grid is a different view with its own id.
        grid = (GridView) view.findViewById(R.id.menu_grid);
        menuBar = view.findViewById(R.id.menuBar);

        view.findViewById(R.id.start_menu).setOnClickListener(new MenuToggleListener(activity));
        view.findViewById(R.id.start_bookmarks).setOnClickListener(new DrawerToggleListener(activity));
        ImageButton sort = (ImageButton) view.findViewById(R.id.start_sort);
        sort.setImageResource(activity.getSortIcon(activity.getMainSortMode()));
        sort.setOnClickListener(new SortModeListener(activity));
        ImageButton filter = (ImageButton) view.findViewById(R.id.start_filter);
        filter.setImageResource(activity.getFilterIcon(activity.getFilterMode()));
        filter.setOnClickListener(new FilterModeListener(activity));

        // The ad listener is keyed "start" rather than by a site name, unlike in the tabs.
        AdsHelper.setAdListener(adView, "start");
        AdsHelper.setAdUnitId(activity, adView);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad of the discarded view before the base class finishes tearing down the
        // view.
        AdsHelper.destroyAd(adView);
        super.onDestroyView();
    }
}
