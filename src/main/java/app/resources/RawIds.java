/*
 * Declares one fixed int constant that code uses by name.
 */
package app.resources;

@SuppressWarnings("all")
public final class RawIds {
	public static final int rawConfig = 2131493174;
}
