/*
 * Processes every stored sync item. start hands dispatchProcessing to the injected executor, which
 * passes processItems on to the main-thread executor. processItems loads the items from the store
 * and gives each one to the processor with a fixed argument of 1.
 */
package app.sync.core;

import app.store.DataStore;

import java.util.concurrent.Executor;

import javax.inject.Inject;

import app.model.SyncItem;

import app.concurrent.MainThreadExecutor;

public class SyncRunner {

  private final Executor executor;

  private final DataStore store;

  private final SyncProcessor processor;

  private final MainThreadExecutor dispatcher;

  @Inject
  SyncRunner(Executor executor,
      DataStore store,
      SyncProcessor processor,
      MainThreadExecutor dispatcher) {
    this.executor = executor;
    this.store = store;
    this.processor = processor;
    this.dispatcher = dispatcher;
  }

  private Object processItems() {
    for (SyncItem item : store.loadItems()) {
      processor.process(item, 1);
    }
    return null;
  }

  private void dispatchProcessing() {
    dispatcher.run(this::processItems);
  }

  public void start() {
    executor.execute(this::dispatchProcessing);
  }
}
