/*
 * Binds the activity_select_cliente_for_ordem_servico layout, exposing its RecyclerView, Toolbar
 * and an AppCompatTextView over a RelativeLayout root. inflate passes the inflated root to bind,
 * which looks up recycler_view, toolbar and tv_sem_resultado in that order and throws with the
 * first missing id's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class SelectClienteForOrdemServicoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  private SelectClienteForOrdemServicoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeConteudo, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
  }

  @NonNull
  public static SelectClienteForOrdemServicoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every id would be found.
      RelativeLayout relativeConteudo = (RelativeLayout) rootView;

      // recycler_view is the same app-wide id ChecklistVinculadoRespondidoTabBinding requires; if
      // one layout renames it, R.id.recycler_view still exists through the other, so this lookup
      // then fails at run time rather than at compile time.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new SelectClienteForOrdemServicoBinding((RelativeLayout) rootView, relativeConteudo,
          recyclerView, toolbar, tvSemResultado);
    }
    // id holds the id of the lookup that broke out, for example R.id.toolbar when recycler_view
    // was found but toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectClienteForOrdemServicoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectClienteForOrdemServicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_cliente_for_ordem_servico, parent, false);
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
