package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

/**
 * One action of the login graph with its arguments, as the Safe Args directions classes return it.
 */
final class ArgDirections implements NavDirections {
  private final int actionId;
  private final Bundle arguments;

  ArgDirections(int actionId, @NonNull Bundle arguments) {
    this.actionId = actionId;
    this.arguments = arguments;
  }

  @Override
  public int getActionId() {
    return actionId;
  }

  @Override
  @NonNull
  public Bundle getArguments() {
    return arguments;
  }
}
