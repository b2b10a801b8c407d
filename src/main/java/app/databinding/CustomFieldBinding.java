/*
 * Gives the custom field layout, a title label and a content text, typed access. inflate creates
 * the tree and passes it to bind, which finds both text views by ID or throws naming the missing
 * one. The result holds the root LinearLayout and the two views.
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

public final class CustomFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView lblTitulo;

  @NonNull
  public final AppCompatTextView tvConteudo;

  private CustomFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView lblTitulo, @NonNull AppCompatTextView tvConteudo) {
    this.rootView = rootView;
    this.lblTitulo = lblTitulo;
    this.tvConteudo = tvConteudo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root and can be cast in bind; the
    // next line attaches it only on request, and a null parent there throws.
    View root = inflater.inflate(R.layout.layout_campo_personalizado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFieldBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // lbl_titulo is checked before tv_conteudo, so if both are missing the message names
    // lbl_titulo.
    missingId: {
      id = R.id.lbl_titulo;
      AppCompatTextView lblTitulo = ViewBindings.findChildViewById(rootView, id);
      if (lblTitulo == null) {
        break missingId;
      }

      id = R.id.tv_conteudo;
      AppCompatTextView tvConteudo = ViewBindings.findChildViewById(rootView, id);
      if (tvConteudo == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed; a root of another type
      // throws ClassCastException here.
      return new CustomFieldBinding((LinearLayout) rootView, lblTitulo, tvConteudo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
