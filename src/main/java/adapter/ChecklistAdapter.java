/*
 * Shows the checklists that can be chosen for a record as cards. Each card shows the checklist's
 * name, how many times it has been filled for the current service and an optional required badge.
 * filteredChecklists is what the list displays: it starts as the full list and is replaced by the
 * name filter from getFilter, after which notifyDataSetChanged rebinds every card. Tapping a card
 * hands its checklist back to the owning activity through selectChecklist.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.registro.activity.SelectChecklistForRegistroActivity;

import java.util.ArrayList;
import java.util.List;

import account.SessionManager;

import app.service.ChecklistManager;
import app.service.ServicoSession;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ViewHolder> implements Filterable {

    private final SelectChecklistForRegistroActivity activity;
    /**
     * Full, unfiltered list. The filter always searches this list, so a new query starts again
     * from every checklist rather than from the last result.
     */
    private List<Questionario> checklists;
    private List<Questionario> filteredChecklists;
    /**
     * When true, the required badge stays hidden even for checklists marked as required.
     */
    private boolean hideRequiredBadge;

    public ChecklistAdapter(SelectChecklistForRegistroActivity activity, List<Questionario> checklists, boolean hideRequiredBadge) {
        this.activity = activity;
        this.checklists = checklists;
        this.filteredChecklists = checklists;
        this.hideRequiredBadge = hideRequiredBadge;
    }

    private void onItemClick(Questionario questionario, View v) {
        activity.selectChecklist(questionario);

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Questionario> result;

                // An empty query shows the whole list again instead of matching nothing.
                if (charString.isEmpty()) {
                    result = checklists;
                } else {
                    List<Questionario> filteredList = new ArrayList<>();

                    for (Questionario row : checklists) {
                        // Case-insensitive substring match on the name, so the query "vis" keeps
                        // both "Visita" and "Revisão".
                        if (row.getNome().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredChecklists = (ArrayList<Questionario>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredChecklists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Reads from the filtered list, so positions refer to the cards on screen, not to the full
        // list.
        final Questionario questionario = filteredChecklists.get(holder.getAdapterPosition());

        final Servico servico = ServicoSession.getServico();
        int count = 0;
        // The count is recomputed on every bind by walking each QuestionarioRespondido that
        // ChecklistManager lists for the current service.
        for (QuestionarioRespondido qr : ChecklistManager.listQuestionarios(servico)) {
            // An entry counts only when it refers to this checklist and to the current service,
            // and the checklist itself is active, belongs to the signed-in client and has status 1
            // or 2. The last three tests don't depend on the entry, so if any of them fails the
            // count stays 0.
            if (questionario.getId() == qr.getQuestionario().getId() &&
                    questionario.isAtivo() &&
                    questionario.getIdClienteCinq() == SessionManager.getInstance().getClientId() &&
                    qr.getServico().getId().equals(servico.getId()) &&
                    (questionario.getStatus() == 1 || questionario.getStatus() == 2)) {
                count++;
            }
        }

        holder.nameText.setText(String.valueOf(questionario.getNome()));
        // count starts at 0 and only grows, so these three branches cover every value. For
        // example, two matches select the plural string formatted with 2.
        if (count == 1) {
            holder.countText.setText(String.format(this.activity.getResources().getString(R.string.quantidade_preenchido_singular_dynamic), count));
            holder.countText.setVisibility(View.VISIBLE);
        } else if (count > 1) {
            holder.countText.setText(String.format(this.activity.getResources().getString(R.string.quantidade_preenchido_plural_dynamic), count));
            holder.countText.setVisibility(View.VISIBLE);
        } else if (count == 0) {
            holder.countText.setVisibility(View.GONE);
        }

        if (questionario.isObrigatorio() && !hideRequiredBadge) {
            holder.requiredText.setVisibility(View.VISIBLE);
        } else {
            holder.requiredText.setVisibility(View.GONE);
        }

        // The lambda captures the checklist bound to this card, so a tap passes exactly that item.
        holder.cardLayout.setOnClickListener(v -> onItemClick(questionario, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_checklist, parent, false);
        return new ViewHolder(layoutView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout;
        TextView nameText;
        TextView countText;
        TextView requiredText;

        ViewHolder(View view) {
            super(view);

            this.cardLayout = view.findViewById(R.id.rl_card);
            this.nameText = view.findViewById(R.id.txt_nome);
            this.countText = view.findViewById(R.id.txt_count);
            this.requiredText = view.findViewById(R.id.txt_obg_checklist);

            // Holders are never reused, so each card is inflated fresh and visibility set during a
            // bind never carries over to another item.
            setIsRecyclable(false);
        }
    }

}
