/*
 * An adapter for picking a Questionario. It reuses the checklist card layout with its menu icon
 * hidden, so each row shows only the name. Tapping a card returns the id as "ID_CHECKLIST" with
 * RESULT_OK and finishes the activity. The Filter narrows items by a case-insensitive substring of
 * the name while allItems keeps the full list. setItems replaces both lists.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Questionario;

import java.util.ArrayList;
import java.util.List;

public class FilterableChecklistAdapter extends RecyclerView.Adapter<FilterableChecklistAdapter.ViewHolder>
  implements Filterable {
  private List<Questionario> items;
  private List<Questionario> allItems;
  private AppCompatActivity activity;

  public FilterableChecklistAdapter(List<Questionario> items, AppCompatActivity activity) {
    this.items = items;
    // Shares the same list reference as items until a filter result replaces items.
    this.allItems = items;
    this.activity = activity;
  }

  private void onItemClicked(Questionario e, View view) {
    Intent result = new Intent();
    result.putExtra("ID_CHECKLIST", e.getId());

    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // An empty constraint gives back allItems itself. Otherwise a new list holds each name
        // that contains the lowercased text.
        String charString = charSequence.toString();
        List<Questionario> result;

        if (charString.isEmpty()) {
          result = allItems;
        } else {
          List<Questionario> filteredItems = new ArrayList<>();

          for (Questionario checklist : allItems) {
            if (checklist.getNome().toLowerCase().contains(charString.toLowerCase())) {
              filteredItems.add(checklist);
            }
          }

          result = filteredItems;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;

        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The empty-constraint branch returns allItems, so this cast requires allItems to be an
        // ArrayList.
        items = (ArrayList<Questionario>) filterResults.values;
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
    final Questionario questionario = items.get(position);

    holder.nameView.setText(questionario.getNome());

    // The listener is set again on each bind, so a recycled card returns the id of the
    // Questionario it now shows.
    holder.cardView.setOnClickListener(v -> onItemClicked(questionario, v));
  }

  @Override
  public FilterableChecklistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_checklist_registro, parent, false);

    return new FilterableChecklistAdapter.ViewHolder(view);
  }

  /**
   * Both lists are reset, so any earlier filter is lost until the Filter runs again.
   */
  public void setItems(List<Questionario> items) {
    this.items = items;
    this.allItems = items;

    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    CardView cardView;

    ViewHolder(View view) {
      super(view);

      this.nameView = (TextView) view.findViewById(R.id.txt_nome_checklist);
      // card_checklist_registro also carries the delete icon that ChecklistAdapter uses. This
      // picker hides it in each new holder.
      view.findViewById(R.id.imb_menu_checklist).setVisibility(View.GONE);
      this.cardView = (CardView) view.findViewById(R.id.card_novo_registro);
    }
  }
}
