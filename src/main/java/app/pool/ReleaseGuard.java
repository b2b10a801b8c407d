/*
 * Records whether its owner has been released, and throwIfReleased throws IllegalStateException
 * once it has. Only code in app.pool can flip the flag, because setReleased is package-private and
 * the constructor is private.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
  private ReleaseGuard() {}

  @NonNull
  public static ReleaseGuard create() {
    return new ReleasableState();
  }

  abstract void setReleased(boolean released);

  public abstract void throwIfReleased();

  private static class ReleasableState extends ReleaseGuard{
    /**
     * volatile so that a flag written by a thread releasing the object is seen by a thread that
     * checks it.
     */
    private volatile boolean released;

    @Override
    public void setReleased(boolean isReleased) {
      released = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
