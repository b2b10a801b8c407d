/*
 * Shows products in a single-line row, filling the standard text1 view with each product's name.
 */
package com.calnerio.checkmob.modules.registro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Produto;

import java.util.ArrayList;

public class SelectProdutoRegistroAdapter extends ArrayAdapter<Produto> {

    public SelectProdutoRegistroAdapter(Context context, ArrayList<Produto> classes) {
        super(context, R.layout.row_lista_simples, classes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // The layout is inflated only when no recycled row is passed in.
        if (null == convertView) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_simples, parent, false);
        }

        Produto produto = getItem(position);
        TextView text1 = (TextView) row.findViewById(android.R.id.text1);

        // With a null product, the row keeps the text from its previous binding.
        if (null != produto) {
            text1.setText(produto.getNome());
        }

        return row;
    }
}
