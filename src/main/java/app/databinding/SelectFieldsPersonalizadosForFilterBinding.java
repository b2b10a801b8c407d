/*
 * Binds the activity_select_fields_personalizados_for_filter layout, whose inputs fall into three
 * groups keyed by data, numero and texto in their ids. Each group has a LinearLayout and a
 * Spinner; data and numero add two EditTexts and an AppCompatTextView, and texto adds one
 * EditText. inflate hands the inflated root to bind, which looks up sixteen ids in a fixed order
 * and either builds the binding or throws naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class SelectFieldsPersonalizadosForFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * et_tipo_data_1 and et_tipo_data_2 are separate required lookups, so the layout must define
   * both even if a caller reads only one of them.
   */
  @NonNull
  public final EditText etTipoData1;

  @NonNull
  public final EditText etTipoData2;

  @NonNull
  public final EditText etTipoNumero1;

  @NonNull
  public final EditText etTipoNumero2;

  @NonNull
  public final EditText etTipoTexto;

  @NonNull
  public final LinearLayout linearProximo;

  @NonNull
  public final LinearLayout llTipoData;

  @NonNull
  public final LinearLayout llTipoNumero;

  @NonNull
  public final LinearLayout llTipoTexto;

  @NonNull
  public final Spinner spinnerTipoData;

  @NonNull
  public final Spinner spinnerTipoNumero;

  @NonNull
  public final Spinner spinnerTipoTexto;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAndData;

  @NonNull
  public final AppCompatTextView tvAndNumero;

  /**
   * Parameters follow the same order as the lookups in bind; because many share a type (five
   * EditTexts, four LinearLayouts, three Spinners, three AppCompatTextViews), swapping two
   * arguments would still compile and silently bind the wrong views.
   */
  private SelectFieldsPersonalizadosForFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etTipoData1, @NonNull EditText etTipoData2, @NonNull EditText etTipoNumero1,
      @NonNull EditText etTipoNumero2, @NonNull EditText etTipoTexto,
      @NonNull AppCompatTextView lblProximo, @NonNull LinearLayout linearProximo,
      @NonNull LinearLayout llTipoData, @NonNull LinearLayout llTipoNumero,
      @NonNull LinearLayout llTipoTexto, @NonNull Spinner spinnerTipoData,
      @NonNull Spinner spinnerTipoNumero, @NonNull Spinner spinnerTipoTexto,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvAndData,
      @NonNull AppCompatTextView tvAndNumero) {
    this.rootView = rootView;
    this.etTipoData1 = etTipoData1;
    this.etTipoData2 = etTipoData2;
    this.etTipoNumero1 = etTipoNumero1;
    this.etTipoNumero2 = etTipoNumero2;
    this.etTipoTexto = etTipoTexto;
    this.linearProximo = linearProximo;
    this.llTipoData = llTipoData;
    this.llTipoNumero = llTipoNumero;
    this.llTipoTexto = llTipoTexto;
    this.spinnerTipoData = spinnerTipoData;
    this.spinnerTipoNumero = spinnerTipoNumero;
    this.spinnerTipoTexto = spinnerTipoTexto;
    this.toolbar = toolbar;
    this.tvAndData = tvAndData;
    this.tvAndNumero = tvAndNumero;
  }

  @NonNull
  public static SelectFieldsPersonalizadosForFilterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run through the EditTexts first, then the label and containers, the spinners, the
      // toolbar and the two tv_and texts; with sixteen ids, only the first missing one in this
      // order appears in the message.
      id = R.id.et_tipo_data_1;
      EditText etTipoData1 = ViewBindings.findChildViewById(rootView, id);
      if (etTipoData1 == null) {
        break missingId;
      }

      id = R.id.et_tipo_data_2;
      EditText etTipoData2 = ViewBindings.findChildViewById(rootView, id);
      if (etTipoData2 == null) {
        break missingId;
      }

      id = R.id.et_tipo_numero_1;
      EditText etTipoNumero1 = ViewBindings.findChildViewById(rootView, id);
      if (etTipoNumero1 == null) {
        break missingId;
      }

      id = R.id.et_tipo_numero_2;
      EditText etTipoNumero2 = ViewBindings.findChildViewById(rootView, id);
      if (etTipoNumero2 == null) {
        break missingId;
      }

      id = R.id.et_tipo_texto;
      EditText etTipoTexto = ViewBindings.findChildViewById(rootView, id);
      if (etTipoTexto == null) {
        break missingId;
      }

      id = R.id.lbl_proximo;
      AppCompatTextView lblProximo = ViewBindings.findChildViewById(rootView, id);
      if (lblProximo == null) {
        break missingId;
      }

      id = R.id.linear_proximo;
      LinearLayout linearProximo = ViewBindings.findChildViewById(rootView, id);
      if (linearProximo == null) {
        break missingId;
      }

      // Each container is looked up beneath the root independently of the EditTexts and Spinners
      // found above, so bind does not check that those views lie inside their group's
      // LinearLayout.
      id = R.id.ll_tipo_data;
      LinearLayout llTipoData = ViewBindings.findChildViewById(rootView, id);
      if (llTipoData == null) {
        break missingId;
      }

      id = R.id.ll_tipo_numero;
      LinearLayout llTipoNumero = ViewBindings.findChildViewById(rootView, id);
      if (llTipoNumero == null) {
        break missingId;
      }

      id = R.id.ll_tipo_texto;
      LinearLayout llTipoTexto = ViewBindings.findChildViewById(rootView, id);
      if (llTipoTexto == null) {
        break missingId;
      }

      id = R.id.spinner_tipo_data;
      Spinner spinnerTipoData = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoData == null) {
        break missingId;
      }

      id = R.id.spinner_tipo_numero;
      Spinner spinnerTipoNumero = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoNumero == null) {
        break missingId;
      }

      id = R.id.spinner_tipo_texto;
      Spinner spinnerTipoTexto = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoTexto == null) {
        break missingId;
      }

      // R.id.toolbar is the same app-wide id the list bindings require, so this layout's Toolbar
      // must keep that id for bind to succeed.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_and_data;
      AppCompatTextView tvAndData = ViewBindings.findChildViewById(rootView, id);
      if (tvAndData == null) {
        break missingId;
      }

      id = R.id.tv_and_numero;
      AppCompatTextView tvAndNumero = ViewBindings.findChildViewById(rootView, id);
      if (tvAndNumero == null) {
        break missingId;
      }

      // Reaching this line means all sixteen lookups returned non-null; only now is the root cast
      // to RelativeLayout, so a root of another type throws ClassCastException here.
      return new SelectFieldsPersonalizadosForFilterBinding((RelativeLayout) rootView, etTipoData1,
          etTipoData2, etTipoNumero1, etTipoNumero2, etTipoTexto, lblProximo, linearProximo,
          llTipoData, llTipoNumero, llTipoTexto, spinnerTipoData, spinnerTipoNumero,
          spinnerTipoTexto, toolbar, tvAndData, tvAndNumero);
    }
    // Example: if only tv_and_numero is missing, every earlier lookup passes, id ends as
    // R.id.tv_and_numero, and the message ends with its package:id/tv_and_numero name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectFieldsPersonalizadosForFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFieldsPersonalizadosForFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; with attachToParent true it must be
    // non-null because the root is added by parent.addView.
    View root = inflater.inflate(R.layout.activity_select_fields_personalizados_for_filter, parent, false);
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
