/*
 * Builds CustomActivity through its whole lifecycle with setup(), then prints each start grid
 * item's name and URL and, if a dialog is open, the labels of its region groups. It asserts
 * nothing, so it fails only when a cast or lookup throws, for instance if the current fragment is
 * not a GridConfigurator.
 */
package com.drarofen.basebrowser;

import android.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.drarofen.newsbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric and prints what the start page shows. Not part of the test
 * run: mvn -B -ntp test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        GridView grid = ((GridConfigurator) activity.currentFragment).gridView;
        System.out.println("Start page grid, " + grid.getAdapter().getCount() + " sites:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            SiteItem site = (SiteItem) grid.getAdapter().getItem(i);
            System.out.println("  " + site.name + "  " + site.url);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog gives null when no dialog was shown, and isShowing skips one already
        // closed.
        if (dialog != null && dialog.isShowing()) {
            ExpandableListView list = (ExpandableListView) dialog.findViewById(R.id.listView);
            System.out.print("Open dialog: site selection (first use), regions:");
            for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
                System.out.print(" " + ((RegionGroup) list.getExpandableListAdapter().getGroup(i)).getLabel());
            System.out.println();
        }
    }
}
