/*
 * Static helpers over g_2 items and a b adapter, with no shared state. Three recursive walks go
 * depth-first through the getSubItems() of e items whose isExpanded() is false, to gather selected
 * identifiers, re-apply a saved selection, or flatten the tree. Two shift functions rebuild
 * position-keyed collections after rows are inserted or removed. updateSelection and getAllItems
 * read rows through the adapter's J method.
 */
package app.adapter.util;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import s7.b;
import s7.e;
import s7.g_2;

public class ItemListUtils {

    /**
     * Collect selected items from the given item and all sub items
     */
    public static void collectSelectedIds(g_2 item, List<String> selected) {
        // Only e items that report isExpanded() false and have sub items are descended into, so
        // children of expanded items are not visited. Identifiers are compared as strings built
        // with String.valueOf.
        if (item instanceof e) {
            e n = (e) item;
            if (!n.isExpanded() && n.getSubItems() != null) {
                for (Object i : n.getSubItems()) {
                    g_2 iItem = (g_2) i;
                    String id = String.valueOf(iItem.getIdentifier());
                    if (iItem.isSelected())
                        selected.add(id);
                    collectSelectedIds(iItem, selected);
                }
            }
        }
    }

    /**
     * Restore the selected items from the given list
     */
    public static void restoreSelection(g_2 item, List<String> selectedIds) {
        // A null selectedIds selects nothing, but the walk still recurses. The walk only sets
        // selection to true and never clears an item that is already selected.
        if (item instanceof e) {
            e n = (e) item;
            if (!n.isExpanded() && n.getSubItems() != null) {
                for (Object i : n.getSubItems()) {
                    g_2 iItem = (g_2) i;
                    String id = String.valueOf(iItem.getIdentifier());
                    if (selectedIds != null && selectedIds.contains(id))
                        iItem.withSetSelected(true);
                    restoreSelection(iItem, selectedIds);
                }
            }
        }
    }

    /**
     * Shifts the complete sparse array if a new element is added or removed
     */
    public static SparseIntArray shiftSparseKeys(SparseIntArray map, int start, int end, int shift) {
        // A new array is returned and the input is left unchanged. Keys outside start..end keep
        // their place. Insert example with start=2, end=10, shift=1: key 2 becomes 3, key 5
        // becomes 6, and key 1 stays. Removal example with start=3, shift=-1: key 3 is dropped and
        // key 4 becomes 3. A shift of 0 puts no in-range key into the result.
        SparseIntArray newMap = new SparseIntArray();
        int length = map.size();
        for (int i = 0; i < length; i++) {
            int key = map.keyAt(i);
            if (key >= start && key <= end) {
                if (shift > 0) {
                    newMap.put(key + shift, map.valueAt(i));
                } else if (shift < 0) {
                    if (key <= start + shift || key > start) {
                        newMap.put(key + shift, map.valueAt(i));
                    }
                }
            } else {
                newMap.put(key, map.valueAt(i));
            }
        }
        return newMap;
    }

    /**
     * Shifts the complete set if a new element is added or removed
     */
    public static SortedSet<Integer> shiftIndices(Set<Integer> items, int start, int end, int shift) {
        // This applies the same rules as shiftSparseKeys to a set of positions and returns a new
        // TreeSet, so iteration is in ascending order. Example with start=3, end=9, shift=-1 on
        // {1, 3, 4}: the result is {1, 3}.
        SortedSet<Integer> newItems = new TreeSet<>();
        Iterator<Integer> tmpIter = items.iterator();
        while (tmpIter.hasNext()) {
            int position = tmpIter.next();
            if (position >= start && position <= end) {
                if (shift > 0) {
                    newItems.add(position + shift);
                } else if (shift < 0) {
                    if (position <= start + shift || position > start) {
                        newItems.add(position + shift);
                    }
                }
            } else {
                newItems.add(position);
            }
        }
        return newItems;
    }

    /**
     * Syncs the selection and expanded state of the adapter for the positions
     * from end down to start.
     */
    public static void updateSelection(b adapter, int start, int end) {
        // For each position, membership in N() is made to match item.isSelected(). For an e item
        // whose isExpanded() is true, D(position) is called only when G() holds no key for that
        // position.
        for (int position = end; position >= start; position--) {
            g_2 item = adapter.J(position);
            if (item.isSelected()) {
                adapter.N().add(position);
            } else {
                if (adapter.N().contains(position))
                    adapter.N().remove(position);
            }

            if (item instanceof e) {
                e expandable = (e) item;
                if (expandable.isExpanded()) {
                    if (adapter.G().indexOfKey(position) < 0)
                        adapter.D(position);
                }
            }
        }
    }

    /**
     * Collect all items from the given item and all sub items
     */
    public static void collectSubItems(g_2 item, List<g_2> subList) {
        // This uses the same walking rule as collectSelectedIds. Each sub item is appended before
        // its own descendants, so the list keeps parent-then-children order.
        if (item instanceof e) {
            e n = (e) item;
            if (!n.isExpanded() && n.getSubItems() != null) {
                for (Object i : n.getSubItems()) {
                    g_2 iItem = (g_2) i;
                    subList.add(iItem);
                    collectSubItems(iItem, subList);
                }
            }
        }
    }

    /**
     * Each top-level row from 0 to getItemCount()-1 is added and then followed directly by the sub
     * items that collectSubItems gathers for it.
     */
    public static List<g_2> getAllItems(b adapter) {
        List<g_2> items = new ArrayList<>();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            g_2 item = adapter.J(i);
            items.add(item);

            collectSubItems(item, items);
        }
        return items;
    }


}
