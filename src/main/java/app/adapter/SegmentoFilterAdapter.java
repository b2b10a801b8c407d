/*
 * Lists segments as checkboxes for a filter screen and tracks the ticked ones as Segmento objects.
 * The constructor receives the chosen segment ids and turns them into the matching segments. Taps
 * change selecionados in place and keep the screen's "select all" box in sync through
 * AppUtils.setCheckedSilently with a fresh listener from the activity.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.navigation.activity.SelectSegmentoForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentoFilterAdapter extends RecyclerView.Adapter<SegmentoFilterAdapter.CheckViewHolder> {

    private SelectSegmentoForFilterActivity activity;

    private List<Segmento> segmentos;
    /**
     * Always starts as a new list owned by this adapter, unlike the id list passed in.
     */
    private List<Segmento> selecionados;

    public SegmentoFilterAdapter(SelectSegmentoForFilterActivity activity,
            List<Segmento> segmentos,
            List<Long> selecionados) {

        this.activity = activity;
        this.segmentos = segmentos;
        this.selecionados = new ArrayList<>();

        // Existem opções selecionadas
        if (selecionados != null && selecionados.size() > 0) {

            // Example: ids [3, 7] against segments with ids 1, 3 and 5 leave only segment 3
            // ticked; an id with no matching segment is dropped.
            for (Segmento segmento : segmentos) {

                if (selecionados.contains(segmento.getId())) {
                    this.selecionados.add(segmento);
                }
            }
        }
    }

    /**
     * Runs after the CheckBox has toggled, so isChecked is the new state. "Select all" is ticked
     * only when the number of ticked segments equals the total; unticking any one unticks it.
     */
    private void toggleSelection(final CheckViewHolder holder, final Segmento segmento, View v) {


        if (holder.checkBox.isChecked()) {

            // Define a opção como selecionada no objeto
            holder.checkBox.setChecked(true);

            // The contains check prevents duplicates, so the count can reach the total only once
            // every segment is ticked.
            if (!selecionados.contains(segmento)) {

                // Adiciona a opção á lista de selecionados
                selecionados.add(segmento);
            }

            // Marcou todas as opções
            if (selecionados.size() == segmentos.size()) {

                // Marca a opção "Selecionar Todos"
                AppUtils.setCheckedSilently(
                        true,
                        activity.findViewById(R.id.selecionarTodos),
                        activity.createCheckChangeListener());
            }
        }
        else {

            // Remove a opção como selecionada
            holder.checkBox.setChecked(false);

            // Remove a opção da lista
            selecionados.remove(segmento);

            // Desmarca a opção "Selecionar Todos"
            AppUtils.setCheckedSilently(
                    false,
                    (CheckBox) activity.findViewById(R.id.selecionarTodos),
                    activity.createCheckChangeListener());
        }

    }

    @Override
    public int getItemCount() {
        // One row per segment, with no filtering.
        return segmentos.size();
    }

    public List<Segmento> getSegmentos() {
        return this.segmentos;
    }

    /**
     * Live list that the caller reads to apply the filter.
     */
    public List<Segmento> getSelecionados() {
        return this.selecionados;
    }

    @Override
    public void onBindViewHolder(final CheckViewHolder holder, int position) {

        // The position parameter indexes the full segments list.
        final Segmento segmento = segmentos.get(position);

        holder.checkBox.setText(segmento.getNome());

        // Existem opções selecionadas
        if (selecionados != null) {

            // A opção faz parte da lista
            if (selecionados.contains(segmento)) {

                // Define a opção como selecionada no objeto
                holder.checkBox.setChecked(true);
            }
        }

        // Rebinding sets the listener again so it captures this row's segment.
        holder.checkBox.setOnClickListener(v -> {
            toggleSelection(holder, segmento, v);
        });
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.row_checkbox, viewGroup, false);

        return new CheckViewHolder(view);
    }

    public void setSelecionados(List<Segmento> selecionados) {
        // Redraws every row so the ticks follow the new list.
        this.selecionados = selecionados;
        notifyDataSetChanged();
    }

    /* ################### Classes auxiliares ################### */

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        CheckViewHolder(final View itemView) {

            super(itemView);

            this.checkBox = itemView.findViewById(R.id.checkBox);

            // Keeps the holder out of the recycle pool, so a row's tick state is not carried over
            // to another segment.
            setIsRecyclable(false);
        }

    }

}
