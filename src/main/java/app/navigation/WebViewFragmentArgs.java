package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Safe Args arguments of webViewFragment (res/xml/nav_login.xml), written by hand with only the
 * members the code uses.
 */
public class WebViewFragmentArgs {
  @NonNull
  private final String url;

  private WebViewFragmentArgs(@NonNull String url) {
    this.url = url;
  }

  /** Reads "url", which must be present and non-null. */
  @NonNull
  public static WebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("url")) {
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    String url = bundle.getString("url");
    if (url == null) {
      throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
    }
    return new WebViewFragmentArgs(url);
  }

  @NonNull
  public String getUrl() {
    return url;
  }
}
