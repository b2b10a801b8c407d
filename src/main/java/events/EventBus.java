/*
 * Declares how listeners subscribe to events of a given class, optionally with an Executor.
 */
package events;

import java.util.concurrent.Executor;

public interface EventBus {
    <T> void subscribe(Class<T> cls, Executor executor, EventListener<? super T> eventListener);

    <T> void subscribeDefault(Class<T> cls, EventListener<? super T> eventListener);
}
