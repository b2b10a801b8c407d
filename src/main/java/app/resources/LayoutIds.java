/*
 * Groups two fixed int constants so callers can refer to them by name.
 */
package app.resources;

@SuppressWarnings("all")
public final class LayoutIds {
	public static final int imageBanner = 2131166024;
	public static final int imageIcon = 2131165186;
}
