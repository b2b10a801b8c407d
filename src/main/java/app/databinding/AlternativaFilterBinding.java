/*
 * Gives typed access to the views of the activity_select_alternativa_for_filter layout. Either
 * inflate method builds the view tree and passes its root to bind. bind looks up five children by
 * id and returns a holder keeping the root, linearProximo, radioGroup and toolbar, or throws
 * naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class AlternativaFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearProximo;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each stored field is non-null
   * for the life of the holder.
   */
  private AlternativaFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView lblProximo, @NonNull LinearLayout linearProximo,
      @NonNull RadioGroup radioGroup, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvSemResultado) {
    this.rootView = rootView;
    this.linearProximo = linearProximo;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlternativaFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlternativaFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so layout params still come from parent while
    // attaching is decided below; passing attachToParent as true needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_select_alternativa_for_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlternativaFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // For example, if lbl_proximo is found but linear_proximo is not, id already holds
    // R.id.linear_proximo when the break runs, so that id is the one reported.
    missingId: {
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

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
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

      // The cast expects the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new AlternativaFilterBinding((RelativeLayout) rootView, lblProximo, linearProximo,
          radioGroup, toolbar, tvSemResultado);
    }
    // Reached only through a break; getResourceName turns the last assigned id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
