/*
 * Lists questionnaires as checkboxes for a filter screen and records which ones are ticked. The
 * selecionados list comes from the caller and is changed in place on each tap, so the caller sees
 * the choices without copying anything. Each tap also updates the screen's "select all" box
 * through AppUtils.setCheckedSilently, which is handed a fresh listener from the activity each
 * time.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.modules.navigation.activity.SelectChecklistModelForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.List;

public class QuestionarioFilterAdapter extends RecyclerView.Adapter<QuestionarioFilterAdapter.CheckViewHolder> {

    private SelectChecklistModelForFilterActivity activity;

    private List<Questionario> questionarios;
    /**
     * Caller-owned list of ticked questionnaires; items are matched by equals.
     */
    private List<Questionario> selecionados;

    public QuestionarioFilterAdapter(SelectChecklistModelForFilterActivity activity,
            List<Questionario> questionarios,
            List<Questionario> selecionados) {

        this.activity = activity;
        this.questionarios = questionarios;
        this.selecionados = selecionados;
    }

    /**
     * Called from the click listener, when the CheckBox has already toggled, so isChecked is the
     * new state. "Select all" is ticked only when the count of ticked items equals the total, for
     * example 3 of 3. Unticking any single item always unticks it.
     */
    private void toggleSelection(final CheckViewHolder holder, final Questionario questionario, View v) {


        if (holder.checkBox.isChecked()) {

            // Define a opção como selecionada no objeto
            holder.checkBox.setChecked(true);

            // The contains check stops a repeated tap from adding an item twice, which would throw
            // off the size comparison below.
            if (!selecionados.contains(questionario)) {

                // Adiciona a opção á lista de selecionados
                selecionados.add(questionario);
            }

            // Marcou todas as opcoes
            if (selecionados.size() == questionarios.size()) {

                // Marca a opção "Selecionar Todos"
                AppUtils.setCheckedSilently(
                        true,
                        activity.findViewById(R.id.selecionarTodos),
                        activity.createCheckedChangeListener());
            }

        }
        else {

            // Remove a opção como selecionada
            holder.checkBox.setChecked(false);

            // Remove a opção da lista
            selecionados.remove(questionario);

            // Desmarca a opção "Selecionar Todos"
            AppUtils.setCheckedSilently(
                    false,
                    activity.findViewById(R.id.selecionarTodos),
                    activity.createCheckedChangeListener());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the full list; this adapter has no filtering.
        return questionarios.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Questionario> getQuestionarios() {
        return this.questionarios;
    }

    /**
     * Live list; changes made here show up on later binds.
     */
    public List<Questionario> getSelecionados() {
        return this.selecionados;
    }

    /* ################### Métodos do onCreate do Adapter ################### */

    @Override
    public void onBindViewHolder(final CheckViewHolder holder, int position) {

        // Uses the position parameter directly, so the row shows the list as it stands at bind
        // time.
        final Questionario questionario = questionarios.get(position);

        holder.checkBox.setText(questionario.getNome());

        // Existem opções selecionadas
        if (selecionados != null) {

            // A opção faz parte da lista
            if (selecionados.contains(questionario)) {

                // Define a opção como selecionada no objeto
                holder.checkBox.setChecked(true);
            }
            else {

                // Define a opção como não selecionada no objeto
                holder.checkBox.setChecked(false);
            }
        }

        // The listener is set again on every bind so it captures this row's questionnaire.
        holder.checkBox.setOnClickListener(v -> {
            toggleSelection(holder, questionario, v);
        });
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_checkbox, viewGroup, false);

        return new CheckViewHolder(view);
    }

    public void setSelecionados(List<Questionario> selecionados) {
        // Swaps the reference without redrawing; rows already shown keep their tick state until
        // they are bound again.
        this.selecionados = selecionados;
    }

    /* ################### Classes auxiliares ################### */

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        CheckViewHolder(final View itemView) {

            super(itemView);

            this.checkBox = itemView.findViewById(R.id.checkBox);

            // Keeps the holder out of the recycle pool, so each row gets its own CheckBox.
            setIsRecyclable(false);
        }

    }

}
