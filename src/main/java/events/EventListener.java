/*
 * Callback that receives an Event<T> through onEvent.
 */
package events;

public interface EventListener<T> {
    void onEvent(Event<T> event);
}
