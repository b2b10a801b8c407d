/*
 * Inflates and binds the activity_select_checklist_for_registro layout, whose root is a
 * CoordinatorLayout holding a toolbar, a recycler view and empty-state views. bind casts the root
 * first, then requires six children, and throws naming the first one missing. Three children are
 * also exposed under alias fields that refer to the same objects, so either name can be used
 * interchangeably.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class SelectChecklistForRegistroBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout semChecklist;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSemRegistros;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  @NonNull
  public final AppCompatTextView registrosText;

  @NonNull
  public final RelativeLayout semChecklistLayout;

  @NonNull
  public final AppCompatTextView resultadoText;

  /**
   * rootLayout and noReg are accepted but not stored. rootLayout is the same object as rootView,
   * since bind passes the root twice. registrosText, semChecklistLayout and resultadoText alias
   * tvSemRegistros, semChecklist and tvSemResultado.
   */
  private SelectChecklistForRegistroBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout rootLayout, @NonNull ImageView noReg,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout semChecklist,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSemRegistros,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.semChecklist = semChecklist;
    this.toolbar = toolbar;
    this.tvSemRegistros = tvSemRegistros;
    this.tvSemResultado = tvSemResultado;
    this.registrosText = tvSemRegistros;
    this.semChecklistLayout = semChecklist;
    this.resultadoText = tvSemResultado;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectChecklistForRegistroBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give an unattached root without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectChecklistForRegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the CoordinatorLayout root that bind
    // casts. Attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_checklist_for_registro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectChecklistForRegistroBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a CoordinatorLayout fails with
      // ClassCastException immediately, before any missing child can be reported.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      // no_reg must exist even though the binding drops it. A layout without it cannot be bound.
      id = R.id.no_reg;
      ImageView noReg = ViewBindings.findChildViewById(rootView, id);
      if (noReg == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sem_checklist;
      RelativeLayout semChecklist = ViewBindings.findChildViewById(rootView, id);
      if (semChecklist == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // tv_sem_registros and tv_sem_resultado are separate required views. Both must be present,
      // and each is stored under two names.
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

      // The root is cast a second time here. This always succeeds, because the same cast already
      // passed at the start of the block.
      return new SelectChecklistForRegistroBinding((CoordinatorLayout) rootView, rootLayout,
          noReg, recyclerView, semChecklist, toolbar, tvSemRegistros, tvSemResultado);
    }
    // id is the last value assigned before the break, so it names the first child lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
