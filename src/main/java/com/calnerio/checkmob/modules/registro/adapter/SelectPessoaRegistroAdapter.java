/*
 * Lists people by name, with an optional detail line taken from each item's description. Rows
 * reuse a holder that keeps the name view's layout params from inflation. With it, binding can
 * switch between the two-line arrangement and a name-only arrangement that has extra top margin.
 */
package com.calnerio.checkmob.modules.registro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;

import app.model.NamedRef;

public class SelectPessoaRegistroAdapter extends ArrayAdapter<NamedRef> {

    public SelectPessoaRegistroAdapter(Context context, ArrayList<NamedRef> classes) {
        super(context, R.layout.row_lista_dupla, classes);
    }

    static class PessoaViewHolder {
        TextView nameView;
        TextView detailView;
        LinearLayout statusLayout;
        /**
         * Layout params from inflation, restored whenever the item has a description; this undoes
         * params set by an earlier name-only bind of the same row.
         */
        ViewGroup.LayoutParams nameParams;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Pega a pessoa da posição atual.
        NamedRef pessoa = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_dupla, parent, false);

            PessoaViewHolder holder = new PessoaViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text1);
            holder.detailView = (TextView) convertView.findViewById(R.id.text2);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_status);
            holder.nameParams = holder.nameView.getLayoutParams();

            convertView.setTag(holder);
        }

        // A null item gets the row back unbound, with whatever a previous binding left.
        if (pessoa == null)
            return convertView;

        PessoaViewHolder holderPessoa = (PessoaViewHolder) convertView.getTag();
        holderPessoa.nameView.setText(pessoa.getName());
        // The status area of the shared two-line layout is always hidden for people.
        holderPessoa.statusLayout.setVisibility(View.GONE);

        // With a description, the original name params are put back and the detail line is shown.
        if (!StringUtils.isBlank(pessoa.getDescription())) {
            holderPessoa.nameView.setLayoutParams(holderPessoa.nameParams);
            holderPessoa.detailView.setText(pessoa.getDescription());
            holderPessoa.detailView.setVisibility(View.VISIBLE);
        } else {
            // Left, right and bottom margins come from the current params; the top becomes 40
            // pixels, since setMargins takes pixels, and width and height wrap content.
            LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams) holderPessoa.nameView.getLayoutParams();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(mainLayoutParams.leftMargin, 40, mainLayoutParams.rightMargin, mainLayoutParams.bottomMargin);

            holderPessoa.nameView.setLayoutParams(params);

            // With the detail line hidden, the name stands alone in the row, pushed down by the
            // new top margin.
            holderPessoa.detailView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
