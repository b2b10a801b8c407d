/*
 * Lists service-order statuses as checkboxes for a filter screen and tracks the ticked ones. The
 * constructor receives the chosen status codes and turns them into the matching ServiceStatus
 * items. Each tap changes selecionados in place and syncs the screen's "select all" box through
 * AppUtils.setCheckedSilently with a fresh listener from the activity. The caller reads the result
 * through getSelecionados.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.navigation.activity.SelectStatusOrdemServicoForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.model2.ServiceStatus;

public class StatusOrdemServicoFilterAdapter extends RecyclerView.Adapter<StatusOrdemServicoFilterAdapter.CheckViewHolder> {

    private SelectStatusOrdemServicoForFilterActivity activity;

    /**
     * Every status that can be chosen, in display order.
     */
    private List<ServiceStatus> items;
    /**
     * Ticked statuses; the constructor builds it as a new list, but setSelecionados can replace it
     * with one that the caller owns.
     */
    private List<ServiceStatus> selecionados;

    public StatusOrdemServicoFilterAdapter(SelectStatusOrdemServicoForFilterActivity activity,
            List<ServiceStatus> items,
            List<Integer> selecionados) {

        this.activity = activity;
        this.items = items;
        this.selecionados = new ArrayList<>();

        if (selecionados != null && selecionados.size() > 0) {

            // Example: codes [2, 5] against statuses with codes 1, 2 and 3 leave only the status
            // with code 2 ticked; codes that match no status are ignored.
            for (ServiceStatus item : items) {

                if (selecionados.contains(item.getCode())) {
                    this.selecionados.add(item);
                }
            }
        }
    }

    /**
     * Called after the CheckBox has toggled, so isChecked is the new state. "Select all" is ticked
     * when the ticked count equals the number of items, and is unticked on any untick.
     */
    private void toggleSelection(final CheckViewHolder holder, final ServiceStatus status, View v) {


        if (holder.checkBox.isChecked()) {

            // Define a opção como selecionada no objeto
            holder.checkBox.setChecked(true);

            // Guarding against duplicates keeps the size comparison with items meaningful.
            if (!selecionados.contains(status)) {

                // Adiciona a opção á lista de selecionados
                selecionados.add(status);
            }

            // Marcou todas as opcoes
            if (selecionados.size() == items.size()) {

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
            selecionados.remove(status);

            // Desmarca a opção "Selecionar Todos"
            AppUtils.setCheckedSilently(
                    false,
                    activity.findViewById(R.id.selecionarTodos),
                    activity.createCheckedListener());
        }
    }

    @Override
    public int getItemCount() {
        // One row per status, with no filtering.
        return items.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ServiceStatus> getItems() {
        return this.items;
    }

    public List<ServiceStatus> getSelecionados() {
        return this.selecionados;
    }

    /* ################### Métodos do onCreate do Adapter ################### */

    @Override
    public void onBindViewHolder(final CheckViewHolder holder, int position) {

        // The position parameter indexes items directly.
        final ServiceStatus status = items.get(position);

        // The label comes from the status's own getStringRes value.
        holder.checkBox.setText(status.getStringRes());

        // Existem opções selecionadas
        if (selecionados != null) {

            // A opção faz parte da lista
            if (selecionados.contains(status)) {

                // Define a opção como selecionada no objeto
                holder.checkBox.setChecked(true);
            }
            else {

                // Define a opção como não selecionada no objeto
                holder.checkBox.setChecked(false);
            }
        }

        // Rebinding sets the listener again so it captures this row's status.
        holder.checkBox.setOnClickListener(v -> {
            toggleSelection(holder, status, v);
        });
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.row_checkbox, viewGroup, false);

        return new CheckViewHolder(view);
    }

    public void setSelecionados(List<ServiceStatus> selecionados) {
        // Replaces the list without redrawing; rows already shown keep their old ticks until they
        // are bound again.
        this.selecionados = selecionados;
    }

    /* ################### Classes auxiliares ################### */

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        CheckViewHolder(final View itemView) {

            super(itemView);

            this.checkBox = itemView.findViewById(R.id.checkBox);

            // Keeps the holder out of the recycle pool, so each status row keeps its own CheckBox.
            setIsRecyclable(false);
        }

    }

}
