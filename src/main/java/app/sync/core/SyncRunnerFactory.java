/*
 * Builds SyncManager instances, not SyncRunner, from nine injected providers. get asks each
 * provider for one value and passes the values in constructor order to newInstance. create and
 * newInstance are static entry points for callers that already hold the providers or the plain
 * values.
 */
package app.sync.core;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import app.repository.SegmentRepository;

import app.inject.Factory;

import app.store.DataStore;
import app.store.SettingsStore;
import app.concurrent.MainThreadExecutor;
import app.helper.RepositoryHelper;

public final class SyncRunnerFactory implements Factory<SyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SegmentRepository> serviceProvider;

  private final Provider<DataStore> dataProvider;

  private final Provider<SyncProcessor> agentProvider;

  private final Provider<Executor> taskProvider;

  private final Provider<MainThreadExecutor> taskProvider2;

  private final Provider<RepositoryHelper> repositoryHelperProvider;

  /**
   * A second provider of the same RepositoryHelper type feeds the eighth constructor argument, so
   * swapping it with repositoryHelperProvider still compiles but changes which helper lands in
   * which position.
   */
  private final Provider<RepositoryHelper> RepositoryHelperProvider;

  private final Provider<SettingsStore> storageProvider;

  public SyncRunnerFactory(Provider<Context> contextProvider,
      Provider<SegmentRepository> serviceProvider, Provider<DataStore> dataProvider,
      Provider<SyncProcessor> agentProvider, Provider<Executor> taskProvider,
      Provider<MainThreadExecutor> taskProvider2, Provider<RepositoryHelper> repositoryHelperProvider,
      Provider<RepositoryHelper> RepositoryHelperProvider,
      Provider<SettingsStore> storageProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.dataProvider = dataProvider;
    this.agentProvider = agentProvider;
    this.taskProvider = taskProvider;
    this.taskProvider2 = taskProvider2;
    this.repositoryHelperProvider = repositoryHelperProvider;
    this.RepositoryHelperProvider = RepositoryHelperProvider;
    this.storageProvider = storageProvider;
  }

  public static SyncRunnerFactory create(Provider<Context> contextProvider,
      Provider<SegmentRepository> serviceProvider, Provider<DataStore> dataProvider,
      Provider<SyncProcessor> agentProvider, Provider<Executor> taskProvider,
      Provider<MainThreadExecutor> taskProvider2, Provider<RepositoryHelper> repositoryHelperProvider,
      Provider<RepositoryHelper> RepositoryHelperProvider,
      Provider<SettingsStore> storageProvider) {
    return new SyncRunnerFactory(contextProvider, serviceProvider, dataProvider, agentProvider, taskProvider, taskProvider2, repositoryHelperProvider, RepositoryHelperProvider, storageProvider);
  }

  /**
   * The argument order must match the SyncManager constructor exactly; the two RepositoryHelper
   * parameters share a type, so a wrong order there is not caught by the compiler.
   */
  public static SyncManager newInstance(Context context, SegmentRepository service, DataStore data,
      SyncProcessor agent, Executor task, MainThreadExecutor task2,
      RepositoryHelper repositoryHelper, RepositoryHelper repositoryHelper2, SettingsStore storage) {
    return new SyncManager(context, service, data, agent, task, task2, repositoryHelper, repositoryHelper2, storage);
  }

  @Override
  public SyncManager get() {
    // Each call asks every provider once, so whether the manager gets shared or fresh dependencies
    // depends on how those providers are scoped.
    return newInstance(contextProvider.get(), serviceProvider.get(), dataProvider.get(), agentProvider.get(), taskProvider.get(), taskProvider2.get(), repositoryHelperProvider.get(), RepositoryHelperProvider.get(), storageProvider.get());
  }
}
