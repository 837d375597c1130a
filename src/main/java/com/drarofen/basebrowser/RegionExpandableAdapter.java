/*
 * Backs an expandable list of region groups, each holding site entries with a check box. It keeps
 * each group's expanded flag in step with the list: onGroupExpanded and onGroupCollapsed write the
 * flag, and getGroupView reopens any group that is flagged but drawn collapsed. Tapping a row
 * flips the entry's checked state and updates its box immediately. The adapter is not notified of
 * that change.
 */
package com.drarofen.basebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drarofen.newsbrowser.R;

import java.util.ArrayList;

/**
 * Regions and their sites with a check box each; a tap on a site toggles it. Groups set expanded
 * open when first shown.
 */
public class RegionExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private ArrayList<RegionGroup> groups;

    public RegionExpandableAdapter(Context context, ArrayList<RegionGroup> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // ids staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RegionGroup group = groups.get(groupPosition);
        // A recycled group view is cast straight to TextView, so item_region_group's root must be
        // a TextView.
        TextView v = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_region_group, parent, false));
        v.setText(group.getLabel());
        // expandGroup opens the group and leads to onGroupExpanded, which sets the flag again. On
        // the next draw isExpanded is true, so this call is not repeated. The parent must be the
        // ExpandableListView itself for the cast to work.
        if (group.isExpanded() && !isExpanded) ((ExpandableListView) parent).expandGroup(groupPosition);
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SiteEntry entry = groups.get(groupPosition).getChild(childPosition);
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_region_site, parent, false);
        ((TextView) v.findViewById(R.id.site_name)).setText(entry.getName());
        final CheckBox check = (CheckBox) v.findViewById(R.id.site_check);
        check.setChecked(entry.isChecked());
        // A new listener is attached on each bind, so a recycled row acts on the entry it shows
        // now, not the one it was first made for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entry.toggleChecked();
                // The box is set from the entry after the toggle, so it shows the stored value
                // rather than a state tracked by the view.
                check.setChecked(entry.isChecked());
            }
        });
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Recording the state lets getGroupView restore an open group when it is drawn again.
        groups.get(groupPosition).setExpanded(true);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        groups.get(groupPosition).setExpanded(false);
    }
}
