package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.calnerio.checkmob.R;

/**
 * Safe Args directions from loginFragment in the login graph (res/xml/nav_login.xml), written by
 * hand with only the members the code uses.
 */
public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  /** Opens singleSignOnFragment; code may be null (nothing to register yet). */
  @NonNull
  public static NavDirections actionLoginFragmentToSingleSignOnFragment(@Nullable String code) {
    Bundle arguments = new Bundle();
    arguments.putString("code", code);
    return new ArgDirections(R.id.action_loginFragment_to_singleSignOnFragment, arguments);
  }
}
