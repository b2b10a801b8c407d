/*
 * Lists selectable clients; each row shows the name, a status area with a not-sent marker and a
 * visited-today label, and the address with an approximate distance. Every bind looks up the
 * client by the item's id and its address by the item's code through the application DAOs. The
 * distance needs a device location given through setLocation and coordinates stored on the
 * address. setItems replaces the adapter contents and keeps a reference for getItems.
 */
package com.calnerio.checkmob.modules.registro.adapter;

import android.content.Context;
import android.location.Location;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.NamedItem;

public class SelectClienteRegistroAdapter extends ArrayAdapter<NamedItem> {

    /**
     * When true, the status area and not-sent marker are hidden, unless the client was visited
     * today.
     */
    private boolean hideStatus;
    private Context context;
    /**
     * Set by setItems; getView reads the ArrayAdapter's own contents through getItem, not this
     * field.
     */
    private List<NamedItem> items;
    /**
     * Null until setLocation is called; while it is null, no distance is shown.
     */
    private Location location;

    public SelectClienteRegistroAdapter(Context context, List<NamedItem> classes, boolean hideStatus) {
        super(context, R.layout.row_lista_dupla, classes);
        this.hideStatus = hideStatus;
        this.context = context;
        this.items = classes;
    }

    static class ClienteViewHolder {
        TextView nameView;
        TextView addressView;
        TextView distanceView;
        TextView visitView;
        LinearLayout statusLayout;
        ImageView notSentIcon;
        TextView notSentText;
    }


    public List<NamedItem> getItems() {
        return items;
    }

    public void setItems(List<NamedItem> items) {
        // Copied first: clear() empties the adapter's list, which may be this same list.
        List<NamedItem> newItems = new ArrayList<>(items);
        this.items = items;
        clear();
        addAll(newItems);
    }

    /**
     * Rows already drawn keep their old distance until the list redraws them.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Pega o cliente da posição atual.
        NamedItem cliente = getItem(position);

        // The holder is created only with a new view, so every recycled view must already carry a
        // ClienteViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_dupla, parent, false);

            ClienteViewHolder holder = new ClienteViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text1);
            holder.addressView = (TextView) convertView.findViewById(R.id.text2);
            holder.distanceView = (TextView) convertView.findViewById(R.id.text3);
            holder.visitView = (TextView) convertView.findViewById(R.id.text4);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_status);
            holder.notSentIcon = (ImageView) convertView.findViewById(R.id.img_nao_enviado);
            holder.notSentText = (TextView) convertView.findViewById(R.id.tv_nao_enviado);

            convertView.setTag(holder);
        }

        // A null item gets the row back unbound, with whatever a previous binding left.
        if (cliente == null)
            return convertView;

        ClienteViewHolder holderCliente = (ClienteViewHolder) convertView.getTag();
        holderCliente.nameView.setText(cliente.getName());

        // Selected items and hideStatus both hide the status area and the not-sent marker.
        if (cliente.isSelected() || hideStatus) {
            holderCliente.statusLayout.setVisibility(View.GONE);
            holderCliente.notSentIcon.setVisibility(View.GONE);
            holderCliente.notSentText.setVisibility(View.GONE);
        } else {
            holderCliente.statusLayout.setVisibility(View.VISIBLE);
            holderCliente.notSentIcon.setVisibility(View.VISIBLE);
            holderCliente.notSentText.setVisibility(View.VISIBLE);
        }

        // Id 0 skips the lookup, leaving the visit label as the recycled row had it.
        if (cliente.getId() != 0) {
            Cliente clienteCheck = CheckmobApplication.getClienteDao().queryForId(cliente.getId());
            if (clienteCheck.getDataUltimoRegistro() != null) {
                // DateUtils.isToday checks whether the last record time falls on the current local
                // day.
                if (DateUtils.isToday(clienteCheck.getDataUltimoRegistro().getTime())) {
                    holderCliente.visitView.setText(R.string.visitado_hoje);
                    holderCliente.visitView.setTextColor(ContextCompat.getColor(context, R.color.cm_bluish));
                    // The status area is shown again here, so a visit today overrides the hiding
                    // done above.
                    holderCliente.statusLayout.setVisibility(View.VISIBLE);
                    holderCliente.visitView.setVisibility(View.VISIBLE);
                } else {
                    holderCliente.visitView.setText("");
                    holderCliente.visitView.setVisibility(View.GONE);
                }
            } else {
                holderCliente.visitView.setText("");
                holderCliente.visitView.setVisibility(View.GONE);
            }
        }

        // The code is used as the address id; a null or 0 code hides both address and distance.
        if (cliente.getCode() != null && cliente.getCode() != 0) {
            Endereco endereco = CheckmobApplication.getEnderecoDao().queryForId(cliente.getCode());

            String txtEndereco = GeoUtils.formatFullAddress(endereco, false);
            // A blank formatted address clears the text and shows a hint instead.
            if (!StringUtils.isBlank(txtEndereco)) {
                holderCliente.addressView.setText(txtEndereco);
                holderCliente.addressView.setVisibility(View.VISIBLE);
            } else {
                holderCliente.addressView.setText("");
                holderCliente.addressView.setHint(R.string.txt_localizacao_nao_cadastrada);
            }

            // distanceTo returns meters, so a device 1500 m from the address gives 1500.0, which
            // formatDistance renders and txt_aprox wraps.
            if (location != null && endereco.getLatitude() != null && endereco.getLongitude() != null) {
                Location endLocation = new Location("Point A");
                endLocation.setLatitude(location.getLatitude());
                endLocation.setLongitude(location.getLongitude());

                Location destLocation = new Location("Point B");
                destLocation.setLatitude(endereco.getLatitude());
                destLocation.setLongitude(endereco.getLongitude());

                holderCliente.distanceView.setVisibility(View.VISIBLE);
                float rawDistance = endLocation.distanceTo(destLocation);
                holderCliente.distanceView.setText(context.getString(R.string.txt_aprox, GeoUtils.formatDistance(rawDistance)));
                holderCliente.distanceView.setTextColor(ContextCompat.getColor(context, R.color.cm_bluish));
            } else {
                holderCliente.distanceView.setText("");
                holderCliente.distanceView.setVisibility(View.GONE);
            }

        } else {
            holderCliente.addressView.setText("");
            holderCliente.addressView.setVisibility(View.GONE);
            holderCliente.distanceView.setText("");
            holderCliente.distanceView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
