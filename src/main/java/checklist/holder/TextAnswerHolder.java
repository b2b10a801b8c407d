/*
 * Binds a free-text answer to an editable field and writes each edit straight back to the item's
 * resposta. After every change it reruns updateObservation, so the observation row appears or
 * hides with the current answer. The watcher is replaced on each bind, so a recycled row keeps
 * only one watcher at a time.
 */
package checklist.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.layout.AdapterSafeEditText;

import app.checklist.ui.ChecklistAdapter;

public class TextAnswerHolder extends ChecklistViewHolder
{
    private AdapterSafeEditText answerField;
    private TextWatcher answerWatcher;

    public TextAnswerHolder(View view, ChecklistAdapter adapter) {
        super(view, adapter);
        this.answerField = view.findViewById(R.id.edit_resposta);
    }

    private void setupObservationListeners() {
        // Removing the previous watcher first stops edits made through an earlier bind from firing
        // twice.
        this.answerField.removeTextChangedListener(this.answerWatcher);
        this.answerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String texto = s.toString();
                getItem().setResposta(texto);
                // Atualizando visibilidade dos campos baseado no conteúdo atual informado
                updateObservation();
            }
        };
        this.answerField.addTextChangedListener(this.answerWatcher);
    }

    @Override
    void bindValue() {
        this.answerField.setText(getItem().getResposta());
        this.answerField.setEnabled(getItem().isEditavel());
    }

    /**
     * The base class binds everything before this class's own private listener setup runs.
     */
    public void bind(QuestionAnswer item) {
        bindItem(item);
        setupObservationListeners();
    }
}
