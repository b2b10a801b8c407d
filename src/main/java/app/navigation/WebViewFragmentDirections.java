package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.calnerio.checkmob.R;

/**
 * Safe Args directions from webViewFragment in the login graph (res/xml/nav_login.xml), written by
 * hand with only the members the code uses.
 */
public class WebViewFragmentDirections {
  private WebViewFragmentDirections() {
  }

  /** Goes back to singleSignOnFragment with the sign-in code taken from the page URL. */
  @NonNull
  public static NavDirections actionWebViewFragmentToSingleSignOnFragment(@Nullable String code) {
    Bundle arguments = new Bundle();
    arguments.putString("code", code);
    return new ArgDirections(R.id.action_webViewFragment_to_singleSignOnFragment, arguments);
  }
}
