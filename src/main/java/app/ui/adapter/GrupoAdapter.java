/*
 * An adapter for picking a Grupo. Each simple selection row shows the name, and tapping the row
 * returns the id as "ID_EQUIPE" with RESULT_OK and finishes the activity. The Filter narrows items
 * by a case-insensitive substring of the name while allItems keeps the full list. setItems
 * replaces both lists.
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
import com.calnerio.checkmob.database.pojo.Grupo;

import java.util.ArrayList;
import java.util.List;

public class GrupoAdapter extends RecyclerView.Adapter<GrupoAdapter.ViewHolder> implements Filterable {
  private List<Grupo> items, allItems;
  private AppCompatActivity activity;

  public GrupoAdapter(List<Grupo> items, AppCompatActivity activity) {
    this.items = items;
    // Starts as the same list reference as items. Only items is replaced by filter results.
    this.allItems = items;
    this.activity = activity;
  }

  private void onItemClicked(Grupo e, View view) {
    Intent result = new Intent();
    result.putExtra("ID_EQUIPE", e.getId());

    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        List<Grupo> result;

        // An empty constraint gives back allItems itself. Otherwise a fresh list holds the
        // matching groups in their original order.
        if (charString.isEmpty()) {
          result = allItems;
        } else {
          List<Grupo> filteredItems = new ArrayList<>();

          for (Grupo grupo : allItems) {
            if (grupo.getNome().toLowerCase().contains(charString.toLowerCase())) {
              filteredItems.add(grupo);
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
        items = (ArrayList<Grupo>) filterResults.values;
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
    final Grupo fData = items.get(position);
    holder.nameView.setText(fData.getNome());

    // The listener is set again on each bind, so a recycled row returns the id of the Grupo it now
    // shows.
    holder.containerView.setOnClickListener(v -> onItemClicked(fData, v));
  }

  @Override
  public GrupoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selecao_simples, parent, false);

    return new GrupoAdapter.ViewHolder(view);
  }

  /**
   * Both lists are reset, so an earlier filter no longer applies to the new data.
   */
  public void setItems(List<Grupo> items) {
    this.items = items;
    this.allItems = items;

    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    LinearLayout containerView;

    ViewHolder(View view) {
      super(view);

      // The second text line of the shared row layout is blanked once, when the holder is created,
      // and binding never fills it.
      nameView = (TextView) view.findViewById(R.id.text1);
      ((TextView) view.findViewById(R.id.text2)).setText("");
      containerView = (LinearLayout) view.findViewById(R.id.ll);
    }
  }
}
