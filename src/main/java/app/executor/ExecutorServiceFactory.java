package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Lets callers choose how executors are built.
 */
public interface ExecutorServiceFactory {

	/**
	 * Creates an instance of an {@link ExecutorService}.
	 *
	 * @param threadFactory thread factory to use in the executor
	 * @param powerMode power mode for the executor
	 */
	ExecutorService create(ThreadFactory threadFactory, PowerMode powerMode);
}
