/*
 * Binds the activity_generic_list_selectall layout under a RelativeLayout root, exposing six
 * children as final fields: two AppCompatTextViews, a LinearLayout, a ListView, a CheckBox and a
 * Toolbar. inflate produces the view tree and hands its root to bind. bind looks the children up
 * in declaration order and either returns a binding holding all six or throws a
 * NullPointerException with the resource name of the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class GenericListSelectAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView lblProximo;

  @NonNull
  public final LinearLayout linearProximo;

  @NonNull
  public final ListView listView;

  @NonNull
  public final CheckBox selecionarTodos;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  private GenericListSelectAllBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView lblProximo, @NonNull LinearLayout linearProximo,
      @NonNull ListView listView, @NonNull CheckBox selecionarTodos, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.lblProximo = lblProximo;
    this.linearProximo = linearProximo;
    this.listView = listView;
    this.selecionarTodos = selecionarTodos;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
  }

  @NonNull
  public static GenericListSelectAllBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lbl_proximo;
      AppCompatTextView lblProximo = ViewBindings.findChildViewById(rootView, id);
      if (lblProximo == null) {
        break missingId;
      }

      id = R.id.linear_proximo;
      LinearLayout linearProximo = ViewBindings.findChildViewById(rootView, id);
      if (linearProximo == null) {
        break missingId;
      }

      // This layout's list is looked up by the id listView, not list_view as in
      // GenericListBinding, so a ListView with the id list_view here would not satisfy this
      // lookup.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.selecionarTodos;
      CheckBox selecionarTodos = ViewBindings.findChildViewById(rootView, id);
      if (selecionarTodos == null) {
        break missingId;
      }

      // toolbar and tv_sem_resultado are the same ids GenericListBinding requires; resource ids
      // are app-wide names, so renaming either in resources affects both bindings.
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

      // The root is cast to RelativeLayout only after all six lookups succeed; a root of another
      // type then fails with ClassCastException instead of the missing-view message.
      return new GenericListSelectAllBinding((RelativeLayout) rootView, lblProximo, linearProximo,
          listView, selecionarTodos, toolbar, tvSemResultado);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GenericListSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListSelectAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachToParent true requires a
    // non-null parent because the root is added by hand.
    View root = inflater.inflate(R.layout.activity_generic_list_selectall, parent, false);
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
