/*
 * Holds three fixed int constants, each exposed as a named static field.
 */
package app.resources;

@SuppressWarnings("all")
public final class ThemeIds {
	public static final int colorPrimary = 2130968582;
	public static final int colorAccent = 2130968839;
	public static final int colorSurface = 2130969614;
}
