package listener;

import android.view.View;

/** Clicks and selection of a list of records. */
public interface RecordListListener {
    void onItemClick(View view, int position, long id);

    default void onItemLongClick(int position) {
    }

    default void onSelectionCountChanged(int count) {
    }
}
