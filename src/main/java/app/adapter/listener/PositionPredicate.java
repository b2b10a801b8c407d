package app.adapter.listener;

/**
 * Decides per adapter position whether selection is allowed.
 */
public interface PositionPredicate {

	/**
	 * Called when checking if it is a selectable position
	 * @param position the position to check
	 * @return true if selectable, otherwise false
	 */
	public boolean isSelectable(int position);
}
