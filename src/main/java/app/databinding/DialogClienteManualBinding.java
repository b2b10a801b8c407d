/*
 * Builds a typed handle over the dialog_cliente_manual layout, whose root is a RelativeLayout
 * holding an EditText and a TextInputLayout. Callers either inflate through one of the two inflate
 * overloads or pass an existing view to bind. Every path funnels into bind, which verifies both
 * children and fails before any object is created if one of them is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogClienteManualBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editNovoCliente;

  @NonNull
  public final TextInputLayout inputNovoCliente;

  private DialogClienteManualBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editNovoCliente, @NonNull TextInputLayout inputNovoCliente) {
    this.rootView = rootView;
    this.editNovoCliente = editNovoCliente;
    this.inputNovoCliente = inputNovoCliente;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClienteManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, so the returned view is the layout root. When
   * attachToParent is true, the root is added to parent afterwards, which requires a non-null
   * parent.
   */
  @NonNull
  public static DialogClienteManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cliente_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClienteManualBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so after a break it names the failed lookup; for
    // example, it holds input_novo_cliente when only the edit text was found.
    int id;
    missingId: {
      id = R.id.edit_novo_cliente;
      EditText editNovoCliente = ViewBindings.findChildViewById(rootView, id);
      if (editNovoCliente == null) {
        break missingId;
      }

      id = R.id.input_novo_cliente;
      TextInputLayout inputNovoCliente = ViewBindings.findChildViewById(rootView, id);
      if (inputNovoCliente == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-id error.
      return new DialogClienteManualBinding((RelativeLayout) rootView, editNovoCliente,
          inputNovoCliente);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
