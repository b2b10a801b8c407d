/*
 * Binds R.layout.fragment_ordem_servico, whose root is a CoordinatorLayout. inflate builds the
 * tree, and bind finds an included list layout, an image view, a floating action button, a
 * progress bar, an empty-state container and three text views. The included layout is wrapped by
 * SelectionListBinding.bind, so that binding is built in the middle of this lookup sequence. Each
 * stored view is published under two field names holding the same object, for example content and
 * includeContentOs, fabNewOrder and novaOrdemServico.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentOrdemServicoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included list layout, built by SelectionListBinding.bind from the
   * content_os view.
   */
  @NonNull
  public final SelectionListBinding includeContentOs;

  @NonNull
  public final FloatingActionButton novaOrdemServico;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout semRegistros;

  @NonNull
  public final AppCompatTextView tvCancelarFiltro;

  @NonNull
  public final AppCompatTextView tvSemRegistros;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  /**
   * content through btnCancelLocation are second names for the fields above. Each pair is assigned
   * from one argument, so either name reaches the same widget.
   */
  @NonNull
  public final SelectionListBinding content;

  @NonNull
  public final FloatingActionButton fabNewOrder;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final AppCompatTextView noResultsView;

  @NonNull
  public final AppCompatTextView txtEmpty;

  @NonNull
  public final AppCompatTextView btnCancelLocation;

  /**
   * Assigns each view first to the field named after its id and then to its second name. The
   * ImageView is required by bind but is not stored in a field.
   */
  private FragmentOrdemServicoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SelectionListBinding includeContentOs, @NonNull ImageView noReg,
      @NonNull FloatingActionButton novaOrdemServico, @NonNull ProgressBar progressBarLoading,
      @NonNull RelativeLayout semRegistros, @NonNull AppCompatTextView tvCancelarFiltro,
      @NonNull AppCompatTextView tvSemRegistros, @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.includeContentOs = includeContentOs;
    this.novaOrdemServico = novaOrdemServico;
    this.progressBarLoading = progressBarLoading;
    this.semRegistros = semRegistros;
    this.tvCancelarFiltro = tvCancelarFiltro;
    this.tvSemRegistros = tvSemRegistros;
    this.tvSemResultado = tvSemResultado;
    this.content = includeContentOs;
    this.fabNewOrder = novaOrdemServico;
    this.emptyView = semRegistros;
    this.loadingView = progressBarLoading;
    this.noResultsView = tvSemResultado;
    this.txtEmpty = tvSemRegistros;
    this.btnCancelLocation = tvCancelarFiltro;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since addView below would otherwise
   * throw NullPointerException.
   */
  @NonNull
  public static FragmentOrdemServicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root for bind. parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_ordem_servico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdemServicoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The include is located by its id in this layout. The view found there is the root handed
      // to the nested binding.
      id = R.id.content_os;
      View contentOs = ViewBindings.findChildViewById(rootView, id);
      if (contentOs == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Whatever SelectionListBinding.bind throws for its own
      // content propagates from here uncaught.
      SelectionListBinding includeContentOs = SelectionListBinding.bind(contentOs);

      id = R.id.no_reg;
      ImageView noReg = ViewBindings.findChildViewById(rootView, id);
      if (noReg == null) {
        break missingId;
      }

      id = R.id.novaOrdemServico;
      FloatingActionButton novaOrdemServico = ViewBindings.findChildViewById(rootView, id);
      if (novaOrdemServico == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.sem_registros;
      RelativeLayout semRegistros = ViewBindings.findChildViewById(rootView, id);
      if (semRegistros == null) {
        break missingId;
      }

      id = R.id.tv_cancelar_filtro;
      AppCompatTextView tvCancelarFiltro = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelarFiltro == null) {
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

      // The cast requires the bound root to be a CoordinatorLayout.
      return new FragmentOrdemServicoBinding((CoordinatorLayout) rootView, includeContentOs,
          noReg, novaOrdemServico, progressBarLoading, semRegistros, tvCancelarFiltro,
          tvSemRegistros, tvSemResultado);
    }
    // id is the first id in lookup order, from content_os to tv_sem_resultado, that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
