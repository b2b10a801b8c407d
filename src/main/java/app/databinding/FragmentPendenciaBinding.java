/*
 * Binds R.layout.fragment_pendencia, whose root is a CoordinatorLayout. inflate builds the tree
 * and bind finds an image view, an included layout, two LinearLayouts, a progress bar, an
 * empty-state container and two text views. bind fails on the first missing id. The included
 * layout is wrapped by DeleteOptionsBinding.bind, and the root itself is passed in as the screen
 * container. Stored views appear under two field names, for example btnSync and
 * linearEnviarPendencias, and both names hold the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class FragmentPendenciaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding built by DeleteOptionsBinding.bind from the view with id layoutContent.
   */
  @NonNull
  public final DeleteOptionsBinding layoutContent;

  @NonNull
  public final LinearLayout linearEnviarPendencias;

  @NonNull
  public final LinearLayout linearPrincipal;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout semRegistros;

  /**
   * content, emptyLayout, listLayout, progressBar and btnSync are second names for the fields
   * above. Each pair holds one object.
   */
  @NonNull
  public final DeleteOptionsBinding content;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout btnSync;

  /**
   * screenContainer is the same object as rootView, cast in bind. The fields store the included
   * binding, the two LinearLayouts, the progress bar and the empty-state container, each under
   * both of its names.
   */
  private FragmentPendenciaBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivSemRegistros,
      @NonNull DeleteOptionsBinding layoutContent, @NonNull LinearLayout linearEnviarPendencias,
      @NonNull LinearLayout linearPrincipal, @NonNull ProgressBar progressBarLoading,
      @NonNull CoordinatorLayout screenContainer, @NonNull RelativeLayout semRegistros,
      @NonNull AppCompatTextView subtituloAtualizarTudo, @NonNull AppCompatTextView tituloAtualizarTudo) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.linearEnviarPendencias = linearEnviarPendencias;
    this.linearPrincipal = linearPrincipal;
    this.progressBarLoading = progressBarLoading;
    this.semRegistros = semRegistros;
    this.content = layoutContent;
    this.emptyLayout = semRegistros;
    this.listLayout = linearPrincipal;
    this.progressBar = progressBarLoading;
    this.btnSync = linearEnviarPendencias;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPendenciaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root, not the parent. parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_pendencia, parent, false);
    // attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView. The screen container is therefore
   * taken from rootView by a cast, not by a lookup. A root that is not a CoordinatorLayout throws
   * ClassCastException at that cast, before sem_registros is searched.
   */
  @NonNull
  public static FragmentPendenciaBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_sem_registros;
      ImageView ivSemRegistros = ViewBindings.findChildViewById(rootView, id);
      if (ivSemRegistros == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      View layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      // Built as soon as the include is found, before the remaining lookups. Any exception from
      // DeleteOptionsBinding.bind propagates uncaught.
      DeleteOptionsBinding binding_layoutContent = DeleteOptionsBinding.bind(layoutContent);

      id = R.id.linear_enviar_pendencias;
      LinearLayout linearEnviarPendencias = ViewBindings.findChildViewById(rootView, id);
      if (linearEnviarPendencias == null) {
        break missingId;
      }

      id = R.id.linear_principal;
      LinearLayout linearPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (linearPrincipal == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // The root view itself is the screen container.
      CoordinatorLayout screenContainer = (CoordinatorLayout) rootView;

      id = R.id.sem_registros;
      RelativeLayout semRegistros = ViewBindings.findChildViewById(rootView, id);
      if (semRegistros == null) {
        break missingId;
      }

      id = R.id.subtituloAtualizarTudo;
      AppCompatTextView subtituloAtualizarTudo = ViewBindings.findChildViewById(rootView, id);
      if (subtituloAtualizarTudo == null) {
        break missingId;
      }

      id = R.id.tituloAtualizarTudo;
      AppCompatTextView tituloAtualizarTudo = ViewBindings.findChildViewById(rootView, id);
      if (tituloAtualizarTudo == null) {
        break missingId;
      }

      // The root is cast again here, and it is the same object as screenContainer.
      return new FragmentPendenciaBinding((CoordinatorLayout) rootView, ivSemRegistros,
          binding_layoutContent, linearEnviarPendencias, linearPrincipal, progressBarLoading,
          screenContainer, semRegistros, subtituloAtualizarTudo, tituloAtualizarTudo);
    }
    // id holds the first id in lookup order, from iv_sem_registros to tituloAtualizarTudo, whose
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
