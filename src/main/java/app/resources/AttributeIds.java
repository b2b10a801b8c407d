/*
 * Holds two zero-valued int flags and two single-element int arrays as shared constants.
 */
package app.resources;

@SuppressWarnings("all")
public final class AttributeIds {
	public static final int flagDefault = 0;
	public static final int flagNone = 0;
	public static final int[] attrsDrawer = {
		2130969664
	};
	public static final int[] attrsToolbar = {
		2130969663
	};
}
