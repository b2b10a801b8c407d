/*
 * Callback taking two non-null values of possibly different types.
 */
package app.util2;

import androidx.annotation.NonNull;

public interface PairConsumer<T, U> {

	void accept(@NonNull T first, @NonNull U second);
}
