/*
 * Inflates activity_select_checklist_for_ordem_servico, or binds an existing view, and exposes its
 * toolbar, a RecyclerView and a text view under a RelativeLayout root. Both inflate overloads pass
 * the resulting root to bind. bind casts the root to RelativeLayout first, then requires three
 * child ids in order before the private constructor runs.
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

public final class SelectChecklistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found under tv_sem_resultado; like the other fields, it is always non-null once a binding
   * exists, because bind refuses to build one otherwise.
   */
  @NonNull
  public final AppCompatTextView tvSemResultado;

  private SelectChecklistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvSemResultado = tvSemResultado;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because the inflater is told not to attach. The manual addView
    // below then requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.activity_select_checklist_for_ordem_servico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectChecklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before any lookup means a root of another type fails at once with
      // ClassCastException, before any id is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      // If recycler_view is missing, id still equals R.id.recycler_view at the break, so the
      // exception below names that view.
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

      // rootView is passed twice, once cast as the stored root and once as container, and both
      // arguments are the same object.
      return new SelectChecklistBinding((RelativeLayout) rootView, container, recyclerView, toolbar,
          tvSemResultado);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
