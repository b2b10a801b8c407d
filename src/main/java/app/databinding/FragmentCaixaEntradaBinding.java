/*
 * Binds the fragment_caixa_entrada layout. Under a CoordinatorLayout root it exposes a
 * SwipeRefreshLayout, a RecyclerView, two RelativeLayouts for the empty and no-results states, an
 * empty-message text and a floating action button. inflate creates the layout detached, adds it to
 * parent only when asked, and always ends in bind. bind checks the six ids in order and builds the
 * binding only if all are found. The first miss aborts with a NullPointerException carrying that
 * id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for fragment_caixa_entrada, rooted at a CoordinatorLayout.
 */
public final class FragmentCaixaEntradaBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind makes a root that is not a CoordinatorLayout fail before
   * construction.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * emptyLayout and noResultsLayout have distinct ids, each looked up on its own, so both must
   * exist in the layout.
   */
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final AppCompatTextView txtEmpty;

  @NonNull
  public final RelativeLayout noResultsLayout;

  @NonNull
  public final FloatingActionButton fabNewOrder;

  private FragmentCaixaEntradaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout emptyLayout,
      @NonNull AppCompatTextView txtEmpty,
      @NonNull RelativeLayout noResultsLayout,
      @NonNull FloatingActionButton fabNewOrder) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.txtEmpty = txtEmpty;
    this.noResultsLayout = noResultsLayout;
    this.fabNewOrder = fabNewOrder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaixaEntradaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static FragmentCaixaEntradaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_caixa_entrada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaixaEntradaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // swipe_refresh is checked first. When several ids are missing, only the earliest in this
      // order is reported.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      AppCompatTextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.no_results_layout;
      RelativeLayout noResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultsLayout == null) {
        break missingId;
      }

      id = R.id.fab_new_order;
      FloatingActionButton fabNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (fabNewOrder == null) {
        break missingId;
      }

      // Reached only with all six views non-null, which matches the @NonNull fields.
      return new FragmentCaixaEntradaBinding((CoordinatorLayout) rootView, swipeRefresh, recyclerView, emptyLayout, txtEmpty, noResultsLayout, fabNewOrder);
    }
    // For example, if only fab_new_order is absent, five lookups succeed and the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
