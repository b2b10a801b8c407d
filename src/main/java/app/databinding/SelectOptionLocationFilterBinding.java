/*
 * Holds typed references to the views of activity_select_option_location_filter: a toolbar, the
 * llSelecionar row with the selecionarTodos check box, a RecyclerView and the tvSemResultado text
 * view. Inflation through either inflate overload ends in bind, which can also be called on an
 * already inflated root. bind looks up five ids in a fixed order and returns an instance only if
 * all are found, otherwise throwing a NullPointerException that names the first missing id.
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

/**
 * Binding for activity_select_option_location_filter, rooted at a RelativeLayout.
 */
public final class SelectOptionLocationFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout llSelecionar;

  @NonNull
  public final CheckBox selecionarTodos;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  private SelectOptionLocationFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull LinearLayout llSelecionar,
      @NonNull CheckBox selecionarTodos,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.llSelecionar = llSelecionar;
    this.selecionarTodos = selecionarTodos;
    this.recyclerView = recyclerView;
    this.tvSemResultado = tvSemResultado;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectOptionLocationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are derived from the root's XML and the view is
    // left detached.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static SelectOptionLocationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; addView then attaches it
    // when asked, and bind still gets the root.
    View root = inflater.inflate(R.layout.activity_select_option_location_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectOptionLocationFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ll_selecionar;
      LinearLayout llSelecionar = ViewBindings.findChildViewById(rootView, id);
      if (llSelecionar == null) {
        break missingId;
      }

      // Each lookup is typed by the variable it assigns to; the view under this id must be a
      // CheckBox or the assignment throws ClassCastException.
      id = R.id.selecionarTodos;
      CheckBox selecionarTodos = ViewBindings.findChildViewById(rootView, id);
      if (selecionarTodos == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_sem_resultado;
      AppCompatTextView tvSemResultado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemResultado == null) {
        break missingId;
      }

      // All five views were found; the cast requires rootView to be a RelativeLayout.
      return new SelectOptionLocationFilterBinding((RelativeLayout) rootView, toolbar, llSelecionar, selecionarTodos, recyclerView, tvSemResultado);
    }
    // id names the last lookup attempted, which is the one that failed; e.g. with ll_selecionar
    // missing, the message names it and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
