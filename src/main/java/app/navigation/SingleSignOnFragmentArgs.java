package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Safe Args arguments of singleSignOnFragment (res/xml/nav_login.xml), written by hand with only
 * the members the code uses.
 */
public class SingleSignOnFragmentArgs {
  @Nullable
  private final String code;

  private SingleSignOnFragmentArgs(@Nullable String code) {
    this.code = code;
  }

  /** Reads "code"; it is required in the bundle but may be null. */
  @NonNull
  public static SingleSignOnFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(SingleSignOnFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("code")) {
      throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
    }
    return new SingleSignOnFragmentArgs(bundle.getString("code"));
  }

  @Nullable
  public String getCode() {
    return code;
  }
}
