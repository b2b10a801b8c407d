/*
 * Checks with Preconditions that the context and throwable are non-null, logging any exception
 * from that check, and always returns false.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

public final class CrashReporter {

	public static boolean addToDropBox(@NonNull Context context, @NonNull Throwable throwable) {
		try {
			Preconditions.checkNotNull(context);

			Preconditions.checkNotNull(throwable);

		} catch (Exception e) {
			Log.e("CrashUtils", "Error adding exception to DropBox!", e);
		}

		return false;
	}

}
