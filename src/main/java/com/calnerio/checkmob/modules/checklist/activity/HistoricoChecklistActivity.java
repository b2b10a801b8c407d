/*
 * Shows the answer history of one questionnaire in the shared checklist screen, with every editing
 * path turned off. loadServiceData reads the questionnaire id and name from the "bundle" extra.
 * createItemsObservable passes that id to ChecklistHistoryLoader, so it relies on loadServiceData
 * having run first. The save, persist, remove and refresh hooks do nothing, finalizing is refused
 * and the editing menu entries are hidden.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.os.Bundle;
import android.view.Menu;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import io.reactivex.Observable;

import app.checklist.ui.ChecklistSection;

import app.sync2.ChecklistHistoryLoader;

import java.util.List;

public class HistoricoChecklistActivity extends AbstractChecklistActivity {
    private long questionnaireId;
    private String questionnaireName;

    @Override
    boolean isQuestionnaire() {
        return false;
    }

    @Override
    Observable<List<ChecklistSection>> createItemsObservable() {
        ChecklistHistoryLoader checklistHistoryLoader = new ChecklistHistoryLoader();
        return checklistHistoryLoader.getHistory(questionnaireId);
    }

    @Override
    void onSaveComplete() {
        // Método não aplicado
    }

    @Override
    void persistService(boolean finished) {
        // Método não aplicado
    }

    @Override
    void removeItems() {
        // Método não aplicado
    }

    @Override
    void refreshItems() {
        // Método não aplicado
    }

    @Override
    boolean canFinalize() {
        return false;
    }

    @Override
    String getTitleText() {
        return questionnaireName;
    }

    @Override
    void loadServiceData() {
        Bundle param = getIntent().getBundleExtra("bundle");

        if (param == null) {
            showLoadError();
            return;
        }

        questionnaireId = param.getLong("idQuestionario");
        questionnaireName = param.getString("nomeQuestionario");

        // A zero id counts as a load error, just like a missing bundle; this includes a missing
        // "idQuestionario" key, since getLong then returns 0.
        if (questionnaireId == 0L) {
            showLoadError();
        }
    }

    @Override
    void addExtraMenuItems(Menu menu) {
        // Hides form, finalize, save, resend and delete, so the history view offers none of them.
        menu.findItem(R.id.formulario).setVisible(false);
        menu.findItem(R.id.finalizar).setVisible(false);
        menu.findItem(R.id.salvar).setVisible(false);
        menu.findItem(R.id.it_reenviar).setVisible(false);
        menu.findItem(R.id.excluir).setVisible(false);
    }

    @Override
    String getQuestionName() {
        // The label is taken from LabelCache's checklist label and capitalized.
        return StringUtils.capitalize(new LabelCache().getChecklistLabel(this));
    }

    @Override
    boolean shouldShowReadOnly() {
        return false;
    }

    @Override
    QuestionarioRespondido getQuestionnaire() {
        return null;
    }
}
