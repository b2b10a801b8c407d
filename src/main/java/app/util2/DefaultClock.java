/*
 * Singleton Clock backed by the system: wall time, monotonic nanoTime, and
 * SystemClock.elapsedRealtime counting since boot including sleep. The private constructor leaves
 * getInstance as the only access.
 */
package app.util2;

import android.os.SystemClock;

import androidx.annotation.NonNull;

public class DefaultClock implements Clock {

	private static final DefaultClock instance = new DefaultClock();

	@Override
	public final long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public final long nanoTime() {
		return System.nanoTime();
	}

	@Override
	public final long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	private DefaultClock() {
	}

	@NonNull
	public static Clock getInstance() {
		return instance;
	}
}
