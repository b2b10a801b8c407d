/*
 * Exposes one fixed int constant under a readable field name.
 */
package app.resources;

@SuppressWarnings("all")
public final class StringIds {
	public static final int titleText = 2131100343;
}
