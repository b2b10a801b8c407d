/*
 * Holds typed references to the views of fragment_registro, including a nested
 * RegistroContentBinding for the included content layout. Both inflate overloads end in bind,
 * which can also be called on a root inflated elsewhere. bind resolves the required children by id
 * in a fixed order and throws a NullPointerException naming the first one it cannot find, so a
 * returned instance always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for fragment_registro, rooted at a CoordinatorLayout.
 */
public final class RegistroBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Views inside the included content layout are reached through this field, not through fields of
   * this class.
   */
  @NonNull
  public final RegistroContentBinding layoutContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout semRegistros;

  @NonNull
  public final AppCompatTextView tvSemRegistros;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  @NonNull
  public final FloatingActionButton fab;

  private RegistroBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RegistroContentBinding layoutContent,
      @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout semRegistros,
      @NonNull AppCompatTextView tvSemRegistros,
      @NonNull AppCompatTextView tvSemResultado,
      @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.progressBar = progressBar;
    this.semRegistros = semRegistros;
    this.tvSemRegistros = tvSemRegistros;
    this.tvSemResultado = tvSemResultado;
    this.fab = fab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ XML attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static RegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than
    // parent; attaching through addView afterwards keeps bind working on the inflated root.
    View root = inflater.inflate(R.layout.fragment_registro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistroBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.layout_content;
      View layoutContentView = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentView == null) {
        break missingId;
      }
      // The nested lookups run before the remaining ones here, so a missing child inside the
      // content layout throws with that child's id before progress_bar is checked.
      RegistroContentBinding layoutContent = RegistroContentBinding.bind(layoutContentView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sem_registros;
      RelativeLayout semRegistros = ViewBindings.findChildViewById(rootView, id);
      if (semRegistros == null) {
        break missingId;
      }

      id = R.id.tv_sem_registros;
      AppCompatTextView tvSemRegistros = ViewBindings.findChildViewById(rootView, id);
      if (tvSemRegistros == null) {
        break missingId;
      }

      id = R.id.tv_sem_resultado;
      AppCompatTextView tvSemResultado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemResultado == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // Every lookup succeeded, so all fields are non-null; the cast throws ClassCastException if
      // rootView is not a CoordinatorLayout.
      return new RegistroBinding((CoordinatorLayout) rootView, layoutContent, progressBar, semRegistros, tvSemRegistros, tvSemResultado, fab);
    }
    // Reached only via break, with id holding the failed lookup; e.g. if both progress_bar and fab
    // are missing, the message names progress_bar because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
