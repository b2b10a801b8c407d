/*
 * A base CompletableObserver that keeps its upstream Disposable in an AtomicReference, so that
 * dispose and isDisposed can be called from any thread. The onStart hook runs once a subscription
 * has been accepted, and subclasses supply onComplete and onError.
 */
package app.rx.observer;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposableObserver implements CompletableObserver, Disposable {

  /**
   * Holds the subscription. Disposal replaces it with the DisposableHelper.DISPOSED marker.
   */
  final AtomicReference<Disposable> upstream = new AtomicReference<>();

  @Override
  public final void dispose() {
    DisposableHelper.dispose(upstream);
  }

  @Override
  public final boolean isDisposed() {
    return upstream.get() == DisposableHelper.DISPOSED;
  }

  @Override
  public final void onSubscribe(Disposable d) {
    // onStart runs only when EndConsumerHelper.setOnce accepts d.
    if (EndConsumerHelper.setOnce(upstream, d, getClass())) {
      onStart();
    }
  }

  /**
   * Empty by default. It runs inside onSubscribe, before any terminal event can reach the
   * subclass.
   */
  protected void onStart() {}
}
