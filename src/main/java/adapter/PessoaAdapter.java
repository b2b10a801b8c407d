package adapter;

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
import app.model.NamedRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for a person of the client (same shape as app.ui.adapter.GrupoAdapter). A click returns its id as
 * "ID_PESSOA" and finishes the activity.
 */
public class PessoaAdapter extends RecyclerView.Adapter<PessoaAdapter.ViewHolder> implements Filterable {
  private List<NamedRef> items, allItems;
  private AppCompatActivity activity;

  public PessoaAdapter(List<NamedRef> items, AppCompatActivity activity) {
    this.items = items;
    this.allItems = items;
    this.activity = activity;
  }

  private void onItemClicked(NamedRef e, View view) {
    Intent result = new Intent();
    result.putExtra("ID_PESSOA", e.getId());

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
        List<NamedRef> filteredItems;

        if (charString.isEmpty()) {
          filteredItems = allItems;
        } else {
          filteredItems = new ArrayList<>();

          for (NamedRef item : allItems) {
            if (item.getName() != null && item.getName().toLowerCase().contains(charString.toLowerCase())) {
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
        items = (List<NamedRef>) filterResults.values;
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
    final NamedRef fData = items.get(position);
    holder.nameView.setText(fData.getName());

    holder.containerView.setOnClickListener(v -> onItemClicked(fData, v));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selecao_simples, parent, false);

    return new ViewHolder(view);
  }

  /**
   * Resets any active filter by pointing both fields at the new list.
   */
  public void setItems(List<NamedRef> items) {
    this.items = items;
    this.allItems = items;

    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    LinearLayout containerView;

    ViewHolder(View view) {
      super(view);

      // text2 is cleared once here because rows show only the name.
      nameView = (TextView) view.findViewById(R.id.text1);
      ((TextView) view.findViewById(R.id.text2)).setText("");
      containerView = (LinearLayout) view.findViewById(R.id.ll);
    }
  }
}
