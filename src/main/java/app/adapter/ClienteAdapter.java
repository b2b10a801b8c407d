/*
 * Shows clients in a RecyclerView that can be narrowed by a search text, with each row showing the
 * name, a not-sent marker, a "visited today" label, the main address and the distance from the
 * user. The constructor keeps the full list and a displayed list, and both start as the same
 * reference. The filter builds a new list from the full one and publishes it by swapping the
 * displayed list and redrawing every row. Each bind reloads the client by id through the DAO and
 * looks up its main address, so every bind queries the database. Tapping a row opens the detail
 * screen with the client's id, and distances appear only after setLocation has been given a
 * location and the rows are bound again.
 */
package app.adapter;

import android.content.Intent;
import android.location.Location;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.ClienteDao;
import com.calnerio.checkmob.database.dao.EnderecoDao;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.client.ClienteListFragment;

public class ClienteAdapter extends RecyclerView.Adapter<ClienteAdapter.ClienteViewHolder> implements Filterable {

    /**
     * Full, unfiltered list; every search starts again from it.
     */
    private List<Cliente> clientes;
    /**
     * List currently on screen; the positions given to getCliente index into this list, not into
     * clientes.
     */
    private List<Cliente> filteredClientes;
    /**
     * Fragment that supplies strings and starts the detail activity.
     */
    private ClienteListFragment host;

    private EnderecoDao enderecoDao;
    private ClienteDao clienteDao;

    /**
     * User position used for distances; while null, no row shows a distance.
     */
    private Location location;

    public ClienteAdapter(List<Cliente> clientes, ClienteListFragment fragment) {
        this.clientes = clientes;
        this.filteredClientes = clientes;

        this.enderecoDao = CheckmobApplication.getEnderecoDao();
        this.clienteDao = CheckmobApplication.getClienteDao();

        this.host = fragment;
    }

    /**
     * Turns an empty list or a bad position into null instead of an exception; for example, the -1
     * that getAdapterPosition reports for a holder with no position ends in the catch below.
     */
    private Cliente getCliente(final int position) {

        // Lista vazia... não precisa me preocupar
        if (filteredClientes == null || filteredClientes.isEmpty()) {

            return null;
        }

        try {

            return this.filteredClientes.get(position);
        }
        catch (IndexOutOfBoundsException e) {

            return null;
        }
    }

    /**
     * Takes the list by reference without copying and redraws all rows, because the new result can
     * differ from the old one anywhere.
     */
    private void updateClientes(List<Cliente> clientes) {
        this.filteredClientes = clientes;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the displayed list is swapped only on the UI thread.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();

                List<Cliente> filtered = new ArrayList<>();

                // An empty search gives back the full list reference itself, which restores every
                // client.
                if (charString.isEmpty()) {
                    filtered = clientes;
                }
                else {

                    boolean containsCpfOrCnpj, containsNome;

                    // Example: "123" is all digits, so it is matched as a substring of the CPF and
                    // the CNPJ and also of the name; "ana" skips the document check and matches
                    // only the name, ignoring case.
                    for (Cliente cliente : clientes) {

                        // Reinicia as correspondências do cliente
                        containsCpfOrCnpj = containsNome = false;

                        // Provavelmente uma busca por CPF ou CNPJ
                        if (charString.matches("\\d+")) {

                            // Filtra pelo CPF
                            containsCpfOrCnpj = !StringUtils.isBlank(cliente.getCpf()) && cliente.getCpf().contains(charString);

                            // Filtra pelo CNPJ
                            containsCpfOrCnpj = containsCpfOrCnpj
                                    || (!StringUtils.isBlank(cliente.getCnpj()) && cliente.getCnpj().contains(charString));
                        }

                        // Filtra pelo nome
                        containsNome = StringUtils.containsIgnoreCase(cliente.getNome().toLowerCase(), charString.toLowerCase());

                        // Achou uma correspondecia
                        if ((containsCpfOrCnpj || containsNome) && !filtered.contains(cliente)) {
                            // The contains check keeps each client (by equals) at most once, even
                            // if clientes holds it twice.
                            filtered.add(cliente);
                        }
                    }

                }

                FilterResults filterResults = new FilterResults();

                // Only values is filled; publishResults reads nothing else.
                filterResults.values = filtered;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The cast holds because performFiltering always stores a List<Cliente> in values.
                updateClientes((List<Cliente>) results.values);
            }

        };

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return filteredClientes != null ? filteredClientes.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ClienteViewHolder holder, int position) {

        // Uses the holder's current position rather than the parameter; when it is -1, getCliente
        // returns null and the row stays unbound.
        int adapterPosition = holder.getAdapterPosition();

        final Cliente cliente = getCliente(adapterPosition);

        if (cliente == null) {
            return;
        }

        // Reapega o cliente para garantir
        final Cliente obj = clienteDao.queryForId(cliente.getId());
        if (obj == null) {
            return;
        }

        holder.nomeText.setText(obj.getNome());

        // Sent clients hide the whole status area; unsent ones show it with the not-sent icon and
        // text.
        if (obj.isEnviado()) {

            holder.statusLayout.setVisibility(View.GONE);
            holder.naoEnviadoIcon.setVisibility(View.GONE);
            holder.naoEnviadoText.setVisibility(View.GONE);
        }
        else {

            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.naoEnviadoIcon.setVisibility(View.VISIBLE);
            holder.naoEnviadoText.setVisibility(View.VISIBLE);
        }

        // Data do último registro não foi definida
        if (obj.getDataUltimoRegistro() == null) {

            holder.visitadoText.setText("");
            // INVISIBLE, not GONE, so the label's space is kept and rows line up.
            holder.visitadoText.setVisibility(View.INVISIBLE);
        }
        // A ultima visita foi hoje e o cliente já foi enviado
        else if (DateUtils.isToday(obj.getDataUltimoRegistro().getTime()) && obj.isEnviado()) {

            // Shown only when the last record is from today and the client is sent; a record from
            // today on an unsent client gets no label.
            holder.visitadoText.setText(R.string.visitado_hoje);
            holder.visitadoText.setTextColor(ContextCompat.getColor(
                    CheckmobApplication.getAppContext(),
                    R.color.cm_bluish));

            // The status area is shown again here because the sent branch above hid it.
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.visitadoText.setVisibility(View.VISIBLE);
        }
        else {

            holder.visitadoText.setText("");
            holder.visitadoText.setVisibility(View.INVISIBLE);
        }

        // Only the main address is used for both the text and the distance.
        Endereco enderecoPrincipal = this.enderecoDao.getEnderecoPrincipalCliente(obj);

        // Não possui endereço cadastrado
        if (enderecoPrincipal == null) {

            holder.localizacaoText.setText("");
            // The hint shows because the text was just emptied.
            holder.localizacaoText.setHint(R.string.txt_localizacao_nao_cadastrada);
        }
        else {

            String enderecoFormatado = GeoUtils.formatFullAddress(enderecoPrincipal, false);

            // O endereço formatado não está vazio
            if (!StringUtils.isBlank(enderecoFormatado)) {
                holder.localizacaoText.setText(enderecoFormatado);
            }
            else {

                // A blank formatted address is handled the same way as having no address.
                holder.localizacaoText.setText("");
                holder.localizacaoText.setHint(R.string.txt_localizacao_nao_cadastrada);
            }

            // A localização do usuário e as coordenadas do endereço estão definidas
            if (this.location != null && enderecoPrincipal.getLatitude() != null && enderecoPrincipal.getLongitude() != null) {

                // Obtém as coordenadas do usuário e do endereço do cliente
                Location pointA = new Location("Point A");
                // Copies the user's coordinates into a fresh Location so distanceTo can compare it
                // with the address point.
                pointA.setLatitude(this.location.getLatitude());
                pointA.setLongitude(this.location.getLongitude());

                Location pointB = new Location("Point B");
                pointB.setLatitude(enderecoPrincipal.getLatitude());
                pointB.setLongitude(enderecoPrincipal.getLongitude());

                holder.distanciaText.setVisibility(View.VISIBLE);
                // distanceTo returns meters as a float; GeoUtils formats that value and the result
                // fills the txt_aprox string.
                holder.distanciaText.setText(this.host.getString(R.string.txt_aprox, GeoUtils.formatDistance(pointA.distanceTo(pointB))));
                holder.distanciaText.setTextColor(ContextCompat.getColor(
                        CheckmobApplication.getAppContext(),
                        R.color.cm_bluish));
            }
            else {

                holder.distanciaText.setText("");
                // A distance is hidden when the user position or either coordinate of the address
                // is missing.
                holder.distanciaText.setVisibility(View.GONE);
            }
        }

    }

    /* ################### Métodos do onCreate do Adapter ################### */

    @NonNull
    @Override
    public ClienteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lista_dupla, parent, false);
        return new ClienteViewHolder(view);
    }

    public void setLocation(Location location) {
        // Does not refresh the rows; rows bound before this call keep their old distance until
        // they are bound again.
        this.location = location;
    }

    /* ################### Classes auxiliares ################### */

    protected class ClienteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nomeText;
        private TextView localizacaoText;
        private TextView distanciaText;
        private TextView visitadoText;

        private ImageView naoEnviadoIcon;
        private TextView naoEnviadoText;

        private LinearLayout statusLayout;

        private ClienteViewHolder(final View itemView) {

            super(itemView);

            this.statusLayout = itemView.findViewById(R.id.ll_status);
            // text1 to text4 in the row_lista_dupla layout hold the name, address, distance and
            // visited label.
            this.nomeText = itemView.findViewById(R.id.text1);
            this.localizacaoText = itemView.findViewById(R.id.text2);
            this.visitadoText = itemView.findViewById(R.id.text4);
            this.naoEnviadoIcon = itemView.findViewById(R.id.img_nao_enviado);
            this.naoEnviadoText = itemView.findViewById(R.id.tv_nao_enviado);
            this.distanciaText = itemView.findViewById(R.id.text3);

            // This holder is never put back in the recycle pool, so its views are not reused for
            // another client.
            setIsRecyclable(false);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Read when the tap happens, so it points into the list displayed at that moment, even
            // after filtering.
            int adapterPosition = this.getAdapterPosition();

            Cliente cliente = getCliente(adapterPosition);

            // Dados inconsistentes
            if (cliente == null) {

                // The position no longer matches a client, so only an error toast is shown.
                String msg = host.getString(R.string.error_format);

                AppUtils.postToastOnMainThread(msg);

                return;
            }

            Intent intent = new Intent(host.getActivity(), ClienteDetailsActivity.class);
            // Only the id goes into the Intent, under the key ID_CLIENTE.
            intent.putExtra("ID_CLIENTE", cliente.getId());
            host.startActivity(intent);

            // Aplica a transição para novas activities
            if (host.getActivity() != null) {
                AppUtils.transitionSlideLeft(host.getActivity());
            }

        }

    }

}
