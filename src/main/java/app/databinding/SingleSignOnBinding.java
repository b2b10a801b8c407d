/*
 * Binds the fragment_single_sign_on layout, rooted at a ConstraintLayout, and exposes its login
 * button and text field. inflate builds the tree and passes the root to bind, which requires four
 * ids in order and throws a NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Only the three-argument inflate exists here, so callers always state the parent and whether to
 * attach.
 */
public final class SingleSignOnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final TextInputEditText editLoginSso;

  private SingleSignOnBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLogin,
      @NonNull TextInputEditText editLoginSso,
      @NonNull TextInputLayout inputLoginSso,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.editLoginSso = editLoginSso;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleSignOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_single_sign_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSignOnBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.edit_login_sso;
      TextInputEditText editLoginSso = ViewBindings.findChildViewById(rootView, id);
      if (editLoginSso == null) {
        break missingId;
      }

      id = R.id.input_login_sso;
      TextInputLayout inputLoginSso = ViewBindings.findChildViewById(rootView, id);
      if (inputLoginSso == null) {
        break missingId;
      }

      // The layout's title view carries this id, or binding fails here.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SingleSignOnBinding((ConstraintLayout) rootView, btnLogin, editLoginSso,
          inputLoginSso, title);
    }
    // id still holds the lookup that broke out of the block, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
