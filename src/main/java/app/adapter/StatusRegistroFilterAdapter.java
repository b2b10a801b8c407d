package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.navigation.activity.SelectStatusRegistroForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.model2.StatusIcon;

/**
 * Builds one row per Servico, but the selection holds StatusIcon values, not rows. Rows that share
 * an icon therefore share their checked state once they are bound again.
 */
public class StatusRegistroFilterAdapter extends RecyclerView.Adapter<StatusRegistroFilterAdapter.CheckViewHolder> {

    private SelectStatusRegistroForFilterActivity activity;

    private List<StatusItem> items;
    private List<StatusIcon> selected;

    public StatusRegistroFilterAdapter(SelectStatusRegistroForFilterActivity activity,
            List<Servico> registros,
            List<StatusIcon> selected) {

        this.activity = activity;
        // Keeps the caller's list by reference, so clicks, clearSelection and selectAll all change
        // that same list. It must be non-null before any row is clicked.
        this.selected = selected;

        this.items = new ArrayList<>();

        // Registros are not merged by status, so two registros with the same StatusIcon give two
        // rows.
        for (final Servico empty : registros) {
            items.add(buildItem(empty));
        }
    }

    /**
     * Runs from the click listener after the CheckBox has already flipped, so isChecked() is the
     * new state.
     */
    private void toggleSelection(final CheckViewHolder holder, final StatusItem item, View v) {


        if (holder.checkBox.isChecked()) {

            // Define a opção como selecionada no objeto
            holder.checkBox.setChecked(true);

            if (!selected.contains(item.status)) {

                // Adiciona a opção á lista de selected
                selected.add(item.status);
            }

            // Marcou todas as opcoes
            if (allStatusesSelected()) {

                // Marca a opção "Selecionar Todos"
                AppUtils.setCheckedSilently(
                        true,
                        activity.findViewById(R.id.selecionarTodos),
                        activity.createCheckedListener());
            }

        }
        else {

            // Remove a opção como selecionada
            holder.checkBox.setChecked(false);

            // Remove a opção da lista
            selected.remove(item.status);

            // Desmarca a opção "Selecionar Todos"
            AppUtils.setCheckedSilently(
                    false,
                    activity.findViewById(R.id.selecionarTodos),
                    activity.createCheckedListener());
        }
    }

    /**
     * Effective rule: not finalizado gives a draft row, even if enviado is true. Finalizado but
     * not enviado gives a not-sent row. Finalizado and enviado use the server status, whatever its
     * value.
     */
    private StatusItem buildItem(Servico empty) {

        String nome;
        StatusIcon iconStatus;

        // Já esta no servidor
        if (empty.getStatus() > 0 && empty.isEnviado() && empty.isFinalizado()) {

            iconStatus = StatusIcon.byStatus(empty.getStatus());

            nome = empty.getNomeStatus();
        }
        else {

            // Ainda não finalizou o registro pelo aplicativo
            if (!empty.isFinalizado()) {
                iconStatus = StatusIcon.INCOMPLETO;
                nome = activity.getString(R.string.status_rascunho);
            }
            // Finalizou mas não enviou
            else if (!empty.isEnviado()) {
                iconStatus = StatusIcon.NAO_ENVIADO;
                nome = activity.getString(R.string.status_nao_enviado);
            }
            // Finalizado e enviado, mas sem status positivo
            else {
                iconStatus = StatusIcon.byStatus(empty.getStatus());
                nome = empty.getNomeStatus();
            }
        }

        return new StatusItem(iconStatus, nome);
    }

    public boolean allStatusesSelected() {
        for (final StatusItem item : items) {
            if (!selected.contains(item.status)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the caller's list in place, without binding the rows again.
     */
    public void clearSelection() {
        this.selected.clear();
    }

    public List<StatusIcon> getSelected() {
        return this.selected;
    }

    /* ################### Métodos do onCreate do Adapter ################### */

    @Override
    public void onBindViewHolder(final CheckViewHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();

        // The adapter position is used as the index here, not the position argument.
        final StatusItem item = items.get(adapterPosition);

        // Dados inconsistentes
        if (item == null) {
            return;
        }

        holder.checkBox.setText(item.label);

        // Existem opções selected
        if (selected != null) {

            // A opção faz parte da lista
            if (selected.contains(item.status)) {

                // Define a opção como selected no objeto
                holder.checkBox.setChecked(true);
            }
            else {

                // Define a opção como não selected no objeto
                holder.checkBox.setChecked(false);
            }
        }

        holder.checkBox.setOnClickListener(v -> {
            toggleSelection(holder, item, v);
        });
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.row_checkbox, viewGroup, false);

        return new CheckViewHolder(view);
    }

    /**
     * Adds one entry per distinct icon, so an icon shared by several rows appears only once. Rows
     * are not bound again here.
     */
    public void selectAll() {

        clearSelection();

        for (final StatusItem item : items) {
            if (!selected.contains(item.status)) {
                selected.add(item.status);
            }
        }
    }

    /* ################### Classes auxiliares ################### */

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        CheckViewHolder(final View itemView) {

            super(itemView);

            this.checkBox = itemView.findViewById(R.id.checkBox);

            setIsRecyclable(false);
        }

    }

    /**
     * Pairs the icon used for selection with the label shown on the checkbox.
     */
    private class StatusItem {

        StatusIcon status;
        String label;

        StatusItem(StatusIcon status, String label) {
            this.status = status;
            this.label = label;
        }

    }

}
