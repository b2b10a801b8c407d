package callback;

/** Host of ChecklistRegistroAdapter, told when the record's checklists change. */
public interface RegistroCallback {
    void onChecklistsChanged();
}
