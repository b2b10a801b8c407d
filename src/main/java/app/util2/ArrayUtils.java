/*
 * Array helpers: concatenating object arrays into one new array, and linear membership tests on
 * int and object arrays that treat a null array as empty.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.lang.reflect.Array;
import java.util.Arrays;

import app.common.Equality;

public final class ArrayUtils {

	@NonNull
	public static <T> T[] concat(@NonNull T[]... arrays) {
		if (arrays.length == 0) {
			// With no arguments the element type comes from the varargs array's type; for example,
			// String[][] gives String, so an empty String[] is returned.
			return (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), 0);
		}

		int size = 0;

		for (int i = 0; i < arrays.length; ++i) {
			size += arrays[i].length;
		}

		// copyOf keeps the first array's runtime type. For example, {a,b} and {c} give size 3, so
		// the copy is {a,b,null}, and c then lands at offset 2.
		final T[] out = (T[]) Arrays.copyOf(arrays[0], size);
		int offset = arrays[0].length;

		for (int i = 1; i < arrays.length; ++i) {
			final T[] arr = arrays[i];
			final int length = arr.length;

			System.arraycopy(arr, 0, out, offset, length);
			offset += length;
		}
		return out;
	}

	public static boolean contains(@NonNull int[] array, int value) {
		if (array == null) {
			return false;
		}

		for (int arrayValue : array) {
			if (arrayValue == value) {
				return true;
			}
		}
		return false;
	}

	public static <T> boolean containsObject(@NonNull final T[] array, @NonNull final T element) {
		final int size = array != null ? array.length : 0;
		for (int i = 0; i < size; ++i) {
			// Returns true at the first element Equality.areEqual reports as matching.
			if (Equality.areEqual(array[i], element)) {
				return i >= 0;
			}
		}
		return false;
	}
}
