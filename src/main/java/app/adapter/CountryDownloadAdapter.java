/*
 * Binds a country list to checkbox rows and collects the user's choice in selectedItems, which
 * callers read through getSelectedItems. Each bind checks the country's id against the downloaded
 * list. A match is shown checked and disabled. Any other row shows whether selectedItems contains
 * it and gets a fresh listener that adds or removes that country.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Pais;

import java.util.ArrayList;
import java.util.List;

/**
 * One checkbox row per country for CountryDownloadActivity. Countries already downloaded (matched
 * by id) show checked and cannot be picked again; the others toggle their place in the selection.
 */
public class CountryDownloadAdapter extends RecyclerView.Adapter<CountryDownloadAdapter.CountryViewHolder> {

    private Context context;
    private List<Pais> items;
    private List<Pais> downloaded;
    /**
     * Starts empty. The contains and remove calls on it go by Pais.equals, while the downloaded
     * check goes by id.
     */
    private List<Pais> selectedItems = new ArrayList<>();

    public CountryDownloadAdapter(Context context, List<Pais> items, List<Pais> downloaded) {
        this.context = context;
        this.items = items;
        this.downloaded = downloaded;
    }

    /**
     * Runs a linear scan over downloaded on every bind, so an empty downloaded list makes every
     * country selectable.
     */
    private boolean isDownloaded(Pais pais) {
        for (Pais item : downloaded) {
            if (item.getId() == pais.getId())
                return true;
        }
        return false;
    }

    public List<Pais> getItems() {
        return items;
    }

    /**
     * Nothing is notified here, so the caller must refresh the RecyclerView after swapping the
     * list.
     */
    public void setItems(List<Pais> items) {
        this.items = items;
    }

    public List<Pais> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<Pais> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        final Pais pais = items.get(position);
        boolean alreadyDownloaded = isDownloaded(pais);
        holder.checkBox.setText(pais.getNome());
        // The recycled holder still carries the listener of the country it showed before; clearing
        // it first keeps setChecked from adding or removing that old country.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A downloaded country shows checked even though it is never put into selectedItems.
        holder.checkBox.setChecked(alreadyDownloaded || selectedItems.contains(pais));
        holder.checkBox.setEnabled(!alreadyDownloaded);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // Guards against a second copy of the same country in the selection.
                if (!selectedItems.contains(pais))
                    selectedItems.add(pais);
            } else {
                selectedItems.remove(pais);
            }
        });
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_checkbox, parent, false);
        return new CountryViewHolder(view);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        CountryViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
