/*
 * Shows Segmento items as simple text rows in row_lista_simples. Recycled row views are reused,
 * and each segment's name is written into android.R.id.text1.
 */
package com.calnerio.checkmob.modules.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Segmento;

import java.util.ArrayList;

public class SelecaoSegmentoAdapter extends ArrayAdapter<Segmento> {

    public SelecaoSegmentoAdapter(Context context, ArrayList<Segmento> segmentos) {
        super(context, R.layout.row_lista_simples, segmentos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Segmento segmento = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_simples, parent, false);
        }

        // No holder is cached, so this lookup runs on every bind.
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

        // For a null item the text is not cleared, so a recycled row keeps the name it last
        // showed.
        if(segmento != null) {
            textView.setText(
                    segmento.getNome()
            );
        }

        return convertView;
    }

}
