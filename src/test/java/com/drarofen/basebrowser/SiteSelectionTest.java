/*
 * Checks the site selection dialog, an expandable list of sites grouped by region, which opens by
 * itself on a first use (launch(true)) and from the start menu otherwise. Tests tap rows through
 * the list's adapter, press OK or Cancel, and check the 'is show site' preferences, keyed by
 * region code plus site name, along with the first-use flag and the start grid's count. dialog()
 * asserts the latest dialog is still showing, so every helper fails at once if it has closed.
 */
package com.drarofen.basebrowser;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.drarofen.newsbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SiteSelectionTest extends AppTestBase {

    private AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private ExpandableListView list() {
        return (ExpandableListView) dialog().findViewById(R.id.listView);
    }

    /** Taps the row of a site in the dialog and returns its check box. */
    private CheckBox tapSiteRow(int group, String name) {
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            if (((SiteEntry) adapter.getChild(group, c)).getName().equals(name)) {
                // The row comes from the adapter, not from the list's laid-out children, so the
                // tap works without layout; its click listener toggles the site's box.
                android.view.View row = adapter.getChildView(group, c, false, null, list());
                row.performClick();
                return (CheckBox) row.findViewById(R.id.site_check);
            }
        }
        // Reached only when no site in the group has that name.
        throw new AssertionError(name);
    }

    private SiteEntry entry(int group, String name) {
        RegionGroup rg = (RegionGroup) list().getExpandableListAdapter().getGroup(group);
        for (int c = 0; c < rg.getChildCount(); c++)
            if (rg.getChild(c).getName().equals(name)) return rg.getChild(c);
        throw new AssertionError(name);
    }

    @Test
    public void firstStartOpensTheDialogAndOkStoresTheChoices() {
        launch(true);
        CheckBox box = tapSiteRow(0, "AM730");
        // AM730 starts checked, so one tap unchecks it; the two taps leave 明報 as it was.
        assertFalse(box.isChecked());
        tapSiteRow(0, "明報");
        tapSiteRow(0, "明報");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertFalse(prefs().getBoolean("is show siteHKAM730", true));
        assertTrue(prefs().getBoolean("is show siteHK明報", false));
        assertFalse(activity.isFirstUse());
        // 157 sites less the unchecked AM730.
        assertEquals(156, siteGrid().getCount());
        assertEquals(-1, positionOf("AM730"));
    }

    @Test
    public void cancelStoresNothing() {
        launch(true);
        tapSiteRow(0, "AM730");
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);

        // Cancel writes no key at all and leaves first use pending, so all 157 sites stay.
        assertFalse(prefs().contains("is show siteHKAM730"));
        assertTrue(activity.isFirstUse());
        assertEquals(157, siteGrid().getCount());
    }

    @Test
    public void menuSelectionOpensTheDialogGroupedByRegionWithStoredChecks() {
        prefs().edit().putBoolean("is show siteHKAM730", false).commit();
        launch(false);
        assertNull(ShadowDialog.getLatestDialog());
        view(R.id.start_menu).performClick();
        tapMenuEntry(R.string.selection);

        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        int[] labels = CustomActivity.regionLabelIds;
        assertEquals(labels.length, adapter.getGroupCount());
        for (int g = 0; g < labels.length; g++)
            assertEquals(activity.getString(labels[g]), ((RegionGroup) adapter.getGroup(g)).getLabel());
        int total = 0;
        for (int g = 0; g < labels.length; g++) total += adapter.getChildrenCount(g);
        assertEquals(157, total);

        assertFalse(entry(0, "AM730").isChecked());
        assertTrue(entry(0, "明報").isChecked());
        // The first region group opens expanded.
        assertTrue(list().isGroupExpanded(0));
    }
}
