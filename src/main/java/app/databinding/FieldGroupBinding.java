/*
 * Gives the field group layout typed access to its group name label. inflate creates the tree and
 * passes it to bind, which requires both lbl_nome_grupo and pers to be present. The binding keeps
 * only the root and the label; a missing ID ends in an exception naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class FieldGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView lblNomeGrupo;

  /**
   * pers arrives already found and checked but is not stored, so callers reach that container only
   * through the view tree.
   */
  private FieldGroupBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView lblNomeGrupo, @NonNull LinearLayout pers) {
    this.rootView = rootView;
    this.lblNomeGrupo = lblNomeGrupo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root, not parent, comes back for bind; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_grupo_campo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldGroupBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.lbl_nome_grupo;
      AppCompatTextView lblNomeGrupo = ViewBindings.findChildViewById(rootView, id);
      if (lblNomeGrupo == null) {
        break missingId;
      }

      // pers is required, so a layout without it makes bind throw even though the binding has no
      // field for it.
      id = R.id.pers;
      LinearLayout pers = ViewBindings.findChildViewById(rootView, id);
      if (pers == null) {
        break missingId;
      }

      // Casting to LinearLayout after both lookups means a root of another type fails with
      // ClassCastException rather than the missing-ID exception.
      return new FieldGroupBinding((LinearLayout) rootView, lblNomeGrupo, pers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
