/*
 * A single-method factory that wraps an already inflated View in a view holder of type VH.
 */
package app.adapter.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory<VH extends RecyclerView.ViewHolder> {
    public VH create(View view);
}
