/*
 * Shows items by name in a RecyclerView and narrows them with a text filter. allItems is the full
 * source and items is what the rows are built from. Filtering replaces only items, while setItems
 * resets both. Subclasses supply the name and id, and by default a click returns the id to the
 * calling activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A filterable list of named items in row_selecao_simples rows (same shape as app.ui.adapter.GrupoAdapter). A click
 * returns the item's id under the extra key and finishes the activity (adapters.SegmentoListener overrides the
 * click). Subclasses give the item's name and id.
 */
public abstract class PickerAdapter<T> extends RecyclerView.Adapter<PickerAdapter.ViewHolder> implements Filterable {
  /**
   * Both start as the same list. items may later point to a filtered list, while allItems changes
   * only through setItems.
   */
  private List<T> items, allItems;
  private final AppCompatActivity activity;
  private final String extraKey;

  protected PickerAdapter(List<T> items, AppCompatActivity activity, String extraKey) {
    this.items = items;
    this.allItems = items;
    this.activity = activity;
    this.extraKey = extraKey;
  }

  protected abstract String nameOf(T item);

  protected abstract long idOf(T item);

  protected void onItemClicked(T e, View view) {
    Intent result = new Intent();
    // The id is stored as a long extra under extraKey, so the receiver must read it with
    // getLongExtra.
    result.putExtra(extraKey, idOf(e));

    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // Names match by case-insensitive substring. An empty query restores the full list.
        String charString = charSequence.toString();
        List<T> filteredItems;

        if (charString.isEmpty()) {
          filteredItems = allItems;
        } else {
          filteredItems = new ArrayList<>();

          for (T item : allItems) {
            // Items with a null name never match a non-empty query. Example: the query "ana" keeps
            // "Mariana", because both sides are lowercased before the substring test.
            if (nameOf(item) != null && nameOf(item).toLowerCase().contains(charString.toLowerCase())) {
              filteredItems.add(item);
            }
          }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredItems;

        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the UI thread after performFiltering. allItems is left untouched, so a later
        // empty query restores every item.
        items = (List<T>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final T fData = items.get(position);
    holder.nameView.setText(nameOf(fData));

    // The listener captures the item bound at this position, so a recycled row gets a new listener
    // on each bind.
    holder.containerView.setOnClickListener(v -> onItemClicked(fData, v));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selecao_simples, parent, false);

    return new ViewHolder(view);
  }

  public void setItems(List<T> items) {
    this.items = items;
    // Resetting allItems makes the new list the base for later filtering. Any filter text already
    // entered is not reapplied.
    this.allItems = items;

    notifyDataSetChanged();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    LinearLayout containerView;

    ViewHolder(View view) {
      super(view);

      // Only the name is shown. The row's second text view is cleared once, when the holder is
      // created.
      nameView = (TextView) view.findViewById(R.id.text1);
      ((TextView) view.findViewById(R.id.text2)).setText("");
      containerView = (LinearLayout) view.findViewById(R.id.ll);
    }
  }
}
