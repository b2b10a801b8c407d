/*
 * Inflates and binds the activity_generic_filter_list layout, whose root is a RelativeLayout.
 * Control flows from inflate(inflater) to the three-argument inflate and then to bind. bind finds
 * six children or throws, naming the first one missing. The checkbox, empty-result text and next
 * container are each exposed under two field names. Both names refer to the same view object, so
 * state set through one is visible through the other.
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

public final class GenericFilterListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearProximo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CheckBox selecionarTodos;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final AppCompatTextView emptyResultText;

  @NonNull
  public final LinearLayout nextContainer;

  /**
   * lblProximo is required by bind but not kept. The last three assignments make
   * selectAllCheckBox, emptyResultText and nextContainer aliases of selecionarTodos,
   * tvSemResultado and linearProximo, not separate views.
   */
  private GenericFilterListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView lblProximo, @NonNull LinearLayout linearProximo,
      @NonNull RecyclerView recyclerView, @NonNull CheckBox selecionarTodos,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.linearProximo = linearProximo;
    this.recyclerView = recyclerView;
    this.selecionarTodos = selecionarTodos;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
    this.selectAllCheckBox = selecionarTodos;
    this.emptyResultText = tvSemResultado;
    this.nextContainer = linearProximo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to generate layout params for the root. The
    // returned view is unattached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. That root is what bind must receive; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_generic_filter_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericFilterListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast to RelativeLayout runs after every child lookup has passed. A root of another
      // class fails here with ClassCastException.
      return new GenericFilterListBinding((RelativeLayout) rootView, lblProximo, linearProximo,
          recyclerView, selecionarTodos, toolbar, tvSemResultado);
    }
    // id still holds the resource id whose lookup returned null. getResourceName turns it into the
    // "package:type/entry" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
