/*
 * Lists the people linked to a Cliente in row_cliente_details_pessoa rows, taken either from full
 * Pessoa objects or from NamedRef summaries. getCount and getItem use resumos whenever it is
 * non-null, while getView checks pessoas first and casts getItem's result to Pessoa, so only one
 * of the two lists should be non-null. Tapping a row's info icon opens PessoaDetailsActivity with
 * the client id and the person id in a bundle. For a summary, the full Pessoa is first loaded by
 * id through the application's Pessoa DAO.
 */
package com.calnerio.checkmob.modules.cliente.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.pessoa.activity.PessoaDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import app.model.NamedRef;

public class PessoaClienteAdapter extends BaseAdapter {

    private List<Pessoa> pessoas;
    private List<NamedRef> resumos;
    private Context context;
    private Cliente cliente;

    public PessoaClienteAdapter(Context context, List<Pessoa> pessoas, List<NamedRef> resumos, Cliente cliente) {
        this.context = context;
        this.pessoas = pessoas;
        this.resumos = resumos;
        this.cliente = cliente;
    }

    @Override
    public int getCount() {
        // The summary list takes priority, and if both lists are null this throws a
        // NullPointerException.
        if(null != resumos) return resumos.size();
        else return pessoas.size();
    }

    @Override
    public Object getItem(int position) {
        if(null != resumos) return resumos.get(position);
        else return pessoas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Views are inflated and looked up only for a fresh row. A recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_cliente_details_pessoa, parent, false);
            viewHolder = new ViewHolder();

            LinearLayout relativeLayout = (LinearLayout) convertView.findViewById(R.id.relative_principal);
            TextInputLayout inputLayout = (TextInputLayout) convertView.findViewById(R.id.inputLayout);

            viewHolder.infoIcon = (ImageView) convertView.findViewById(R.id.info);
            viewHolder.nomeText = (TextView) convertView.findViewById(R.id.txt_nome);
            viewHolder.nomeView = (View) convertView.findViewById(R.id.view_nome);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(null != pessoas) {
            final Pessoa pessoa = (Pessoa) getItem(position);
            viewHolder.nomeText.setText(pessoa.getNome());

            // The listener is reassigned on every bind, so a recycled row's icon opens the person
            // it now shows and not the one it was first bound to.
            viewHolder.infoIcon.setOnClickListener(v -> openPessoaDetails(pessoa, v));
        } else if(null != resumos) {
            final NamedRef resumo = (NamedRef) getItem(position);
            viewHolder.nomeText.setText(resumo.getName());

            viewHolder.infoIcon.setOnClickListener(v -> openResumoDetails(resumo, v));
        }

        return convertView;
    }

    /**
     * Puts ID_CLIENTE and ID_PESSOA in a Bundle under the extra key "bundle". The transition casts
     * context to Activity, so the adapter must be built with an Activity context or the cast
     * throws after the activity has already been started.
     */
    private void openPessoaDetails(Pessoa pessoa, View v) {
        Intent i = new Intent(context, PessoaDetailsActivity.class);

        Bundle b = new Bundle();
        b.putLong("ID_CLIENTE", cliente.getId());
        b.putLong("ID_PESSOA", pessoa.getId());
        i.putExtra("bundle", b);
        context.startActivity(i);
        AppUtils.transitionSlideLeft((Activity) context);
    }

    private void openResumoDetails(NamedRef resumo, View v) {
        // A summary only carries an id and a name, so the full Pessoa is fetched by id. The lookup
        // must find a record, because its id is read right after.
        Pessoa pessoa = CheckmobApplication.getPessoaDao().queryForId(resumo.getId());
        Intent i = new Intent(context, PessoaDetailsActivity.class);

        Bundle b = new Bundle();
        b.putLong("ID_CLIENTE", cliente.getId());
        b.putLong("ID_PESSOA", pessoa.getId());
        i.putExtra("bundle", b);
        context.startActivity(i);
        AppUtils.transitionSlideLeft((Activity) context);
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row and not on every bind.
     */
    class ViewHolder {
        TextView nomeText;
        ImageView infoIcon;
        View nomeView;
    }
}
