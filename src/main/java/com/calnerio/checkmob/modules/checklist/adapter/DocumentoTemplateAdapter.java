/*
 * Lists document templates as cards showing the name, how many times the template was filled in,
 * and a required marker. The constructor loads the answered documents once, through the DAO, for
 * ChecklistManager's current questionnaire. getView then counts, for each template, the answers
 * whose document id matches, but only while the template is active, belongs to the session's
 * client and has status 1 or 2. A count of 1 picks the singular string, more picks the plural, and
 * zero hides the count.
 */
package com.calnerio.checkmob.modules.checklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import account.SessionManager;
import app.service.ChecklistManager;

import java.util.Collection;
import java.util.List;

public class DocumentoTemplateAdapter extends BaseAdapter {
    private final Context context;
    private final List<Documento> documentos;
    /**
     * Snapshot taken in the constructor; answers saved later are not counted until a new adapter
     * is built. A null result is treated as zero answers.
     */
    private Collection<DocumentoRespondido> respondidos;

    public DocumentoTemplateAdapter(Context context, List<Documento> documentos) {
        this.context = context;
        this.documentos = documentos;
        this.respondidos = CheckmobApplication.getDocumentoRespondidoDao()
                .listByQuestionarioRespondido(ChecklistManager.getCurrentQuestionario());
    }

    @Override
    public int getCount() {
        return documentos.size();
    }

    @Override
    public Object getItem(int position) {
        return documentos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Documento item = (Documento) getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.card_checklist, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_nome);
            holder.countView = (TextView) convertView.findViewById(R.id.txt_count);
            holder.requiredView = (TextView) convertView.findViewById(R.id.txt_obg_checklist);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every bind scans all loaded answers, so the cost grows with the number of answered
        // documents.
        int qtd = 0;
        if (respondidos != null) {
            for (DocumentoRespondido respondido : respondidos) {
                // The template-side checks are the same for every answer, so if any fails the
                // count stays 0. Example: template id 7, active, same client, status 2, with two
                // answers pointing at document 7, gives qtd 2 and the plural string.
                if (respondido.getDocumento().getId() == item.getId()
                        && item.isAtivo()
                        && item.getIdClienteCinq() == SessionManager.getInstance().getClientId()
                        && (item.getStatus() == 1L || item.getStatus() == 2L)) {
                    qtd++;
                }
            }
        }


        holder.nameView.setText(String.valueOf(item.getNome()));
        holder.countView.setText(String.valueOf(qtd));

        // qtd starts at 0 and only increments, so these three branches cover every value; the
        // chosen format string receives the count as its argument.
        if (qtd == 1) {
            holder.countView.setText(String.format(context.getResources().getString(R.string.quantidade_preenchido_singular_dynamic), qtd));
            holder.countView.setVisibility(View.VISIBLE);
        } else if (qtd > 1) {
            holder.countView.setText(String.format(context.getResources().getString(R.string.quantidade_preenchido_plural_dynamic), qtd));
            holder.countView.setVisibility(View.VISIBLE);
        } else if (qtd == 0) {
            holder.countView.setVisibility(View.GONE);
        }

        // Set in both branches so a recycled card does not keep the marker from another template.
        if (item.isObrigatorio()) {
            holder.requiredView.setVisibility(View.VISIBLE);
        } else {
            holder.requiredView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView countView;
        TextView requiredView;
    }

}
