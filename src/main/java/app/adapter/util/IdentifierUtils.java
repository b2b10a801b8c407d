package app.adapter.util;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.mikepenz.fastadapter.IIdentifyable;

/**
 * IdentifierUtils is a helper class to ensure unique identifiers.
 */
public class IdentifierUtils {

    /* ---------------------------------------------------
     * Initializing Identifier helper
     * --------------------------------------------------- */

    private static final AtomicLong nextId = new AtomicLong(9000000000000000000L);

    /**
     * Sets an identifier on the provided item if it has none
     *
     * @param item The item to set a valid identifier to
     */
    public static <T extends IIdentifyable> T ensureIdentifier(@NonNull T item) {
        if (item.getIdentifier() == -1)
            item.withIdentifier(nextId.incrementAndGet());
        return item;
    }

    /**
     * Sets identifiers on the provided items that have none
     *
     * @param items The items to set a valid identifier to
     */
    public static <T extends IIdentifyable> List<T> ensureIdentifiers(@NonNull List<T> items) {
        // The list is changed in place and the same list is returned.
        for (T item : items) {
            ensureIdentifier(item);
        }
        return items;
    }

    /**
     * Sets identifiers on the provided items that have none
     *
     * @param items The items to set a valid identifier to
     */
    public static <T extends IIdentifyable> T[] ensureIdentifiers(@NonNull T ... items) {
        // The array is changed in place and the same array is returned.
        for (T item : items) {
            ensureIdentifier(item);
        }
        return items;
    }
}
