/*
 * Lists people in a RecyclerView with a name filter, showing each person's name, a not-sent marker
 * and, when the app client uses person addresses, the main address and its distance from a given
 * location. Two lists are kept: pessoas is the full source and filteredPessoas is what the adapter
 * shows. getFilter builds the shown list from the full one, and setPessoas resets both. Each bind
 * reloads the person by id from the DAO, so rows show stored data, and a tap opens that person's
 * details through the owning fragment.
 */
package app.adapter;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.EnderecoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.pessoa.activity.PessoaDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.client.PessoaListFragment;

public class PessoaAdapter extends RecyclerView.Adapter<PessoaAdapter.PessoaViewHolder> implements Filterable {

    /**
     * Full source list that the filter searches.
     */
    private List<Pessoa> pessoas;
    /**
     * Starts as the same list reference as pessoas. Filtering replaces it with the filter result,
     * and setPessoas points it back at the source.
     */
    private List<Pessoa> filteredPessoas;
    private PessoaListFragment fragment;
    /**
     * Reference point for distances. While it is null, the distance text is hidden.
     */
    private LatLng location;
    private EnderecoDao enderecoDao;
    /**
     * Read once in the constructor. Its address setting decides whether addresses and distances
     * appear at all.
     */
    private AppCliente cliente;

    public PessoaAdapter(List<Pessoa> pessoas, PessoaListFragment fragment) {
        this.pessoas = pessoas;
        this.filteredPessoas = pessoas;
        this.enderecoDao = CheckmobApplication.getEnderecoDao();
        this.fragment = fragment;

        this.cliente = CheckmobApplication.getAppCliente();
    }

    /**
     * The id and the from-menu flag travel inside a nested Bundle under the "bundle" key. The
     * slide transition runs only while the fragment is attached to an activity.
     */
    private void onItemClick(Pessoa pessoa, View view) {

        Intent intent = new Intent(fragment.getActivity(), PessoaDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("ID_PESSOA", pessoa.getId());
        bundle.putBoolean("FROM_MENU_PESSOA", true);
        intent.putExtra("bundle", bundle);

        fragment.startActivity(intent);

        if (fragment.getActivity() != null) {
            AppUtils.transitionSlideLeft(fragment.getActivity());
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String searchString = constraint.toString();
                List<Pessoa> result;
                if (searchString.isEmpty()) {
                    result = pessoas;
                } else {

                    List<Pessoa> filteredList = new ArrayList();

                    for (Pessoa pessoa : pessoas) {

                        if (StringUtils.containsIgnoreCase(pessoa.getNome().toLowerCase(), searchString.toLowerCase())) {
                            filteredList.add(pessoa);
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the main thread, swaps in the matched list and redraws every row.
                filteredPessoas = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count follows the current search.
        return filteredPessoas != null ? filteredPessoas.size() : 0;
    }

    @Override
    public void onBindViewHolder(final PessoaViewHolder viewHolder, int position) {

        // Indexes the filtered list by the holder's current adapter position, not by the full
        // list.
        Pessoa pessoa = filteredPessoas.get(viewHolder.getAdapterPosition());

        if (pessoa != null) {

            // Re-reads the person from the DAO. When that lookup returns null, no view in the row
            // is updated and no click listener is set.
            Pessoa p = CheckmobApplication.getPessoaDao().queryForId(pessoa.getId());

            if (p != null) {
                String nome = p.getNome();
                viewHolder.nameText.setText(nome);

                // The not-sent icon, text and their container are shown only for people not yet
                // sent.
                if (p.isEnviado()) {
                    viewHolder.statusLayout.setVisibility(View.GONE);
                    viewHolder.notSentIcon.setVisibility(View.GONE);
                    viewHolder.notSentText.setVisibility(View.GONE);
                } else {
                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                    viewHolder.notSentIcon.setVisibility(View.VISIBLE);
                    viewHolder.notSentText.setVisibility(View.VISIBLE);
                }


                // Addresses appear only when the app client enables them. In every branch that
                // shows nothing, both texts are cleared and hidden so recycled rows lose old
                // values.
                if (cliente != null && cliente.isUtilizaEnderecoPessoa()) {

                    Endereco endereco = enderecoDao.getEnderecoPrincipalPessoa(p);

                    if (endereco != null) {
                        String fullAddress = GeoUtils.formatFullAddress(endereco, false);

                        if (!StringUtils.isBlank(fullAddress)) {
                            viewHolder.addressText.setText(fullAddress);
                            viewHolder.addressText.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.addressText.setText("");
                            viewHolder.addressText.setVisibility(View.GONE);
                        }

                        // The distance needs both the reference location and the address
                        // coordinates. Location.distanceTo returns meters, which GeoUtils formats
                        // into the approximate-distance template.
                        if (location != null && endereco.getLatitude() != null && endereco.getLongitude() != null) {

                            Location pointA = new Location("Point A");
                            pointA.setLatitude(location.getLatitude());
                            pointA.setLongitude(location.getLongitude());

                            Location pointB = new Location("Point B");
                            pointB.setLatitude(endereco.getLatitude());
                            pointB.setLongitude(endereco.getLongitude());

                            viewHolder.distanceText.setVisibility(View.VISIBLE);
                            viewHolder.distanceText.setText(String.format(CheckmobApplication.getAppContext().getString(R.string.txt_aprox), GeoUtils.formatDistance(pointA.distanceTo(pointB))));
                            viewHolder.distanceText.setTextColor(ContextCompat.getColor(CheckmobApplication.getAppContext(), R.color.cm_bluish));
                        } else {
                            viewHolder.distanceText.setText("");
                            viewHolder.distanceText.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.addressText.setText("");
                        viewHolder.addressText.setVisibility(View.GONE);
                        viewHolder.distanceText.setText("");
                        viewHolder.distanceText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.addressText.setText("");
                    viewHolder.addressText.setVisibility(View.GONE);
                    viewHolder.distanceText.setText("");
                    viewHolder.distanceText.setVisibility(View.GONE);
                }

                // The listener captures the reloaded person, so the details screen opens with that
                // person's id.
                viewHolder.rootLayout.setOnClickListener(view -> onItemClick(p, view));
            }
        }
    }

    @Override
    public PessoaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lista_dupla, viewGroup, false);
        return new PessoaViewHolder(v);
    }

    public class PessoaViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        LinearLayout statusLayout;
        TextView nameText;
        TextView addressText;
        ImageView notSentIcon;
        TextView notSentText;
        TextView distanceText;

        PessoaViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.ll);
            statusLayout = view.findViewById(R.id.ll_status);
            nameText = view.findViewById(R.id.text1);
            addressText = view.findViewById(R.id.text2);
            notSentIcon = view.findViewById(R.id.img_nao_enviado);
            notSentText = view.findViewById(R.id.tv_nao_enviado);
            distanceText = view.findViewById(R.id.text3);
        }
    }

    /**
     * Only stores the point. Rows show the new distance when they are next bound.
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * Replaces both lists with the new one and redraws. A previously typed search is not reapplied
     * until the filter runs again.
     */
    public void setPessoas(List<Pessoa> pessoas) {
        this.pessoas = pessoas;
        this.filteredPessoas = pessoas;
        notifyDataSetChanged();
    }
}
