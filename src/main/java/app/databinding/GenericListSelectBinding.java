/*
 * Binds the activity_generic_list_select layout and exposes some of its views under two names
 * each. bind requires five child ids, in the order lbl_selecionar, linear_selecionar,
 * recycler_view_status, selecionarTodos and toolbar, and throws with the first absent id's name.
 * The constructor then stores the LinearLayout, RecyclerView and CheckBox both under their
 * layout-derived names and under btnConfirm, recyclerView and cbSelectAll. Unlike the sibling
 * bindings, rootView is a public field here.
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

public final class GenericListSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearSelecionar;

  @NonNull
  public final RecyclerView recyclerViewStatus;

  @NonNull
  public final CheckBox selecionarTodos;

  @NonNull
  public final Toolbar toolbar;

  /**
   * cbSelectAll, recyclerView and btnConfirm hold the very same objects as selecionarTodos,
   * recyclerViewStatus and linearSelecionar; a listener or adapter set through one name is seen
   * through the other.
   */
  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout btnConfirm;

  private GenericListSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView lblSelecionar, @NonNull LinearLayout linearSelecionar,
      @NonNull RecyclerView recyclerViewStatus, @NonNull CheckBox selecionarTodos,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.linearSelecionar = linearSelecionar;
    this.recyclerViewStatus = recyclerViewStatus;
    this.selecionarTodos = selecionarTodos;
    this.toolbar = toolbar;
    // These three assignments create the aliases from the same constructor parameters, so if one
    // of the paired views changes type in the layout, both fields' declared types must change
    // together.
    this.cbSelectAll = selecionarTodos;
    this.recyclerView = recyclerViewStatus;
    this.btnConfirm = linearSelecionar;
  }

  @NonNull
  public static GenericListSelectBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lbl_selecionar;
      AppCompatTextView lblSelecionar = ViewBindings.findChildViewById(rootView, id);
      if (lblSelecionar == null) {
        break missingId;
      }

      id = R.id.linear_selecionar;
      LinearLayout linearSelecionar = ViewBindings.findChildViewById(rootView, id);
      if (linearSelecionar == null) {
        break missingId;
      }

      id = R.id.recycler_view_status;
      RecyclerView recyclerViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStatus == null) {
        break missingId;
      }

      // The CheckBox id selecionarTodos is also required by GenericListSelectAllBinding, since
      // resource ids are app-wide.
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

      return new GenericListSelectBinding((RelativeLayout) rootView, lblSelecionar,
          linearSelecionar, recyclerViewStatus, selecionarTodos, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GenericListSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root inflated here is the same view later held in the public rootView field and returned
    // by getRoot.
    View root = inflater.inflate(R.layout.activity_generic_list_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
