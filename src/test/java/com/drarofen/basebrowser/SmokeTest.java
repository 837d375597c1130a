package com.drarofen.basebrowser;

import static org.junit.Assert.*;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        CustomActivity a = Robolectric.buildActivity(CustomActivity.class).setup().get();
        GridView g = ((GridConfigurator) a.currentFragment).gridView;
        System.out.println("grid " + g.getAdapter().getCount() + " dialog " + ShadowDialog.getLatestDialog());
        assertEquals(157, g.getAdapter().getCount());
    }
}
