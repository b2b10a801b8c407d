/*
 * Shows a client's Segmento list as row_cliente_details_segmento_details rows with one name per
 * row. Each row keeps a ViewHolder in its tag so recycled rows skip the view lookups. A row with a
 * segment makes its container, its name text and its name view visible before the name is filled
 * in.
 */
package com.calnerio.checkmob.modules.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class SegmentoClienteAdapter extends BaseAdapter {

    private List<Segmento> segmentos;
    private Context context;

    public SegmentoClienteAdapter(Context context, List<Segmento> segmentos) {
        this.context = context;
        this.segmentos = segmentos;
    }

    @Override
    public int getCount() {
        return segmentos.size();
    }

    @Override
    public Object getItem(int position) {
        return segmentos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflation and lookups happen only for a fresh row. A recycled row takes its holder from
        // the tag set below.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_cliente_details_segmento_details, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.relativeLayout = (LinearLayout) convertView.findViewById(R.id.relative_principal);
            TextInputLayout inputLayout = (TextInputLayout) convertView.findViewById(R.id.inputLayout);

            viewHolder.nomeText = (TextView) convertView.findViewById(R.id.txt_nome);
            viewHolder.nomeView = (View) convertView.findViewById(R.id.view_nome);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Segmento segmento = (Segmento) getItem(position);

        // A null item leaves the reused row's previous text and visibility untouched.
        if(segmento != null) {
            // All three views are set visible on every bind that has a segment, whatever state the
            // reused row was left in.
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            viewHolder.nomeText.setVisibility(View.VISIBLE);
            viewHolder.nomeText.setText(segmento.getNome());
            viewHolder.nomeView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row container, the name text and the name view found at inflation.
     */
    class ViewHolder {
        TextView nomeText;
        LinearLayout relativeLayout;
        View nomeView;
    }
}
