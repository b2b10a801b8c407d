/*
 * Gives typed access to the views of the person list fragment layout: a floating action button, a
 * progress bar, a list, an empty-state panel, a swipe-to-refresh container and three text labels.
 * inflate creates the layout and passes it to bind, which finds each required id in order and
 * throws on the first one that is absent; the root itself must be a CoordinatorLayout. The
 * constructor stores eight of the found views, then stores five of them again under English names,
 * so both names point at the same objects.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Only the three-argument inflate exists here, so callers always pass a parent, which may be null,
 * and an attach flag.
 */
public final class FragmentPessoaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabNovaPessoa;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout semPessoas;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final AppCompatTextView tvCancelarFiltro;

  @NonNull
  public final AppCompatTextView tvMensagemPessoa;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  /**
   * cancelFilterText, personMessageText and noResultText are second names for tvCancelarFiltro,
   * tvMensagemPessoa and tvSemResultado; each pair is one view.
   */
  @NonNull
  public final AppCompatTextView cancelFilterText;

  @NonNull
  public final AppCompatTextView personMessageText;

  @NonNull
  public final AppCompatTextView noResultText;

  /**
   * emptyStateLayout is the sem_pessoas RelativeLayout and swipeRefresh is the swipeToRefresh
   * container, again the same objects as the fields above.
   */
  @NonNull
  public final RelativeLayout emptyStateLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Parameter order must match the call in bind exactly; several parameters share a type, such as
   * three AppCompatTextView and two RelativeLayout, so a swap would still compile but wire the
   * wrong view.
   */
  private FragmentPessoaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabNovaPessoa, @NonNull ImageView ivSemPessoas,
      @NonNull RelativeLayout loutRoot, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout rootScroll,
      @NonNull RelativeLayout semPessoas, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull AppCompatTextView tvCancelarFiltro, @NonNull AppCompatTextView tvMensagemPessoa,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.fabNovaPessoa = fabNovaPessoa;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.semPessoas = semPessoas;
    this.swipeToRefresh = swipeToRefresh;
    this.tvCancelarFiltro = tvCancelarFiltro;
    this.tvMensagemPessoa = tvMensagemPessoa;
    this.tvSemResultado = tvSemResultado;
    this.cancelFilterText = tvCancelarFiltro;
    this.personMessageText = tvMensagemPessoa;
    this.noResultText = tvSemResultado;
    this.emptyStateLayout = semPessoas;
    this.swipeRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPessoaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only lends layout parameters until the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pessoa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPessoaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.fab_nova_pessoa;
      FloatingActionButton fabNovaPessoa = ViewBindings.findChildViewById(rootView, id);
      if (fabNovaPessoa == null) {
        break missingId;
      }

      id = R.id.iv_sem_pessoas;
      ImageView ivSemPessoas = ViewBindings.findChildViewById(rootView, id);
      if (ivSemPessoas == null) {
        break missingId;
      }

      id = R.id.lout_root;
      RelativeLayout loutRoot = ViewBindings.findChildViewById(rootView, id);
      if (loutRoot == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootScroll is the root itself, cast rather than looked up, so it has no null check; a root
      // that is not a CoordinatorLayout throws ClassCastException here, after the first five
      // lookups have already succeeded.
      CoordinatorLayout rootScroll = (CoordinatorLayout) rootView;

      id = R.id.sem_pessoas;
      RelativeLayout semPessoas = ViewBindings.findChildViewById(rootView, id);
      if (semPessoas == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.tv_cancelar_filtro;
      AppCompatTextView tvCancelarFiltro = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelarFiltro == null) {
        break missingId;
      }

      id = R.id.tv_mensagem_pessoa;
      AppCompatTextView tvMensagemPessoa = ViewBindings.findChildViewById(rootView, id);
      if (tvMensagemPessoa == null) {
        break missingId;
      }

      id = R.id.tv_sem_resultado;
      AppCompatTextView tvSemResultado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemResultado == null) {
        break missingId;
      }

      // Reached only after all ten id lookups succeed; the root is cast again for the stored
      // rootView.
      return new FragmentPessoaBinding((CoordinatorLayout) rootView, fabNovaPessoa, ivSemPessoas,
          loutRoot, progressBar, recyclerView, rootScroll, semPessoas, swipeToRefresh,
          tvCancelarFiltro, tvMensagemPessoa, tvSemResultado);
    }
    // Builds the message from the last id tried; e.g. a layout that has every earlier id but lacks
    // tv_sem_resultado gives a name ending in id/tv_sem_resultado.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
