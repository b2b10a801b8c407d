/*
 * Holds typed references to the views of layout_registro_content: a selection bar with its two
 * buttons, and a SwipeRefreshLayout with a RecyclerView. It can be inflated on its own or bound to
 * an existing view; RegistroBinding builds one by passing its layout_content child to bind. bind
 * checks the five required ids in a fixed order and throws a NullPointerException naming the first
 * one absent; otherwise it returns an instance whose fields never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for layout_registro_content, rooted at a LinearLayout.
 */
public final class RegistroContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectionBar;

  @NonNull
  public final AppCompatButton selectAllButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private RegistroContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout selectionBar,
      @NonNull AppCompatButton selectAllButton,
      @NonNull AppCompatButton cancelButton,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.selectionBar = selectionBar;
    this.selectAllButton = selectAllButton;
    this.cancelButton = cancelButton;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistroContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ XML attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static RegistroContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which is what bind expects; when
    // attaching, addView below does it explicitly.
    View root = inflater.inflate(R.layout.layout_registro_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistroContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // When this runs from RegistroBinding.bind, a failure here propagates out of that call too,
      // so the caller's exception names an id from this layout.
      id = R.id.selection_bar;
      LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      AppCompatButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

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

      // The cast requires rootView to be a LinearLayout, so the layout_content view handed over by
      // RegistroBinding must have that type.
      return new RegistroContentBinding((LinearLayout) rootView, selectionBar, selectAllButton, cancelButton, swipeRefresh, recyclerView);
    }
    // id still holds the lookup that failed; e.g. a layout lacking only recycler_view passes the
    // first four checks and reports recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
