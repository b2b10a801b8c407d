// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview): the only served
// version (1.0) is built on the old support RecyclerView, not androidx. Written from the app's calls, on androidx.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows each group as one row followed, while the group is expanded, by one row per item. Positions
 * passed in and out are flat positions in that list of rows.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {
    static final int CHILD = 1;
    static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    /** {group index, child index or -1 for the group row} of a flat position. */
    int[] unflatten(int flatPos) {
        int row = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (row == flatPos)
                return new int[]{g, -1};
            row++;
            int children = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (flatPos < row + children)
                return new int[]{g, flatPos - row};
            row += children;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos + " of " + row);
    }

    private int flatGroupPosition(int groupIndex) {
        int row = 0;
        for (int g = 0; g < groupIndex; g++)
            row += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        return row;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++)
            count += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = unflatten(position);
        ExpandableGroup group = groups.get(pos[0]);
        if (pos[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
            if (expanded[pos[0]])
                ((GVH) holder).expand();
            else
                ((GVH) holder).collapse();
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos[1]);
        }
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    /** Expands or collapses the group at (or holding) a flat position; returns whether it is now expanded. */
    public boolean toggleGroup(int flatPos) {
        int groupIndex = unflatten(flatPos)[0];
        int groupRow = flatGroupPosition(groupIndex);
        int itemCount = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !expanded[groupIndex];
        notifyItemChanged(groupRow);
        if (expanded[groupIndex]) {
            if (itemCount > 0)
                notifyItemRangeInserted(groupRow + 1, itemCount);
            if (expandCollapseListener != null)
                expandCollapseListener.onGroupExpanded(groups.get(groupIndex));
        } else {
            if (itemCount > 0)
                notifyItemRangeRemoved(groupRow + 1, itemCount);
            if (expandCollapseListener != null)
                expandCollapseListener.onGroupCollapsed(groups.get(groupIndex));
        }
        return expanded[groupIndex];
    }

    /** Whether the group at (or holding) a flat position is expanded. */
    public boolean isGroupExpanded(int flatPos) {
        return expanded[unflatten(flatPos)[0]];
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    /** Stores which groups are expanded, so onRestoreInstanceState can bring them back. */
    public void onSaveInstanceState(android.os.Bundle outState) {
        outState.putBooleanArray(EXPANDED_KEY, expanded.clone());
    }

    /** Restores the expanded groups saved by onSaveInstanceState when the group count still matches. */
    public void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        boolean[] saved = savedInstanceState == null ? null : savedInstanceState.getBooleanArray(EXPANDED_KEY);
        if (saved == null || saved.length != expanded.length)
            return;
        System.arraycopy(saved, 0, expanded, 0, saved.length);
        notifyDataSetChanged();
    }

    private static final String EXPANDED_KEY = "expandable_groups_expanded";

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);
}
