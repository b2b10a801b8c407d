package app.listener;

/** Told when the list shows its last loaded item, so the next page can be loaded. */
public interface EndOfListListener {
    void onEndOfList(int position);
}
