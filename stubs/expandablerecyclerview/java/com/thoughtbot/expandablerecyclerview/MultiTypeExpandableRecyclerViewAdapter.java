// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview): the only served
// version (1.0) is built on the old support RecyclerView, not androidx. Written from the app's calls, on androidx.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/** An expandable adapter whose rows may have several view types, chosen by getGroupViewType and getChildViewType. */
public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> {

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroup(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        if (isChild(viewType))
            return onCreateChildViewHolder(parent, viewType);
        throw new IllegalArgumentException("viewType is not valid: " + viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int[] pos = unflatten(position);
        ExpandableGroup group = getGroups().get(pos[0]);
        return pos[1] < 0 ? getGroupViewType(position, group) : getChildViewType(position, group, pos[1]);
    }

    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD;
    }

    public int getGroupViewType(int position, ExpandableGroup group) {
        return GROUP;
    }

    public boolean isGroup(int viewType) {
        return viewType == GROUP;
    }

    public boolean isChild(int viewType) {
        return viewType == CHILD;
    }
}
