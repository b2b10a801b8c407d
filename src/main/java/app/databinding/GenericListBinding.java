/*
 * Binds the activity_generic_list layout: a ListView, a Toolbar, an AppCompatTextView and two
 * RelativeLayout containers, all under a RelativeLayout root. inflate produces the view tree and
 * hands it to bind, which checks six child ids in order and builds the binding only when every one
 * is found. Otherwise bind throws a NullPointerException naming the first absent id, and no
 * binding is created.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class GenericListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout relativeConteudo;

  @NonNull
  public final RelativeLayout relativeLoading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  private GenericListBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView,
      @NonNull RelativeLayout relativeConteudo2, @NonNull ProgressBar progressBarLoading,
      @NonNull RelativeLayout relativeConteudo, @NonNull RelativeLayout relativeLoading,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.listView = listView;
    this.relativeConteudo = relativeConteudo;
    this.relativeLoading = relativeLoading;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
  }

  @NonNull
  public static GenericListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root itself is cast here, between the list_view and progressBarLoading lookups, so a
      // root that is not a RelativeLayout fails with ClassCastException once list_view is found,
      // even if later ids are also absent.
      RelativeLayout relativeConteudo2 = (RelativeLayout) rootView;

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.relative_conteudo;
      RelativeLayout relativeConteudo = ViewBindings.findChildViewById(rootView, id);
      if (relativeConteudo == null) {
        break missingId;
      }

      // If relative_loading is missing, id still holds R.id.relative_loading when the break fires,
      // so the message ends with that id's resource name, in the form package:id/relative_loading.
      id = R.id.relative_loading;
      RelativeLayout relativeLoading = ViewBindings.findChildViewById(rootView, id);
      if (relativeLoading == null) {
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

      return new GenericListBinding((RelativeLayout) rootView, listView, relativeConteudo2,
          progressBarLoading, relativeConteudo, relativeLoading, toolbar, tvSemResultado);
    }
    // Reached only through a break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GenericListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added with parent.addView
    // after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.activity_generic_list, parent, false);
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
