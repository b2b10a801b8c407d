/*
 * Runs a subclass's produce step on the RxJava io scheduler and reports its lifecycle on the
 * scheduler given to the constructor. execute wires produce into an Observable and forwards
 * subscription, error and completion to the abstract hooks.
 */
package app.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

public abstract class BaseObserverTask<T> {
  /**
   * The Android main-thread scheduler, ready to pass to the constructor.
   */
  public static Scheduler defaultScheduler = AndroidSchedulers.mainThread();
  private Scheduler scheduler;

  static {
    Schedulers.io();
    Schedulers.start();
  }

  protected BaseObserverTask(Scheduler scheduler) {
    this.scheduler = scheduler;
  }

  public void execute() {
    Observable
      .create(this::produce)
      .subscribeOn(Schedulers.io())
      .observeOn(scheduler)
      .subscribe(
        new Observer<T>() {
          @Override
          public void onSubscribe(Disposable d) {
            BaseObserverTask.this.onSubscribe(d);
          }

          @Override
          public void onNext(T t) {
          }

          @Override
          public void onError(Throwable e) {
            BaseObserverTask.this.onError(e);
          }

          @Override
          public void onComplete() {
            BaseObserverTask.this.onComplete();
          }
        }
      );
  }

  /**
   * Runs on an io thread; the emitter must signal onComplete or onError for the matching hook to
   * run.
   */
  protected abstract void produce(ObservableEmitter<T> emitter);

  protected abstract void onSubscribe(Disposable d);

  protected abstract void onError(Throwable e);

  protected abstract void onComplete();
}
