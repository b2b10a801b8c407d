/*
 * Binds an already-inflated view tree whose root is a LinearLayout; with no inflate method, the
 * caller supplies the root. bind checks five ids in order and returns a holder exposing the select
 * and deselect buttons, the linearDeleteOptions container, the list and its swipe-refresh layout,
 * or throws naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class DeleteOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btDeselectAll;

  @NonNull
  public final AppCompatButton btSelectAll;

  @NonNull
  public final LinearLayout linearDeleteOptions;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Same object as swipeToRefresh, since both come from one constructor argument; refreshing state
   * and listeners set through either name apply to the one layout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, after all five lookups succeeded, so no stored field is null.
   */
  private DeleteOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btDeselectAll, @NonNull AppCompatButton btSelectAll,
      @NonNull LinearLayout linearDeleteOptions, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.btDeselectAll = btDeselectAll;
    this.btSelectAll = btSelectAll;
    this.linearDeleteOptions = linearDeleteOptions;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
    this.swipeRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // For example, a tree with both buttons and linearDeleteOptions but no recyclerView stops at
    // the fourth lookup and reports recyclerView, so swipeToRefresh is never checked.
    missingId: {
      id = R.id.btDeselectAll;
      AppCompatButton btDeselectAll = ViewBindings.findChildViewById(rootView, id);
      if (btDeselectAll == null) {
        break missingId;
      }

      id = R.id.btSelectAll;
      AppCompatButton btSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAll == null) {
        break missingId;
      }

      id = R.id.linearDeleteOptions;
      LinearLayout linearDeleteOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearDeleteOptions == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails here with ClassCastException.
      return new DeleteOptionsBinding((LinearLayout) rootView, btDeselectAll, btSelectAll,
          linearDeleteOptions, recyclerView, swipeToRefresh);
    }
    // Reached only through a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
