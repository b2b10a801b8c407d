/*
 * Binds a list of questionnaires to the filled-checklist row layout, forcing every row to the
 * to-do label with the draft, complete and menu views hidden. Only the mandatory badge varies from
 * row to row, following each questionnaire's own flag. Views are recycled through a holder stored
 * as the row's tag, so each bind resets every visibility.
 */
package com.calnerio.checkmob.modules.registro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Questionario;

import java.util.List;

/**
 * Adapter that lists checklists still to be filled, each shown with the "to do" status.
 */
public class MandatoryChecklistsAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * The caller's list itself, read directly by getCount and getItem.
     */
    private List<Questionario> questionarios;


    public MandatoryChecklistsAdapter(Context context, List<Questionario> questionarios) {
        this.context = context;
        this.questionarios = questionarios;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById; the menu view is looked up only to
     * be hidden.
     */
    class MandatoryViewHolder {
        TextView nameView;
        TextView draftStatusView;
        TextView completeStatusView;
        TextView todoStatusView;
        TextView mandatoryView;
        ImageView menuView;
    }

    @Override
    public int getCount() {
        return questionarios.size();
    }

    @Override
    public Object getItem(int position) {
        return questionarios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so only positions identify items.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Questionario item = (Questionario) getItem(position);

        MandatoryViewHolder holder;

        // Same row layout as the list mode of ChecklistRegistroAdapter, with the to-do label also
        // looked up.
        if (view == null) {
            // Inicia a View do item.
            view = LayoutInflater.from(context).inflate(R.layout.row_checklist_preenchido, parent, false);

            // Inicia o ViewHolder e seus componentes.
            holder = new MandatoryViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.txt_nome_checklist);
            holder.draftStatusView = (TextView) view.findViewById(R.id.txt_status_checklist_rascunho);
            holder.completeStatusView = (TextView) view.findViewById(R.id.txt_status_checklist_completo);
            holder.todoStatusView = (TextView) view.findViewById(R.id.txt_status_checklist_a_fazer);
            holder.mandatoryView = (TextView) view.findViewById(R.id.txt_obg_checklist);
            holder.menuView = (ImageView) view.findViewById(R.id.imb_menu_checklist);
            view.setTag(holder);

        } else {
            // Recupera a view anterior e o ViewHolder.
            holder = (MandatoryViewHolder) view.getTag();
        }

        // Preenche as informações na View.
        holder.nameView.setText(item.getNome());

        // Every visibility is set on each bind, since a recycled row keeps whatever the previous
        // binding left.
        holder.completeStatusView.setVisibility(View.GONE);
        holder.draftStatusView.setVisibility(View.GONE);
        holder.todoStatusView.setVisibility(View.VISIBLE);
	    holder.menuView.setVisibility(View.GONE);

        if (item.isObrigatorio()) {
            holder.mandatoryView.setVisibility(View.VISIBLE);
        } else {
            holder.mandatoryView.setVisibility(View.GONE);
        }

        return view;
    }
}
