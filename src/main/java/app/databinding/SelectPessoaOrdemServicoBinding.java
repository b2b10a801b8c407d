/*
 * Wraps the inflated activity_select_pessoa_ordem_servico layout and holds direct references to
 * its toolbar, list and no-result text. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up each child by id once and fails with the missing id's resource name
 * if any is absent. The fields are final, so a binding never points at other views.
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

/**
 * Binding for activity_select_pessoa_ordem_servico, rooted at a RelativeLayout.
 */
public final class SelectPessoaOrdemServicoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  private SelectPessoaOrdemServicoBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.tvSemResultado = tvSemResultado;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPessoaOrdemServicoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static SelectPessoaOrdemServicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps the returned view
    // the inflated root itself, which bind needs; passing true to inflate would return parent
    // instead.
    View root = inflater.inflate(R.layout.activity_select_pessoa_ordem_servico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPessoaOrdemServicoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // The root is cast to RelativeLayout, so a view of another type here throws
      // ClassCastException rather than the missing-id error.
      return new SelectPessoaOrdemServicoBinding((RelativeLayout) rootView, toolbar, recyclerView, tvSemResultado);
    }
    // id still holds the last id tried, so the message names the first child not found, e.g.
    // recycler_view when the toolbar was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
