/*
 * Mutable node for one region. RegionExpandableAdapter reads its label and children and stores its
 * expanded flag here; the flag starts false. Children keep insertion order, and getChild throws
 * IndexOutOfBoundsException for any index outside 0 to getChildCount minus one.
 */
package com.drarofen.basebrowser;

import java.util.ArrayList;

/**
 * One region of the site-selection dialog: its key, its label and its sites.
 */
public class RegionGroup {

    private String key, label;
    private boolean expanded;
    private ArrayList<SiteEntry> children = new ArrayList<>();

    public RegionGroup(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public void addChild(SiteEntry entry) {
        children.add(entry);
    }

    public int getChildCount() {
        return children.size();
    }

    public SiteEntry getChild(int index) {
        return children.get(index);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
