package app.rx.observer;

import ea.d_2;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposableObserver implements d_2, ha.b {

  /**
   * Holds the subscription. Disposal replaces it with the ka.b.DISPOSED marker.
   */
  final AtomicReference<ha.b> upstream = new AtomicReference<>();

  @Override
  public final void dispose() {
    ka.b.dispose(upstream);
  }

  @Override
  public final boolean isDisposed() {
    return upstream.get() == ka.b.DISPOSED;
  }

  @Override
  public final void onSubscribe(ha.b d) {
    // onStart runs only when ta.d_2.c accepts d.
    if (ta.d_2.c(upstream, d, getClass())) {
      onStart();
    }
  }

  protected void onStart() {}
}
