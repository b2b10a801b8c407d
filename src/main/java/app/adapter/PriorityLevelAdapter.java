/*
 * Backs the checkbox list of priority levels in SelectPriorityLevelForFilterActivity and keeps
 * selectedItems in step with the boxes. Binding ticks a box when selectedItems contains that
 * Priority, and each click goes through onItemClicked. The activity's select-all checkbox is
 * ticked when every level is selected and cleared on any untick. items is fixed after
 * construction, while selectedItems can be replaced through its setter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.navigation.activity.SelectPriorityLevelForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.List;

import app.model2.Priority;
import lombok.Getter;
import lombok.Setter;

public class PriorityLevelAdapter extends RecyclerView.Adapter<PriorityLevelAdapter.PriorityViewHolder> {
    @Getter
    private List<Priority> items;

    @Getter
    @Setter
    private List<Priority> selectedItems;

    private SelectPriorityLevelForFilterActivity activity;

    public PriorityLevelAdapter(SelectPriorityLevelForFilterActivity activityHost, List<Priority> items,
                                List<Priority> initialSelectedItems) {
        this.activity = activityHost;
        this.items = items;
        this.selectedItems = initialSelectedItems;
    }

    /**
     * The CheckBox toggles before this listener runs, so isChecked is the new state. A tick adds
     * the level only if absent; when the selection size then equals the item count (3 of 3, say),
     * select-all is ticked. An untick removes the level and clears select-all.
     */
    private void onItemClicked(PriorityViewHolder holder, Priority item, View v) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(true);

            if (!this.selectedItems.contains(item))
                this.selectedItems.add(item);

            if (this.selectedItems.size() == this.items.size()) {
                CheckBox selectAllCheck = this.activity.findViewById(R.id.selecionarTodos);
                AppUtils.setCheckedSilently(true, selectAllCheck, activity.createCheckChangeListener());
            }
        } else {
            holder.checkBox.setChecked(false);
            this.selectedItems.remove(item);

            CheckBox selectAllCheck = activity.findViewById(R.id.selecionarTodos);
            AppUtils.setCheckedSilently(false, selectAllCheck, activity.createCheckChangeListener());
        }
    }

    public class PriorityViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        PriorityViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkBox);
            // Holders are not returned to the pool for reuse, so each checkbox keeps the listener
            // and tick state of the level it was bound to.
            setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(PriorityViewHolder holder, int position) {
        Priority item = this.items.get(position);
        // The label is the string resource id stored on the Priority.
        holder.checkBox.setText(item.getStringRes());

        // With a null selection the box is left as inflated; onItemClicked still needs a non-null
        // list.
        if (this.selectedItems != null)
            holder.checkBox.setChecked(this.selectedItems.contains(item));

        holder.checkBox.setOnClickListener(v -> onItemClicked(holder, item, v));
    }

    @Override
    @NonNull
    public PriorityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_checkbox, parent, false);
        return new PriorityViewHolder(view);
    }
}
