// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview): the only served
// version (1.0) is built on the old support RecyclerView, not androidx. Written from the app's calls, on androidx.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    /** Called with the flat position of the clicked group row; returns whether the group is now expanded. */
    boolean onGroupClick(int flatPos);
}
