/*
 * Holds option values for one request and acts as a Glide Key: updateDiskCacheKey walks every
 * stored entry and lets each option's updater write it into the digest, while equals and hashCode
 * compare the whole map so equal option sets give equal keys.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
	private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

	@SuppressWarnings("unchecked")
	private static <T> void updateEntry(@NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
		option.update((T) value, messageDigest);
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// ArrayMap keeps entries sorted by key hash, so the digest order follows the options
		// rather than insertion order.
		for (int i = 0; i < values.size(); i++) {
			updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
		}
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T get(@NonNull Option<T> option) {
		// containsKey is checked first so the default applies only to options never put here.
		return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
	}

	public void merge(@NonNull Options other) {
		// The cast selects the SimpleArrayMap overload of putAll; entries from other overwrite
		// those with equal keys in this map.
		values.putAll((SimpleArrayMap<? extends Option<?>, ?>) other.values);
	}

	@NonNull
	public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
		// An equal option, meaning the same key, replaces the earlier value; returning this lets
		// calls chain.
		values.put(option, value);
		return this;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object o) {
		if (o instanceof Options) {
			Options other = (Options) o;
			return values.equals(other.values);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return "Options{" +
				"values=" + values +
				'}';
	}
}
