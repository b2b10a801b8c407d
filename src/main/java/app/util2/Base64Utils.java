/*
 * Encodes bytes as URL-safe Base64 on one line without padding; null input returns null.
 */
package app.util2;

import android.util.Base64;

import androidx.annotation.NonNull;

public final class Base64Utils {

	@NonNull
	public static String encode(@NonNull byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
	}
}
