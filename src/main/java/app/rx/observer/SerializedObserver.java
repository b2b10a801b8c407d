package app.rx.observer;

import ea.o_2;
import ta.a_2;
import ta.g_2;

/**
 * Lets at most one thread call downstream at a time. Calls arriving during an emission are queued
 * and replayed by the emitting thread.
 */
public final class SerializedObserver<T> implements o_2<T>, ha.b {
  final o_2<? super T> downstream;
  final boolean delayError;

  ha.b upstream;

  /**
   * emitting and queue are read and written only while holding this.
   */
  boolean emitting;
  a_2<Object> queue;

  /**
   * Volatile so the checks before the lock can skip terminated calls cheaply.
   */
  volatile boolean done;

  public SerializedObserver(o_2<? super T> actual) {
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
  public SerializedObserver(o_2<? super T> actual, boolean delayError) {
    this.downstream = actual;
    this.delayError = delayError;
  }

  @Override
  public void onSubscribe(ha.b s) {
    if (ka.b.validate(this.upstream, s)) {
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
        a_2<Object> q = queue;
        if (q == null) {
          q = new a_2<Object>(4);
          queue = q;
        }
        q.b(g_2.next(t));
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
    // Errors after termination go to va.a_2.r, never downstream.
    if (done) {
      va.a_2.r(e);
      return;
    }
    boolean reportError;
    synchronized (this) {
      if (done) {
        reportError = true;
      } else {
        if (emitting) {
          done = true;
          a_2<Object> q = queue;
          if (q == null) {
            q = new a_2<Object>(4);
            queue = q;
          }
          Object err = g_2.error(e);
          // With delayError the error follows already queued values. Otherwise it is placed with
          // q.c.
          if (delayError) {
            q.b(err);
          } else {
            q.c(err);
          }
          return;
        }

        done = true;
        emitting = true;
        reportError = false;
      }
    }

    if (reportError) {
      va.a_2.r(e);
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
        a_2<Object> q = queue;
        if (q == null) {
          q = new a_2<Object>(4);
          queue = q;
        }
        q.b(g_2.complete());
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
      a_2<Object> q;

      synchronized (this) {
        q = queue;
        if (q == null) {
          emitting = false;
          return;
        }
        queue = null;
      }

      // A true result ends draining and leaves emitting set, so later calls only queue.
      if (q.a(downstream)) {
        return;
      }
    }
  }
}
