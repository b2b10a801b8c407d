/*
 * An adapter for picking a Cliente. Each row shows the name and the main address, plus an
 * approximate distance when a reliable current location has been set. Tapping a row returns the id
 * as "ID_CLIENTE" with RESULT_OK and finishes the activity. The Filter narrows items by a
 * case-insensitive substring of the name while allItems keeps the full list. Each bind reloads the
 * Cliente and its main address through the DAOs from CheckmobApplication.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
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
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class ClienteAdapter extends RecyclerView.Adapter<ClienteAdapter.ViewHolder> implements Filterable {
  private List<Cliente> items;
  /**
   * Starts as the same list reference as items. Filtering replaces only items.
   */
  private List<Cliente> allItems;
  /**
   * Stays null until setLocation is called, and then no distance is shown.
   */
  private Location location;
  private AppCompatActivity activity;

  public ClienteAdapter(List<Cliente> items, AppCompatActivity activity) {
    this.items = items;
    this.allItems = items;
    this.activity = activity;
  }

  /**
   * Returns null instead of throwing for an empty list or an out-of-range position, such as -1.
   */
  private Object getItem(int position) {
    if (items == null || items.isEmpty())
      return null;

    Object result = null;

    try {
      result = items.get(position);
    } catch (IndexOutOfBoundsException e) { /* pass */ }

    return result;
  }

  private void onItemClicked(Cliente e, View view) {
    Intent result = new Intent();
    result.putExtra("ID_CLIENTE", e.getId());

    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // An empty constraint returns allItems itself, not a copy. Otherwise "ana" matches both
        // "Mariana" and "ANA Lima", because both sides are lowercased.
        String charString = charSequence.toString();
        List<Cliente> filtered;

        if (charString.isEmpty()) {
          filtered = allItems;
        } else {
          List<Cliente> filteredItems = new ArrayList<>();

          for (Cliente cliente : allItems) {
            if (cliente.getNome().toLowerCase().contains(charString.toLowerCase())) {
              filteredItems.add(cliente);
            }
          }

          filtered = filteredItems;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filtered;

        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The empty-constraint branch hands back allItems, so this cast requires allItems to be an
        // ArrayList.
        items = (ArrayList<Cliente>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<Cliente> getItems() {
    return this.items;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    if (items == null || items.isEmpty())
      return;

    // Uses the holder's getAdapterPosition instead of the position argument. When that is -1,
    // getItem returns null and the row is left as it was.
    Cliente data = (Cliente) getItem(holder.getAdapterPosition());

    if (data == null)
      return;

    // Reloaded by id so the row shows stored data. A missing row clears the holder.
    data = CheckmobApplication.getClienteDao().queryForId(data.getId());

    // The Cliente is gone from storage, so every field is blanked and the click is removed so that
    // a recycled row can't return a stale id.
    if (data == null) {
      holder.nameView.setText("");
      holder.subtitleView.setText("");
      holder.detailView.setText("");
      holder.detailView.setVisibility(View.GONE);
      holder.containerView.setOnClickListener(null);
      return;
    }

    holder.nameView.setText(data.getNome());
    // A final copy is needed for the click lambda.
    final Cliente fData = data;

    Endereco localizacaoPrincipal =
        CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(data);

    if (localizacaoPrincipal != null) {
      holder.subtitleView.setVisibility(View.VISIBLE);
      holder.subtitleView.setText(GeoUtils.formatFullAddress(localizacaoPrincipal, false));

      // A distance needs a reliable device location and both coordinates of the address. Otherwise
      // the detail line is hidden.
      if (GeoUtils.isReliableLocation(this.location)
          && localizacaoPrincipal.getLatitude() != null
          && localizacaoPrincipal.getLongitude() != null) {
        Location b = new Location("Point B");
        b.setLatitude(localizacaoPrincipal.getLatitude());
        b.setLongitude(localizacaoPrincipal.getLongitude());

        holder.detailView.setVisibility(View.VISIBLE);
        // distanceTo gives metres, which GeoUtils.formatDistance formats and txt_aprox wraps.
        holder.detailView.setText(activity.getString(R.string.txt_aprox, GeoUtils.formatDistance(this.location.distanceTo(b))));
        holder.detailView.setTextColor(AppUtils.getColorCompat(R.color.cm_bluish));
      } else {
        holder.detailView.setText("");
        holder.detailView.setVisibility(View.GONE);
      }
    } else {
      // Without a main address the subtitle text is emptied so that its hint, which says no
      // location is registered, shows instead.
      holder.subtitleView.setText("");
      holder.subtitleView.setHint(R.string.txt_localizacao_nao_cadastrada);
      holder.detailView.setText("");
      holder.detailView.setVisibility(View.GONE);
    }

    // Set only after a successful reload, so the returned id belongs to the stored Cliente.
    holder.containerView.setOnClickListener(v -> onItemClicked(fData, v));
  }

  @Override
  public ClienteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lista_dupla, parent, false);

    return new ClienteAdapter.ViewHolder(view);
  }

  /**
   * This does not notify the adapter, so new distances appear only when rows are bound again.
   */
  public void setLocation(Location location) {
    this.location = location;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView nameView, subtitleView, detailView;
    LinearLayout containerView;

    ViewHolder(View view) {
      super(view);

      nameView = (TextView) view.findViewById(R.id.text1);
      subtitleView = (TextView) view.findViewById(R.id.text2);
      detailView = (TextView) view.findViewById(R.id.text3);
      containerView = (LinearLayout) view.findViewById(R.id.ll);
    }
  }
}
