/*
 * Describes one named setting whose identity is its string key alone, carrying an optional default
 * and an Updater that feeds the key bytes plus a value into a MessageDigest. ofKey and ofDefault
 * share an updater that ignores its input, so their values never change a digest; create takes a
 * custom one. Options stores values against these objects and calls update for each entry.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Key;

public final class Option<T> {

	/**
	 * Shared by all options made without an updater; it reads nothing, so one instance serves
	 * every value type.
	 */
	private static final Updater<Object> emptyUpdater = new Updater<Object>() {
		@Override
		public void update(@NonNull byte[] keyBytes, @NonNull Object value,
						   @NonNull MessageDigest messageDigest) {
			// Do nothing.
		}
	};

	private final T defaultValue;
	private final Updater<T> updater;
	private final String key;
	private volatile byte[] keyBytes;

	@NonNull
	public static <T> Option<T> create(@NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
		return new Option<>(key, defaultValue, updater);
	}

	@NonNull
	private static <T> Updater<T> noOpUpdater() {
		// The unchecked cast holds because the shared updater never reads its value argument.
		@SuppressWarnings("unchecked") final Updater<T> result = (Updater<T>) emptyUpdater;
		return result;
	}

	@NonNull
	private byte[] getKeyBytes() {
		// Encoded with Key.CHARSET once and cached; racing first calls merely encode twice.
		if (keyBytes == null) {
			keyBytes = key.getBytes(Key.CHARSET);
		}
		return keyBytes;
	}

	private Option(@NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
		// Glide's Preconditions throw on an empty key or a null updater, so construction fails at
		// once rather than at digest time.
		this.key = Preconditions.checkNotEmpty(key);
		this.defaultValue = defaultValue;
		this.updater = Preconditions.checkNotNull(updater);
	}

	@NonNull
	public static <T> Option<T> ofKey(@NonNull String key) {
		return new Option<>(key, null, Option.<T>noOpUpdater());
	}

	@NonNull
	public static <T> Option<T> ofDefault(@NonNull String key, @NonNull T defaultValue) {
		return new Option<T>(key, defaultValue, Option.<T>noOpUpdater());
	}

	@Nullable
	public T getDefaultValue() {
		return defaultValue;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object o) {
		if (o instanceof Option) {
			Option<?> other = (Option<?>) o;
			return key.equals(other.key);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "Option{" +
				"key='" + key + '\'' +
				'}';
	}

	public void update(@NonNull T digest, @NonNull MessageDigest messageDigest) {
		updater.update(getKeyBytes(), digest, messageDigest);
	}

	public interface Updater<T> {
		void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
	}
}
