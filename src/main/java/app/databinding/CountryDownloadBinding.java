/*
 * Gives typed access to the views of the activity_country_download layout. Either inflate method
 * builds the tree and passes its root to bind, which checks six ids in order and then builds the
 * holder or throws with the first missing id. The constructor stores four of the found views under
 * two names each, so callers may use either name for the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class CountryDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearDownload;

  @NonNull
  public final RecyclerView recyclerViewPaises;

  @NonNull
  public final CheckBox selecionarTodos;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  /**
   * Same object as tvSemResultado, since both are assigned from one constructor argument; a
   * visibility or text change through either name shows on the one view.
   */
  @NonNull
  public final AppCompatTextView emptyView;

  /**
   * Same LinearLayout as linearDownload, not a Button; click listeners set through either name
   * land on that one layout.
   */
  @NonNull
  public final LinearLayout buttonDownload;

  /**
   * Same RecyclerView as recyclerViewPaises; setting an adapter through one name replaces any
   * adapter set through the other.
   */
  @NonNull
  public final RecyclerView recyclerCountries;

  /**
   * Same CheckBox as selecionarTodos, so checked state and listeners are shared between the two
   * names.
   */
  @NonNull
  public final CheckBox checkSelectAll;

  /**
   * Only bind calls this, after all six lookups succeeded; lblProximo must exist but has no field.
   */
  private CountryDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView lblProximo, @NonNull LinearLayout linearDownload,
      @NonNull RecyclerView recyclerViewPaises, @NonNull CheckBox selecionarTodos,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.linearDownload = linearDownload;
    this.recyclerViewPaises = recyclerViewPaises;
    this.selecionarTodos = selecionarTodos;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
    this.emptyView = tvSemResultado;
    this.buttonDownload = linearDownload;
    this.recyclerCountries = recyclerViewPaises;
    this.checkSelectAll = selecionarTodos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attaching happens below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_country_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryDownloadBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // For example, a layout that has lbl_proximo and linear_download but lacks
    // recycler_view_paises stops at the third lookup, and that id is the one reported.
    missingId: {
      id = R.id.lbl_proximo;
      AppCompatTextView lblProximo = ViewBindings.findChildViewById(rootView, id);
      if (lblProximo == null) {
        break missingId;
      }

      id = R.id.linear_download;
      LinearLayout linearDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearDownload == null) {
        break missingId;
      }

      id = R.id.recycler_view_paises;
      RecyclerView recyclerViewPaises = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPaises == null) {
        break missingId;
      }

      id = R.id.selecionarTodos;
      CheckBox selecionarTodos = ViewBindings.findChildViewById(rootView, id);
      if (selecionarTodos == null) {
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

      // The layout root must be a RelativeLayout or this cast throws ClassCastException.
      return new CountryDownloadBinding((RelativeLayout) rootView, lblProximo, linearDownload,
          recyclerViewPaises, selecionarTodos, toolbar, tvSemResultado);
    }
    // Reached only through a break; id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
