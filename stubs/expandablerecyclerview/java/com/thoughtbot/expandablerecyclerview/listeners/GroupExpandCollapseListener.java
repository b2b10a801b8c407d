// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview): the only served
// version (1.0) is built on the old support RecyclerView, not androidx. Written from the app's calls, on androidx.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
