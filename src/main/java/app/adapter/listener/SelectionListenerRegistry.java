package app.adapter.listener;

import v8.a_2;

/**
 * Lets a_2 listeners be added and later removed.
 */
public interface SelectionListenerRegistry {
    /**
     * Adds a listener.
     *
     * @param semantics the listener to add.
     */
    void addListener(a_2 semantics);

    /**
     * Removes a listener.
     *
     * @param semantics the listener to remove.
     */
    void removeListener(a_2 semantics);
}
