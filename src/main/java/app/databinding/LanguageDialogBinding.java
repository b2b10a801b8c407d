/*
 * Inflates and binds the dialog_language layout, whose root is a LinearLayout holding three
 * language radio buttons and a header text. The inflate overloads lead to bind. bind requires all
 * four children and throws, naming the first missing id. Each child is stored twice, under its
 * id-based name and under a descriptive alias that points to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class LanguageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbEn;

  @NonNull
  public final AppCompatRadioButton rbPt;

  @NonNull
  public final AppCompatRadioButton rbSp;

  @NonNull
  public final AppCompatTextView tvCabecIdioma;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatRadioButton portugueseRadio;

  @NonNull
  public final AppCompatRadioButton englishRadio;

  @NonNull
  public final AppCompatRadioButton spanishRadio;

  /**
   * headerText, portugueseRadio, englishRadio and spanishRadio are the same view objects as
   * tvCabecIdioma, rbPt, rbEn and rbSp. Checking or labelling one name changes what the other
   * sees.
   */
  private LanguageDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatRadioButton rbEn,
      @NonNull AppCompatRadioButton rbPt, @NonNull AppCompatRadioButton rbSp,
      @NonNull AppCompatTextView tvCabecIdioma) {
    this.rootView = rootView;
    this.rbEn = rbEn;
    this.rbPt = rbPt;
    this.rbSp = rbSp;
    this.tvCabecIdioma = tvCabecIdioma;
    this.headerText = tvCabecIdioma;
    this.portugueseRadio = rbPt;
    this.englishRadio = rbEn;
    this.spanishRadio = rbSp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root is returned without parent-generated layout params
    // and not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the dialog root itself. Attachment, if
    // requested, is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
    int id;
    missingId: {
      // Order matters only for the error message. If rbPt and tvCabecIdioma are both missing, the
      // message names rbPt, because the lookup of rbPt fails first and leaves the block.
      id = R.id.rbEn;
      AppCompatRadioButton rbEn = ViewBindings.findChildViewById(rootView, id);
      if (rbEn == null) {
        break missingId;
      }

      id = R.id.rbPt;
      AppCompatRadioButton rbPt = ViewBindings.findChildViewById(rootView, id);
      if (rbPt == null) {
        break missingId;
      }

      id = R.id.rbSp;
      AppCompatRadioButton rbSp = ViewBindings.findChildViewById(rootView, id);
      if (rbSp == null) {
        break missingId;
      }

      id = R.id.tvCabecIdioma;
      AppCompatTextView tvCabecIdioma = ViewBindings.findChildViewById(rootView, id);
      if (tvCabecIdioma == null) {
        break missingId;
      }

      // The LinearLayout cast is applied after the lookups. A different root class fails with
      // ClassCastException rather than the missing-view NullPointerException.
      return new LanguageDialogBinding((LinearLayout) rootView, rbEn, rbPt, rbSp, tvCabecIdioma);
    }
    // id holds the failed lookup's resource id, which getResourceName resolves to the full name
    // shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
