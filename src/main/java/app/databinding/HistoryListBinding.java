/*
 * Gives the history list layout typed access to its loading panel, empty-state panel and list.
 * bind, the only way to get an instance here, takes a view tree that already exists, finds five
 * required children by ID, and throws naming the first one missing. Three of those views are each
 * exposed under two field names that refer to the same objects.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class HistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlNoRecords;

  @NonNull
  public final RecyclerView rvHistory;

  /** The names HistoricoRegistroActivity reads the same three views by. */
  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The no-records image and text must exist for bind to succeed but are not kept in fields.
   */
  private HistoryListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNoRecords,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlNoRecords,
      @NonNull RecyclerView rvHistory, @NonNull AppCompatTextView tvNoRecords) {
    this.rootView = rootView;
    this.rlLoading = rlLoading;
    this.rlNoRecords = rlNoRecords;
    this.rvHistory = rvHistory;
    // These three assignments make loadingView, emptyView and recyclerView the same instances as
    // rlLoading, rlNoRecords and rvHistory, so a visibility change through one name shows through
    // the other.
    this.loadingView = rlLoading;
    this.emptyView = rlNoRecords;
    this.recyclerView = rvHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a tree that has already been inflated; no inflate method exists here, so the caller
   * supplies rootView.
   */
  @NonNull
  public static HistoryListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this order, so if iv_no_records and rv_history are both missing, the
      // message names iv_no_records.
      id = R.id.iv_no_records;
      ImageView ivNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (ivNoRecords == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_no_records;
      RelativeLayout rlNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecords == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tv_no_records;
      AppCompatTextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      // Cast to ConstraintLayout after all five lookups succeed; a root of another type throws
      // ClassCastException.
      return new HistoryListBinding((ConstraintLayout) rootView, ivNoRecords, rlLoading,
          rlNoRecords, rvHistory, tvNoRecords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
