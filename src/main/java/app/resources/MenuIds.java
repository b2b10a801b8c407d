/*
 * Holds a single fixed int constant that callers refer to by name.
 */
package app.resources;

@SuppressWarnings("all")
public final class MenuIds {
	public static final int menuMain = 2131297414;
}
