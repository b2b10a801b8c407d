package app.adapter.listener;

/**
 * Reports a block of count consecutive items starting at a global adapter position.
 */
public interface ItemRangeListener {
    /**
     * Called when the items got inserted somewhere.
     *
     * @param position the global adapter position
     * @param count    the count of items inserted
     */
    void onItemsInserted(int position, int count);

    /**
     * Called when the items got removed.
     *
     * @param position the global adapter position
     * @param count    the count of items removed
     */
    void onItemsRemoved(int position, int count);
}
