/*
 * Keeps a single fixed int constant available as a named field.
 */
package app.resources;

@SuppressWarnings("all")
public final class StyleIds {
	public static final int styleDialog = 2131952763;
}
