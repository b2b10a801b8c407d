package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calnerio.checkmob.R;

/**
 * Safe Args directions from singleSignOnFragment in the login graph (res/xml/nav_login.xml),
 * written by hand with only the members the code uses.
 */
public class SingleSignOnFragmentDirections {
  private SingleSignOnFragmentDirections() {
  }

  /** Opens webViewFragment on the given sign-in page. */
  @NonNull
  public static NavDirections actionSingleSignOnFragmentToWebViewFragment(@NonNull String url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
    }
    Bundle arguments = new Bundle();
    arguments.putString("url", url);
    return new ArgDirections(R.id.action_singleSignOnFragment_to_webViewFragment, arguments);
  }
}
