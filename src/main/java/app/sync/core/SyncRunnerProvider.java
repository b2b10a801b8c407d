/*
 * Builds SyncRunner instances from four injected providers, one for each SyncRunner constructor
 * argument. get pulls a value from each provider on every call and passes the values through
 * newInstance, which can also be called directly with plain values; create only wraps the
 * providers.
 */
package app.sync.core;

import app.store.DataStore;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import app.inject.Factory;

import app.concurrent.MainThreadExecutor;

public final class SyncRunnerProvider implements Factory<SyncRunner> {
  private final Provider<Executor> executorProvider;

  private final Provider<DataStore> storeProvider;

  private final Provider<SyncProcessor> processorProvider;

  private final Provider<MainThreadExecutor> dispatcherProvider;

  public SyncRunnerProvider(Provider<Executor> executorProvider,
      Provider<DataStore> storeProvider, Provider<SyncProcessor> processorProvider,
      Provider<MainThreadExecutor> dispatcherProvider) {
    this.executorProvider = executorProvider;
    this.storeProvider = storeProvider;
    this.processorProvider = processorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static SyncRunnerProvider create(Provider<Executor> executorProvider,
      Provider<DataStore> storeProvider, Provider<SyncProcessor> processorProvider,
      Provider<MainThreadExecutor> dispatcherProvider) {
    return new SyncRunnerProvider(executorProvider, storeProvider, processorProvider, dispatcherProvider);
  }

  public static SyncRunner newInstance(Executor executor, DataStore store,
      SyncProcessor processor, MainThreadExecutor dispatcher) {
    return new SyncRunner(executor, store, processor, dispatcher);
  }

  @Override
  public SyncRunner get() {
    // Every call yields a new SyncRunner; only its dependencies may be shared, depending on how
    // the providers are scoped.
    return newInstance(executorProvider.get(), storeProvider.get(), processorProvider.get(), dispatcherProvider.get());
  }
}
