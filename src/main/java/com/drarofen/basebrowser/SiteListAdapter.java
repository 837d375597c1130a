/*
 * Builds its list once, in the constructor, from the activity's sorted list for the main sort
 * mode; the list never changes after that. Each row binds the site's icon and name and gets fresh
 * click and long-click handlers. Opening a site updates its stored stats, rebuilds both sorted
 * lists, asks the activity to reload its content, and then switches to a web view tab for that
 * site.
 */
package com.drarofen.basebrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarofen.basebrowser.BrowserActivity.PageType;
import com.drarofen.newsbrowser.R;

import java.util.ArrayList;

/**
 * The start page's sites in the stored sort order, keeping those that isShown and the filter mode
 * let through. A tap records the visit in the site's DATA_ array (0: last view time, 1: view
 * count) and opens the site; a long press toggles its mark (element 2).
 */
public class SiteListAdapter extends BaseAdapter {

    protected SharedPreferences prefs;
    private BrowserActivity activity;
    private LayoutInflater inflater;
    private ArrayList<SiteItem> sites = new ArrayList<SiteItem>();

    public SiteListAdapter(Context ctx, BrowserActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(ctx);
        // Opens the activity's shared preference file; the DATA_ arrays themselves are read and
        // written through the activity.
        prefs = ctx.getSharedPreferences(BrowserActivity.prefsName, Context.MODE_PRIVATE);
        int filterMode = activity.getFilterMode();
        for (SiteItem site : BrowserActivity.sortedLists.get(activity.getMainSortMode())) {
            // Indexing element 2 requires loadLongArray to return at least three elements for
            // every site.
            boolean marked = activity.loadLongArray("DATA_" + site.name)[2] != 0;
            // filterMode 0 keeps every shown site, 2 keeps only marked sites, and any other value
            // keeps only unmarked ones. Example: with mode 1, a site whose element 2 is 1 gives
            // false == true, so it is dropped.
            if (isShown(site) && (filterMode == 0 || (filterMode == 2) == marked))
                sites.add(site);
        }
    }

    /**
     * Hook for subclasses that hide sites; here every site passes.
     */
    public boolean isShown(SiteItem siteItem) {
        return true;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the site's own id, not its position.
        return sites.get(position).siteId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SiteItem site = sites.get(position);
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_site, parent, false);
        ((ImageView) v.findViewById(R.id.site_icon)).setImageResource(site.iconRes);
        ((TextView) v.findViewById(R.id.site_name)).setText(site.name);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSite(site);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Long[] data = activity.loadLongArray("DATA_" + site.name);
                // Any nonzero value becomes 0, and 0 becomes 1.
                data[2] = data[2] != 0 ? 0L : 1L;
                activity.saveLongArray(data, "DATA_" + site.name);
                // The new mark reaches the screen through the activity's reload, since this
                // adapter's list stays as it was built.
                activity.reloadContent();
                return true;
            }
        });
        return v;
    }

    private void openSite(SiteItem site) {
        Long[] data = activity.loadLongArray("DATA_" + site.name);
        // Example: opening a site whose count is 4 sets element 0 to the current time in
        // milliseconds and element 1 to 5.
        data[0] = System.currentTimeMillis();
        data[1] = data[1] + 1;
        activity.saveLongArray(data, "DATA_" + site.name);
        // Both sorted lists are rebuilt after the save, so they see the new time and count.
        activity.updateSortedList(0);
        activity.updateSortedList(1);
        activity.reloadContent();

        // newInstance always makes a new fragment. Which fragment becomes current is up to
        // switchFragment, so its type is checked below.
        activity.switchFragment(BrowserFragment.newInstance(site), PageType.WEBVIEW);
        if (activity.currentFragment instanceof BrowserFragment) {
            BrowserFragment webviewFragment = (BrowserFragment) activity.currentFragment;
            // a tab already alive keeps its page
            if (!webviewFragment.homePageLoaded) {
                // Loads the current fragment's own site, not the site passed in.
                webviewFragment.webView.loadUrl(webviewFragment.site.url);
                webviewFragment.homePageLoaded = true;
            }
        }
    }
}
