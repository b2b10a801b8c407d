/*
 * Lists the given Cliente records in a ListView, one row per entry showing the name, and opens
 * ClienteDetailsActivity with a slide transition when a row's info icon is tapped. Rows are
 * inflated once and then reused, with their child views kept in a ViewHolder stored as the row's
 * tag.
 */
package com.calnerio.checkmob.modules.pessoa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class ClientePessoaAdapter extends BaseAdapter {
    private Context context;
    private List<Cliente> clientes;

    public ClientePessoaAdapter(Context context, List<Cliente> clientes) {
        super();
        this.context = context;
        this.clientes = clientes;
    }

    @Override
    public int getCount() {
        return this.clientes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.clientes.get(position);
    }

    @Override
    public long getItemId(int id) {
        return this.clientes.get(id).getId();
    }

    /**
     * The context is cast to Activity for the slide transition, so the adapter must be built with
     * an Activity context; any other context makes this throw ClassCastException after the details
     * screen has already been started.
     */
    private void openClienteDetails(Cliente cliente, View v) {
        Intent intent = new Intent(context, ClienteDetailsActivity.class);
        intent.putExtra("ID_CLIENTE", cliente.getId());
        context.startActivity(intent);
        AppUtils.transitionSlideLeft((Activity) context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_pessoa_cliente_details, parent, false);
            holder = new ViewHolder();
            LinearLayout linearPrincipal = convertView.findViewById(R.id.relative_principal);
            TextInputLayout inputLayout = convertView.findViewById(R.id.inputLayout);
            holder.infoButton = convertView.findViewById(R.id.info);
            holder.nameView = convertView.findViewById(R.id.txt_nome);
            holder.nameContainer = convertView.findViewById(R.id.view_nome);

            // Storing the holder lets a recycled row skip the findViewById lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (clientes != null && !clientes.isEmpty()) {
            Cliente cliente = (Cliente) getItem(position);
            holder.nameView.setText(cliente.getNome());
            // The listener is replaced on every bind because a recycled row would otherwise still
            // open the Cliente it showed before.
            holder.infoButton.setOnClickListener(v -> this.openClienteDetails(cliente, v));
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView infoButton;
        View nameContainer;
    }
}
