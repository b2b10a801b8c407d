/*
 * Gives typed access to the views of the activity_segmentos layout. Either inflate method builds
 * the tree and passes its root to bind. bind checks three ids in order and returns a holder with
 * the root, the recyclerSegmentos list, the toolbar and tvSemResultado, or throws naming the first
 * id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class SegmentosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerSegmentos;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  /**
   * Only bind calls this, after all three lookups succeeded; every argument is stored, so each
   * field is non-null.
   */
  private SegmentosBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerSegmentos, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.recyclerSegmentos = recyclerSegmentos;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; with attachToParent true, addView is called on
    // parent, so a non-null parent is required then.
    View root = inflater.inflate(R.layout.activity_segmentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentosBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Lookups run list, then toolbar, then tv_sem_resultado; a tree missing both the toolbar and
    // tv_sem_resultado reports toolbar, because the second lookup fails before the third runs.
    missingId: {
      id = R.id.recycler_segmentos;
      RecyclerView recyclerSegmentos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSegmentos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_sem_resultado;
      AppCompatTextView tvSemResultado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemResultado == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new SegmentosBinding((LinearLayout) rootView, recyclerSegmentos, toolbar,
          tvSemResultado);
    }
    // Reached only through a break; getResourceName gives the package-qualified name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
