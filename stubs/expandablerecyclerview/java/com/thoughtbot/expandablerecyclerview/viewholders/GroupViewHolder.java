// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview): the only served
// version (1.0) is built on the old support RecyclerView, not androidx. Written from the app's calls, on androidx.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

/** A group row: a click on it expands or collapses its group. */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onGroupClick(getAdapterPosition());
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /** Called when the group is shown expanded. */
    public void expand() {
    }

    /** Called when the group is shown collapsed. */
    public void collapse() {
    }
}
