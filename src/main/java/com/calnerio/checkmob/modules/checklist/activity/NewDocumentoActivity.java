/*
 * Loads one answered document attached to the checklist record, shows its questions as sections
 * and saves the answers back. loadServiceData takes the document from DocumentoHolder and gives it
 * tokens. createItemsObservable then builds sections from the document's sections, questions and
 * answer items, and matches each item to any answer already saved for this document.
 * persistService copies the adapter's answerable items into answer rows and writes them, their
 * photos and the document in one transaction. The other methods read the documentoRespondido field
 * without a null check, so loadServiceData has to have set it first.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.view.Menu;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.dao.RespostasDocumentoDao;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.misc.TransactionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.checklist.ui.ChecklistSection;

import app.model2.FieldType;

import app.service.ChecklistManager;
import app.service.DocumentoHolder;
import app.service.ServicoSession;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewDocumentoActivity extends AbstractChecklistActivity {
    /**
     * Set only by loadServiceData, which throws instead of leaving it null.
     */
    private DocumentoRespondido documentoRespondido;

    @Override
    String getQuestionName() {
        return StringUtils.capitalize(new LabelCache().getFormLabel(this));
    }

    @Override
    Observable<List<ChecklistSection>> createItemsObservable() {
        return Observable.create(this::emitSections);
    }

    @Override
    String getTitleText() {
        return documentoRespondido.getDocumento().getNome();
    }

    @Override
    void addExtraMenuItems(Menu menu) {
        menu.findItem(R.id.formulario).setVisible(false);
    }

    @Override
    void persistService(boolean isValid) {
        // The flag is saved with the document, and shouldShowReadOnly reads it back on a later
        // opening.
        documentoRespondido.setValidationPassed(isValid);
        final List<QuestionAnswer> respostas = getAdapter().getAnswerableItems();

        final RespostasDocumentoDao respostasDocumentoDao = CheckmobApplication.getRespostasDocumentoDao();
        final FotoDao fotoDao = CheckmobApplication.getFotoDao();

        final List<RespostasDocumento> respostasDocumentos = new ArrayList<>();
        for (final QuestionAnswer generic : respostas) {
            // The lookup tries three sources in turn: the saved answer for this item in this
            // document, then the answer id carried by the adapter item, and only then a new row.
            // Saving again therefore updates existing rows and does not add duplicates.
            RespostasDocumento respostasDocumento = respostasDocumentoDao.getByItemQuestaoDocRespondido(generic.getIdItem(),
                    documentoRespondido.getId());
            if (respostasDocumento == null) {
                respostasDocumento = respostasDocumentoDao.queryForId(generic.getIdResposta());
            }
            if (respostasDocumento == null) {
                respostasDocumento = new RespostasDocumento();
            }
            respostasDocumento.setResposta(generic.getResposta());
            respostasDocumento.setObservacao(generic.getObservacao());
            respostasDocumento.setDesviar(generic.isDesviar());
            respostasDocumento.setRespostaCalculadora(generic.getRespostaCalculadora());
            // The image flag is stored as the text of Boolean.toString, "true" or "false", not as
            // a boolean column.
            respostasDocumento.setImagem(generic.hasFoto() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
            respostasDocumento.setQuestionario(documentoRespondido.getQuestionarioRespondido().getQuestionario());
            respostasDocumento.setDocumento(documentoRespondido.getDocumento());
            respostasDocumento.setDocumentoRespondido(documentoRespondido);
            respostasDocumento
                    .setItemQuestoesDocumento(CheckmobApplication.getItemQuestoesDocumentoDao().queryForId(generic.getIdItem()));
            // A photo id of 0 means the item has no photo, so any earlier link is cleared. A
            // non-zero id whose photo row no longer exists leaves the row's current photo
            // untouched.
            if (generic.getIdFoto() != 0) {
                final Foto foto = fotoDao.queryForId(generic.getIdFoto());
                if (foto != null) {
                    respostasDocumento.setFoto(foto);
                }
            } else {
                respostasDocumento.setFoto(null);
            }

            respostasDocumentos.add(respostasDocumento);
        }

        // All lookups and field setting happen above; the transaction only writes. If a
        // SQLException occurs, ORMLite rolls back every write, and the exception is rethrown
        // unchecked.
        try {
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), () -> {
                for (final RespostasDocumento respostasDocumento : respostasDocumentos) {
                    respostasDocumentoDao.createOrUpdate(respostasDocumento);
                    if (respostasDocumento.getFoto() != null) {
                        // The photo's back-reference needs the answer's id, which a new row only
                        // has after createOrUpdate has inserted it, so this must follow that call.
                        respostasDocumento.getFoto().setIdRespostasDocumento(respostasDocumento.getId());
                        fotoDao.update(respostasDocumento.getFoto());
                    }
                }
                // The document row is written after its answers but inside the same transaction,
                // so either both parts are saved or neither is.
                CheckmobApplication.getDocumentoRespondidoDao().createOrUpdate(documentoRespondido);
                return null;
            });
        } catch (final SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    void loadServiceData() throws IOException {
        documentoRespondido = DocumentoHolder.getCurrentDocumento();
        if (documentoRespondido == null) {
            // A missing current document is reported as an IOException with no message, before any
            // token is touched.
            throw new IOException();
        }

        ensureDocumentoToken();
    }

    @Override
    boolean shouldShowReadOnly() {
        // A null validation flag, meaning the document was never validated, counts as not passed.
        // The screen opens read-only only for a new record that is not editable and has a flag
        // that is explicitly true.
        return isFromNewRecord() && !isEditable() && documentoRespondido.isValidationPassed() != null && documentoRespondido.isValidationPassed();
    }

    /**
     * Does nothing; items are built only through createItemsObservable.
     */
    @Override
    void refreshItems() {}

    @Override
    void removeItems() {
        // The document is flagged as excluded on the object before it is handed to
        // ChecklistManager.deleteDocumento.
        documentoRespondido.setExcluido(true);
        ChecklistManager.deleteDocumento(documentoRespondido);
    }

    @Override
    void onSaveComplete() {
        final Servico servico = ServicoSession.getServico();
        // Saving any document puts the session's service back to not finished and not sent, and
        // saves the service before the screen closes.
        servico.setFinalizado(false);
        servico.setEnviado(false);
        ChecklistManager.saveServico(servico);

        finish();
    }

    @Override
    boolean isQuestionnaire() {
        // A document is not a questionnaire, can always be finalized and has no questionnaire
        // object of its own, so getQuestionnaire returns null.
        return false;
    }

    @Override
    boolean canFinalize() {
        return true;
    }

    @Override
    QuestionarioRespondido getQuestionnaire() {
        return null;
    }

    private void ensureDocumentoToken() {
        // Tokens are set only once, while the document token is still null, so reopening a
        // document keeps its tokens. The questionnaire token is copied from the parent answered
        // questionnaire.
        if (documentoRespondido.getTokenDocumento() == null) {
            documentoRespondido.setTokenQuestionario(documentoRespondido.getQuestionarioRespondido().getTokenQuestionario());
            documentoRespondido.setTokenDocumento(UUID.randomUUID().toString());
        }
    }

    private void emitSections(ObservableEmitter<List<ChecklistSection>> emitter) throws Exception {
        // Observable.create runs this on subscription, so the database reads in buildSections
        // happen on the subscribing thread, and exactly one list is emitted before completion.
        emitter.onNext(buildSections());
        emitter.onComplete();
    }

    private List<ChecklistSection> buildSections() {
        final List<ChecklistSection> checklistSections = new ArrayList<>();
        final List<SecaoDocumento> sessoes = CheckmobApplication.getSecaoDocumentoDao()
                .listByOrderBy("idDocumento", documentoRespondido.getDocumento().getId(), "numero", true);
        final BaseDao<QuestoesDocumento> questoesDocumentoDao = CheckmobApplication.getQuestoesDocumentoDao();
        final RespostasDocumentoDao respostasDocumentoDao = CheckmobApplication.getRespostasDocumentoDao();
        final BaseDao<ItemQuestoesDocumento> itemQuestoesDocumentoDao = CheckmobApplication.getItemQuestoesDocumentoDao();

        for (final SecaoDocumento sessao : sessoes) {
            // Casting ordem to an integer sorts numerically, so for example "10" comes after "2"
            // and not before it as text would.
            final List<QuestoesDocumento> questions = questoesDocumentoDao.listByOrderRaw("idSessao", sessao.getId(),
                    "CAST(ordem as integer)");
            final List<QuestionAnswer> checks = new ArrayList<>();
            for (final QuestoesDocumento question : questions) {
                // Each question first gets a header entry with no item and no answer (last
                // argument false); its answer entries (last argument true) follow it. The skip
                // flag comes from the answers saved for this question in this document.
                final QuestionAnswer questionItem = new QuestionAnswer(question, null, null, isEditable(), false);
                questionItem.setDesviar(respostasDocumentoDao.getSkipByQuestaoDocRespondido(question.getId(), documentoRespondido.getId()));
                checks.add(questionItem);
                // A combobox gives one answer entry. It prefers the saved answer marked true, then
                // any saved answer for the question; with neither, an item of the question found
                // by getBy is used as the default choice.
                if (question.getTipoCampo() == FieldType.COMBOBOX.getCode()) {
                    RespostasDocumento respostasDocumento = respostasDocumentoDao
                            .getRespostaTrueByQuestaoDocRespondido(question.getId(), documentoRespondido.getId());
                    if (respostasDocumento == null) {
                        respostasDocumento = respostasDocumentoDao.getByQuestaoDocRespondido(question.getId(),
                                documentoRespondido.getId());
                    }

                    ItemQuestoesDocumento itemQuestoesDocumento = null;
                    if (respostasDocumento == null) {
                        itemQuestoesDocumento = itemQuestoesDocumentoDao.getBy("idQuestoesDocumento", question.getId());
                    }
                    // The assignment inside the call picks the saved answer's item when there is
                    // one, and otherwise keeps the default item found above.
                    checks.add(new QuestionAnswer(question,
                            itemQuestoesDocumento = respostasDocumento != null ? respostasDocumento.getItemQuestoesDocumento()
                                    : itemQuestoesDocumento, respostasDocumento, isEditable(),
                            true));
                } else {
                    // Other field types give one entry per item, each paired with its own saved
                    // answer, or with null if it has none.
                    final List<ItemQuestoesDocumento> respostas = itemQuestoesDocumentoDao.listBy("idQuestoesDocumento", question.getId());
                    for (final ItemQuestoesDocumento item : respostas) {
                        final RespostasDocumento respostasDocumento = respostasDocumentoDao
                                .getByItemQuestaoDocRespondido(item.getId(), documentoRespondido.getId());
                        checks.add(new QuestionAnswer(question, item, respostasDocumento, isEditable(), true));
                    }
                }
            }

            checklistSections.add(new ChecklistSection(sessao, checks, isEditable()));
        }

        return checklistSections;
    }
}
