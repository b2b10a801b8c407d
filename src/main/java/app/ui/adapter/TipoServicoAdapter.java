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
import com.calnerio.checkmob.database.pojo.TipoServico;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for a service type (same shape as app.ui.adapter.GrupoAdapter). A click returns its id as
 * "ID_TIPO_SERVICO" and finishes the activity.
 */
public class TipoServicoAdapter extends RecyclerView.Adapter<TipoServicoAdapter.ViewHolder> implements Filterable {
  private List<TipoServico> items, allItems;
  private AppCompatActivity activity;

  public TipoServicoAdapter(List<TipoServico> items, AppCompatActivity activity) {
    this.items = items;
    this.allItems = items;
    this.activity = activity;
  }

  private void onItemClicked(TipoServico e, View view) {
    Intent result = new Intent();
    result.putExtra("ID_TIPO_SERVICO", e.getId());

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
        List<TipoServico> filteredItems;

        if (charString.isEmpty()) {
          filteredItems = allItems;
        } else {
          filteredItems = new ArrayList<>();

          for (TipoServico item : allItems) {
            if (item.getNome() != null && item.getNome().toLowerCase().contains(charString.toLowerCase())) {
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
        items = (List<TipoServico>) filterResults.values;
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
    final TipoServico fData = items.get(position);
    holder.nameView.setText(fData.getNome());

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
  public void setItems(List<TipoServico> items) {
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
