/*
 * Backs a checkbox list of location options in SelectOptionForLocationFilterActivity and keeps
 * selectedItems in step with the boxes. onBindViewHolder ticks a box when selectedItems contains
 * an equal option. Each click goes to onItemClicked, which adds or removes the option and syncs
 * the activity's select-all checkbox. Both lists are held by reference and can be swapped through
 * the Lombok setters, and matching relies on LocationOption equality by name and value.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.navigation.activity.SelectOptionForLocationFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

public class LocationFilterAdapter extends RecyclerView.Adapter<LocationFilterAdapter.LocationCheckViewHolder> {
    @Getter
    @Setter
    private List<LocationOption> items;

    @Getter
    @Setter
    private List<LocationOption> selectedItems;
    private final SelectOptionForLocationFilterActivity activity;

    public LocationFilterAdapter(SelectOptionForLocationFilterActivity activity, List<LocationOption> items,
                                 List<LocationOption> selectedItems) {
        this.activity = activity;
        this.items = items;
        this.selectedItems = selectedItems;
    }

    /**
     * By the time this listener runs the CheckBox has already toggled, so isChecked is the new
     * state. A tick adds the option only if absent; when the selection then holds as many entries
     * as items (5 of 5, say) the select-all box is ticked through the activity's listener. An
     * untick removes the option and clears select-all every time.
     */
    private void onItemClicked(LocationCheckViewHolder holder, LocationOption item, View v) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(true);

            if (!this.selectedItems.contains(item))
                this.selectedItems.add(item);

            if (this.selectedItems.size() == this.items.size()) {
                CheckBox selectAllCheck = activity.findViewById(R.id.selecionarTodos);
                AppUtils.setCheckedSilently(true, selectAllCheck, activity.createCheckChangeListener());
            }
        } else {
            holder.checkBox.setChecked(false);
            this.selectedItems.remove(item);

            CheckBox selectAllCheck = activity.findViewById(R.id.selecionarTodos);
            AppUtils.setCheckedSilently(false, selectAllCheck, activity.createCheckChangeListener());
        }
    }

    public static class LocationCheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        LocationCheckViewHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.checkBox);
            // Holders are not returned to the pool for reuse, so each checkbox keeps the listener
            // and tick state of the option it was bound to.
            setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LocationCheckViewHolder holder, int position) {
        LocationOption item = this.items.get(position);
        holder.checkBox.setText(item.getName());

        // With a null selection the box is left as inflated instead of throwing; onItemClicked
        // still needs a non-null list.
        if (this.selectedItems != null)
            holder.checkBox.setChecked(this.selectedItems.contains(item));

        holder.checkBox.setOnClickListener(v -> onItemClicked(holder, item, v));
    }

    @Override
    @NonNull
    public LocationCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_checkbox, parent, false);
        return new LocationCheckViewHolder(view);
    }

    /**
     * Pairs a checkbox label with an arbitrary value. equals and hashCode use both name and value,
     * so a newly built option with the same pair matches a selected one in contains and remove.
     */
    public static class LocationOption {
        @Getter
        private String name;
        @Getter
        private Object value;

        public LocationOption(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || LocationOption.class != o.getClass()) return false;
            LocationOption that = (LocationOption) o;
            return (this.getName().equals(that.getName())) && (this.getValue().equals(that.getValue()));
        }

        @Override
        public int hashCode() {
            return Objects.hash(getName(), getValue());
        }
    }
}
