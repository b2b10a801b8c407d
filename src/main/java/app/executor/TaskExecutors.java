/*
 * Holds the process-wide executor factory, which is a single-thread factory. Its executors run
 * tasks one at a time, and the worker thread ends after 60 idle seconds.
 */
package app.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutors {

	private static final ExecutorServiceFactory DEFAULT_FACTORY =
		new SingleThreadExecutorFactory();

	/**
	 * Volatile, so a thread calling getFactory sees the current reference without locking.
	 */
	private static volatile ExecutorServiceFactory executorFactory = DEFAULT_FACTORY;

	public static ExecutorServiceFactory getFactory() {
		return executorFactory;
	}

	private static class SingleThreadExecutorFactory implements ExecutorServiceFactory {

		@Override
		@NonNull
		public ExecutorService create(ThreadFactory threadFactory, PowerMode powerMode) {
			return newExecutor(1, threadFactory, powerMode);
		}

		@NonNull
		public ExecutorService newExecutor(
			int poolSize, ThreadFactory threadFactory, PowerMode powerMode) {
			// Core and maximum size are equal and the queue is unbounded, so extra tasks wait in
			// the queue and no extra threads are created.
			ThreadPoolExecutor executor =
				new ThreadPoolExecutor(
					poolSize,
					poolSize,
					60L,
					TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(),
					threadFactory);
			// Eagerly release resources when not in use
			executor.allowCoreThreadTimeOut(true);
			// The wrapper hides the ThreadPoolExecutor, so callers cannot cast it and change pool
			// sizes.
			return Executors.unconfigurableExecutorService(executor);
		}
	}
}
