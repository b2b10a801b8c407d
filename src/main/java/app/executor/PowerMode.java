/*
 * Two power modes passed to executor factories when creating executors.
 */
package app.executor;

public enum PowerMode {

	LOW_POWER,
	HIGH_SPEED;
}
