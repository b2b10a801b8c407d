/*
 * Renders answered documents as list cards, one per DocumentoRespondido. Rows are inflated once
 * and then recycled, with a ViewHolder kept in each row's tag. Each bind sets the document name
 * and hides the count. It shows the required marker only for obligatory documents, and shows
 * either the complete or the draft label depending on whether validation passed.
 */
package com.calnerio.checkmob.modules.checklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;

import java.util.List;

public class DocumentoRespondidoAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Backs getCount and getItem directly, so the list must not be null, and edits to it appear
     * only once the list view is refreshed.
     */
    private List<DocumentoRespondido> respondidos;

    public DocumentoRespondidoAdapter(Context context, List<DocumentoRespondido> respondidos) {
        this.context = context;
        this.respondidos = respondidos;
    }

    @Override
    public int getCount() {
        return respondidos.size();
    }

    @Override
    public Object getItem(int position) {
        return respondidos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentoRespondido item = (DocumentoRespondido) getItem(position);
        ViewHolder holder;

        // Inflation and view lookups happen only for a fresh row; a recycled row already carries
        // its holder in the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.card_checklist, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_nome);
            holder.countView = (TextView) convertView.findViewById(R.id.txt_count);
            holder.requiredView = (TextView) convertView.findViewById(R.id.txt_obg_checklist);
            holder.draftView = (TextView) convertView.findViewById(R.id.txt_status_checklist_rascunho);
            holder.completeView = (TextView) convertView.findViewById(R.id.txt_status_checklist_completo);
            TextView todoView = (TextView) convertView.findViewById(R.id.txt_status_checklist_a_fazer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.getDocumento().getNome());

        // Set on every bind because the card layout has a count view that answered documents never
        // use.
        holder.countView.setVisibility(View.GONE);

        if (item.getDocumento().isObrigatorio()) {
            holder.requiredView.setVisibility(View.VISIBLE);
        } else {
            holder.requiredView.setVisibility(View.GONE);
        }

        // Both branches set both labels, so a recycled card never keeps the label from its
        // previous item.
        if (item.isValidationPassed()) {
            holder.completeView.setVisibility(View.VISIBLE);
            holder.draftView.setVisibility(View.GONE);
        } else {
            holder.draftView.setVisibility(View.VISIBLE);
            holder.completeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the card's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        TextView nameView;
        TextView countView;
        TextView requiredView;
        TextView completeView;
        TextView draftView;
    }


}
