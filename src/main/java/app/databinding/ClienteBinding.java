/*
 * Binds the fragment_cliente layout. Under a CoordinatorLayout root it exposes a swipe-to-refresh
 * container, a list, a progress bar, three text views, a RelativeLayout for the no-clients state
 * and a floating action button. inflate produces the layout, adds it to parent only on request and
 * passes the root to bind. bind looks up the eight children in a fixed order and returns a binding
 * only when every one exists. Otherwise it throws a NullPointerException naming the first id it
 * did not find, so every public field of a returned binding is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for fragment_cliente, rooted at a CoordinatorLayout.
 */
public final class ClienteBinding implements ViewBinding {
  /**
   * Root as inflated. bind casts it to CoordinatorLayout, so a layout with a different root type
   * fails in bind rather than here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvCancelarFiltro;

  @NonNull
  public final AppCompatTextView tvMensagemCliente;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  /**
   * Bound as a RelativeLayout, so the view with id sem_clientes must be of that type for bind to
   * succeed.
   */
  @NonNull
  public final RelativeLayout semClientes;

  @NonNull
  public final FloatingActionButton fabNovoCliente;

  private ClienteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvCancelarFiltro,
      @NonNull AppCompatTextView tvMensagemCliente,
      @NonNull AppCompatTextView tvSemResultado,
      @NonNull RelativeLayout semClientes,
      @NonNull FloatingActionButton fabNovoCliente) {
    this.rootView = rootView;
    this.swipeToRefresh = swipeToRefresh;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.tvCancelarFiltro = tvCancelarFiltro;
    this.tvMensagemCliente = tvMensagemCliente;
    this.tvSemResultado = tvSemResultado;
    this.semClientes = semClientes;
    this.fabNovoCliente = fabNovoCliente;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClienteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the call returns the CoordinatorLayout itself. Attaching afterwards
    // keeps bind working on that root.
    View root = inflater.inflate(R.layout.fragment_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClienteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.swipe_to_refresh;
      // findChildViewById is generic, so an id that exists with the wrong view type throws
      // ClassCastException on this assignment instead of taking the missing-id path.
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancelar_filtro;
      AppCompatTextView tvCancelarFiltro = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelarFiltro == null) {
        break missingId;
      }

      id = R.id.tv_mensagem_cliente;
      AppCompatTextView tvMensagemCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvMensagemCliente == null) {
        break missingId;
      }

      id = R.id.tv_sem_resultado;
      AppCompatTextView tvSemResultado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemResultado == null) {
        break missingId;
      }

      id = R.id.sem_clientes;
      RelativeLayout semClientes = ViewBindings.findChildViewById(rootView, id);
      if (semClientes == null) {
        break missingId;
      }

      id = R.id.fab_novo_cliente;
      FloatingActionButton fabNovoCliente = ViewBindings.findChildViewById(rootView, id);
      if (fabNovoCliente == null) {
        break missingId;
      }

      // All eight lookups succeeded. The arguments follow the constructor's parameter order one to
      // one.
      return new ClienteBinding((CoordinatorLayout) rootView, swipeToRefresh, recyclerView, progressBar, tvCancelarFiltro, tvMensagemCliente, tvSemResultado, semClientes, fabNovoCliente);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a missing tv_sem_resultado is reported after the first five lookups pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
