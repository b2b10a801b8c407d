/*
 * Inflates and binds the activity_select_city_for_cliente layout, whose root is a ConstraintLayout
 * holding a city ListView, a toolbar, a hint text and an empty-result text. The inflate overloads
 * lead to bind, which requires all four children before it builds an instance. The list and both
 * texts are also exposed under alias fields that point to the same view objects.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class SelectCityForClienteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listViewCidades;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvSemResultado;

  @NonNull
  public final ListView cityList;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatTextView emptyResultText;

  /**
   * cityList, hintText and emptyResultText are not extra views. They are the same objects as
   * listViewCidades, tvHint and tvSemResultado, so an adapter set through cityList is the one
   * listViewCidades shows.
   */
  private SelectCityForClienteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listViewCidades, @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvHint,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.listViewCidades = listViewCidades;
    this.toolbar = toolbar;
    this.tvHint = tvHint;
    this.tvSemResultado = tvSemResultado;
    this.cityList = listViewCidades;
    this.hintText = tvHint;
    this.emptyResultText = tvSemResultado;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCityForClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCityForClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the ConstraintLayout root that bind
    // needs; a requested attach is done by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_city_for_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCityForClienteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
    int id;
    missingId: {
      // A ListView is expected under list_view_cidades. A view of another class there fails with
      // ClassCastException on assignment rather than with the missing-view message.
      id = R.id.list_view_cidades;
      ListView listViewCidades = ViewBindings.findChildViewById(rootView, id);
      if (listViewCidades == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AppCompatTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_sem_resultado;
      AppCompatTextView tvSemResultado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemResultado == null) {
        break missingId;
      }

      // The ConstraintLayout cast follows all four lookups, so a wrong root type is only detected
      // once every child has been found.
      return new SelectCityForClienteBinding((ConstraintLayout) rootView, listViewCidades, toolbar,
          tvHint, tvSemResultado);
    }
    // id still holds the resource id of the failed lookup, and getResourceName turns it into the
    // full name used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
