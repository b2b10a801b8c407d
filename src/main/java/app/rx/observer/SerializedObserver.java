package app.rx.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Lets at most one thread call downstream at a time. Calls arriving during an emission are queued
 * and replayed by the emitting thread.
 */
public final class SerializedObserver<T> implements Observer<T>, Disposable {
  final Observer<? super T> downstream;
  final boolean delayError;

  Disposable upstream;

  /**
   * emitting and queue are read and written only while holding this.
   */
  boolean emitting;
  AppendOnlyLinkedArrayList<Object> queue;

  /**
   * Volatile so the checks before the lock can skip terminated calls cheaply.
   */
  volatile boolean done;

  public SerializedObserver(Observer<? super T> actual) {
    this(actual, false);
  }

  /**
   * Construct a SerializedObserver by wrapping the given actual Observer and optionally
   * delaying the errors till all regular values have been emitted
   * from the internal buffer.
   *
   * @param actual the actual Observer to wrap
   * @param delayError if true, errors are emitted after regular values have been emitted
   */
  public SerializedObserver(Observer<? super T> actual, boolean delayError) {
    this.downstream = actual;
    this.delayError = delayError;
  }

  @Override
  public void onSubscribe(Disposable s) {
    if (DisposableHelper.validate(this.upstream, s)) {
      this.upstream = s;

      downstream.onSubscribe(this);
    }
  }

  @Override
  public void onNext(T t) {
    if (done) {
      return;
    }
    // A null value disposes upstream and is turned into an error.
    if (t == null) {
      upstream.dispose();
      onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
      return;
    }
    synchronized (this) {
      if (done) {
        return;
      }
      // Another emission is in progress, so the value is queued for that thread to drain.
      if (emitting) {
        AppendOnlyLinkedArrayList<Object> q = queue;
        if (q == null) {
          q = new AppendOnlyLinkedArrayList<Object>(4);
          queue = q;
        }
        q.add(NotificationLite.next(t));
        return;
      }

      emitting = true;
    }

    // Called outside the lock. A reentrant call from downstream sees emitting set and queues
    // instead of recursing.
    downstream.onNext(t);

    drainLoop();
  }

  @Override
  public void onError(Throwable e) {
    // Errors after termination go to RxJavaPlugins.onError, never downstream.
    if (done) {
      RxJavaPlugins.onError(e);
      return;
    }
    boolean reportError;
    synchronized (this) {
      if (done) {
        reportError = true;
      } else {
        if (emitting) {
          done = true;
          AppendOnlyLinkedArrayList<Object> q = queue;
          if (q == null) {
            q = new AppendOnlyLinkedArrayList<Object>(4);
            queue = q;
          }
          Object err = NotificationLite.error(e);
          // With delayError the error follows already queued values. Otherwise it is placed with
          // q.setFirst.
          if (delayError) {
            q.add(err);
          } else {
            q.setFirst(err);
          }
          return;
        }

        done = true;
        emitting = true;
        reportError = false;
      }
    }

    if (reportError) {
      RxJavaPlugins.onError(e);
      return;
    }

    downstream.onError(e);
  }

  @Override
  public void onComplete() {
    if (done) {
      return;
    }
    synchronized (this) {
      if (done) {
        return;
      }
      // done stays false here. The completion is only queued until the drain delivers it.
      if (emitting) {
        AppendOnlyLinkedArrayList<Object> q = queue;
        if (q == null) {
          q = new AppendOnlyLinkedArrayList<Object>(4);
          queue = q;
        }
        q.add(NotificationLite.complete());
        return;
      }

      done = true;
      emitting = true;
    }

    downstream.onComplete();
    // no need to loop because this onComplete is the last
  }

  @Override
  public void dispose() {
    upstream.dispose();
  }

  @Override
  public boolean isDisposed() {
    return upstream.isDisposed();
  }

  /**
   * The queue is swapped out under the lock and drained outside it. emitting is cleared only when
   * no queue is left, so values queued meanwhile are not lost.
   */
  void drainLoop() {
    for (;;) {
      AppendOnlyLinkedArrayList<Object> q;

      synchronized (this) {
        q = queue;
        if (q == null) {
          emitting = false;
          return;
        }
        queue = null;
      }

      // A true result ends draining and leaves emitting set, so later calls only queue.
      if (q.accept(downstream)) {
        return;
      }
    }
  }
}
