/*
 * Time source abstraction giving wall-clock, nanosecond and elapsed-since-boot readings.
 */
package app.util2;

public interface Clock {

	long currentTimeMillis();

	long nanoTime();

	long elapsedRealtime();

}
