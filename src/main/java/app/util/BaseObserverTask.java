package app.util;

import reactive.Emitter;
import reactive.Observable;
import reactive.Observer;
import reactive.Source;

import scheduler.MainThreadSchedulers;

import disposable.Disposable;

import schedulers.Schedulers;

/**
 * Runs produce on the io scheduler and forwards subscribe, error and completion to subclasses.
 * Values emitted through onNext are discarded, so results must be kept by the subclass itself.
 */
public abstract class BaseObserverTask<T> {
  public static Source defaultScheduler = MainThreadSchedulers.mainThread();
  private Source scheduler;

  static {
    Schedulers.ioScheduler();
    Schedulers.initialize();
  }

  /**
   * Callbacks are observed on this scheduler, for example defaultScheduler for the main thread.
   */
  protected BaseObserverTask(Source scheduler) {
    this.scheduler = scheduler;
  }

  public void execute() {
    Observable
      .create(this::produce)
      .subscribeOn(Schedulers.ioScheduler())
      .observeOn(scheduler)
      .subscribe(
        new Observer<T>() {
          @Override
          public void onSubscribe(Disposable d) {
            BaseObserverTask.this.onSubscribe2(d);
          }

          @Override
          public void onNext(T t) {
          }

          @Override
          public void onError(Throwable e) {
            BaseObserverTask.this.onError2(e);
          }

          @Override
          public void onComplete() {
            BaseObserverTask.this.onComplete2();
          }
        }
      );
  }

  protected abstract void produce(Emitter<T> emitter);

  protected abstract void onSubscribe2(Disposable d);

  protected abstract void onError2(Throwable e);

  protected abstract void onComplete2();
}
