/*
 * Screen that shows one answered questionnaire for the service held in ServicoSession, then saves
 * it and closes it. loadServiceData takes the answered questionnaire from ChecklistManager, loads
 * its answered documents and gives it tokens. createItemsObservable turns the DAO rows into
 * sections of QuestionAnswer entries, and persistService reads those entries back from the adapter
 * and writes them in one transaction. canFinalize checks mandatory documents and linked
 * questionnaires before finishing, and onSaveComplete closes standalone services and may offer to
 * repeat the checklist. Most methods read questionarioRespondido and the two lists, so they need
 * loadServiceData and onResume to have filled them first.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.dao.RespostasQuestionarioDao;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioVinculado;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.misc.TransactionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.checklist.ui.ChecklistSection;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.notify.ChecklistNotification;
import app.notify.ServiceNotifier;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import account.SessionManager;
import app.model2.FieldType;
import app.util.AppPreferences;
import app.util.NetworkUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;

public class NewChecklistActivity extends AbstractChecklistActivity {

    /**
     * The answered questionnaire on screen. It is set in loadServiceData and written back by
     * saveRespostas, and nearly every other method dereferences it.
     */
    private QuestionarioRespondido questionarioRespondido;
    /**
     * Documents already answered for questionarioRespondido. They are loaded once in
     * loadServiceData and used for the menu icons, the completeness check and removal.
     */
    private List<DocumentoRespondido> documentosRespondidos;
    /**
     * Answered questionnaires whose principal is questionarioRespondido. The list is reloaded on
     * every onResume, so answers added in the linked screens opened from the menu are seen on
     * return.
     */
    private List<QuestionarioRespondido> questionariosVinculados;

    @Override
    boolean isQuestionnaire() {
        return true;
    }

    @Override
    String getQuestionName() {
        LabelCache labelCache = new LabelCache();
        return StringUtils.capitalize(labelCache.getChecklistLabel(this));
    }

    @Override
    Observable<List<ChecklistSection>> createItemsObservable() {
        // The source emits one full section list and then completes. All the DAO reads run on
        // whichever scheduler the subscriber picks.
        return Observable.create(this::emitSections);
    }

    @Override
    QuestionarioRespondido getQuestionnaire() {
        return questionarioRespondido;
    }

    @Override
    String getTitleText() {
        return questionarioRespondido.getQuestionario().getNome();
    }

    @Override
    void refreshItems() {
        // Only editable, standalone checklists that were not opened from a notification and are
        // not read-only show the in-progress report.
        if (!isEditable() || !isChecklistAvulso() || isFromNotify() || isReadOnly()) {
            return;
        }

        // An id of 0 means the questionnaire was never stored, so it is saved on the io scheduler
        // before the report opens. If the save fails, no report is shown.
        if (questionarioRespondido.getId() == 0) {
            // Save on a background thread, then open the report on the main thread
            createSaveObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            openReport();
                        }
                        @Override
                        public void onError(Throwable e) {}
                    });
        } else {
            openReport();
        }
    }

    @Override
    void addExtraMenuItems(Menu menu) {
        List<Documento> documentosObrigatorios = CheckmobApplication.getDocumentoDao().listDocumentos(questionarioRespondido.getQuestionario().getId());

        // A null list from the DAO counts as no documents.
        final boolean exibirIconeFormulario = documentosObrigatorios != null ? !documentosObrigatorios.isEmpty() : false;

        // The form item shows when the questionnaire defines documents and the screen is editable,
        // or when documents were already answered. That second case keeps it visible on read-only
        // screens so past forms can still be opened. The icon is a plus when editable and a check
        // otherwise.
        if ((exibirIconeFormulario && isEditable()) || !documentosRespondidos.isEmpty()) {
            menu.findItem(R.id.formulario).setVisible(true);

            if (isEditable()) {
                menu.findItem(R.id.formulario).setIcon(R.drawable.menu_ic_file_plus);
            } else {
                menu.findItem(R.id.formulario).setIcon(R.drawable.menu_ic_file_check);
            }

        } else {
            menu.findItem(R.id.formulario).setVisible(false);
        }

        List<QuestionarioVinculado> questionariosVinculados = CheckmobApplication.getQuestionarioVinculadoDao().listQuestionariosVinculadosByQuestionario(questionarioRespondido.getQuestionario().getId());

        final boolean exibirIconeChecklistVinculado = questionariosVinculados != null ? !questionariosVinculados.isEmpty() : false;
        // Linked questionnaires take precedence: when any are configured, the form item is hidden
        // even if the block above made it visible.
        if (exibirIconeChecklistVinculado) {
            menu.findItem(R.id.formulario).setVisible(false);
        }

        // The linked item shows when links are configured, the screen is editable and
        // ChecklistManager.ninthFlag is false, or whenever linked answers already exist. This
        // field is the list loaded in onResume, not the local of the same name above.
        if (((exibirIconeChecklistVinculado && isEditable() && !ChecklistManager.ninthFlag) ||
                (!this.questionariosVinculados.isEmpty()))) {
            menu.findItem(R.id.checklist_vinculado).setVisible(true);

            if (isEditable()) {
                menu.findItem(R.id.checklist_vinculado).setIcon(R.drawable.menu_ic_file_plus);
            } else {
                menu.findItem(R.id.checklist_vinculado).setIcon(R.drawable.menu_ic_file_check);
            }
        } else {
            menu.findItem(R.id.checklist_vinculado).setVisible(false);
        }
    }
    /* Persistencia do checklist */

    @Override
    void persistService(boolean passedValidation) {
        // With no adapter there are no loaded items to read answers from.
        if (getAdapter() == null) {
            showLoadError();
            return;
        }

        questionarioRespondido.setValidationPassed(passedValidation);

        List<QuestionAnswer> questionAnswers = getAdapter().getAnswerableItems();

        final RespostasQuestionarioDao respostasDao = CheckmobApplication.getRespostasQuestionarioDao();
        final FotoDao fotoDao = CheckmobApplication.getFotoDao();

        List<RespostasQuestionario> respostasQuestionarios = new ArrayList<>();

        for (QuestionAnswer questionAnswer : questionAnswers) {
            // Each answer row is found in three steps: the stored answer for this item in this
            // questionnaire, then the row with the adapter's answer id, and only if both miss a
            // new row.
            RespostasQuestionario respostaQuestionario = respostasDao.getByItemQuestaoQuestRespondido(questionAnswer.getIdItem(), this.questionarioRespondido.getId());

            if (respostaQuestionario == null) {
                respostaQuestionario = respostasDao.queryForId(questionAnswer.getIdResposta());
            }

            if (respostaQuestionario == null) {
                respostaQuestionario = new RespostasQuestionario();
            }

            respostaQuestionario.setResposta(questionAnswer.getResposta());
            respostaQuestionario.setObservacao(questionAnswer.getObservacao());
            respostaQuestionario.setDesviar(questionAnswer.isDesviar());
            respostaQuestionario.setRespostaCalculadora(questionAnswer.getRespostaCalculadora());
            // The image flag is stored as the string "true" or "false", not as a boolean column.
            respostaQuestionario.setImagem(questionAnswer.hasFoto() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
            respostaQuestionario.setQuestionario(this.questionarioRespondido.getQuestionario());
            respostaQuestionario.setQuestionarioRespondido(this.questionarioRespondido);
            respostaQuestionario.setItemQuestoes(CheckmobApplication.getItemQuestoesDao().queryForId(questionAnswer.getIdItem()));

            // A photo id of 0 clears the photo link. A nonzero id whose photo row no longer exists
            // leaves whatever photo the row already had.
            if (questionAnswer.getIdFoto() != 0) {
                Foto foto = fotoDao.queryForId(questionAnswer.getIdFoto());

                if (foto != null) {
                    respostaQuestionario.setFoto(foto);
                }
            } else {
                respostaQuestionario.setFoto(null);
            }

            respostasQuestionarios.add(respostaQuestionario);
        }

        // All answers and the questionnaire are written in one transaction, so a failure leaves
        // none of them half saved. The SQLException is rethrown unchecked, so the caller's save
        // fails instead of going on as if stored.
        try {
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(),
                    () -> saveRespostas(respostasQuestionarios, respostasDao, fotoDao));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    void loadServiceData() throws IOException {

        if (isReadOnly()) {
            // Read-only screens show the last questionnaire, and the others show the current one.
            questionarioRespondido = ChecklistManager.getLastQuestionario();
        } else {
            questionarioRespondido = ChecklistManager.getCurrentQuestionario();
        }

        if (questionarioRespondido == null) {
            // No questionnaire to show is reported as a load failure through the declared
            // IOException.
            throw new IOException();
        }

        documentosRespondidos = CheckmobApplication.getDocumentoRespondidoDao().listByQuestionarioRespondido(questionarioRespondido);

        initTokens();
    }

    @Override
    boolean canFinalize() {
        // Checks run in order and the first failure posts a toast and returns false. Documents are
        // checked in every mode, linked questionnaires only when not read-only, and unvalidated
        // documents of the session service always.
        if (!areDocumentsComplete()) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_doc_mandatory));
            return false;
        }

        if (!isReadOnly()) {
            if (!areQuestionariosComplete()) {
                AppUtils.postToastOnMainThread(getString(R.string.txt_quest_mandatory, new LabelCache().getChecklistLabel(this).toLowerCase()));
                return false;
            }

            if (!areAllQuestionariosValid()) {
                AppUtils.postToastOnMainThread(String.format(getString(R.string.txt_contain_form_drafts_dynamic), new LabelCache().getChecklistsLabel(this).toLowerCase()));
                return false;
            }
        }

        if (ChecklistManager.hasUnvalidatedDocumentos(ServicoSession.getServico())) {
            AppUtils.postToastOnMainThread(String.format(getString(R.string.txt_contain_form_drafts_dynamic), new LabelCache().getFormLabel(this)));
            return false;
        }

        return true;
    }

    @Override
    boolean shouldShowReadOnly() {
        // A questionnaire without a service cannot be shown, so it reports a load error and does
        // not switch to read-only.
        if (questionarioRespondido.getServico() == null) {
            showLoadError();
            return false;
        }

        if (isEditable()) {
            return false;
        }

        if (isChecklistAvulso()) {
            // A null validation result counts as not passed. For example, null gives true here, so
            // the read-only prompt is shown until a save passes validation.
            return questionarioRespondido.isValidationPassed() == null || !questionarioRespondido.isValidationPassed();
        }

        if (isFromOS() || isFromNewRecord()) {
            // For service orders and new records, the prompt stays while the service is not
            // finished.
            return !questionarioRespondido.getServico().isFinalizado();
        }

        return false;
    }

    private Void saveRespostas(List<RespostasQuestionario> list, RespostasQuestionarioDao respostasDao,
                               FotoDao fotoDao) throws Exception {
        for (RespostasQuestionario rq : list) {
            // createOrUpdate gives new rows their id, so the answer must be saved before the photo
            // is pointed at it with rq.getId().
            respostasDao.createOrUpdate(rq);

            if (rq.getFoto() != null) {
                rq.getFoto().setIdRespostasQuestionario(rq.getId());
                fotoDao.update(rq.getFoto());
            }
        }

        // The questionnaire is saved last, inside the same transaction as its answers.
        CheckmobApplication.getQuestionarioRespondidoDao().createOrUpdate(questionarioRespondido);

        // The transaction callable is typed Void, so it must return null.
        return null;
    }

    /* Documentos */
    private boolean areDocumentsComplete() {
        List<Documento> documentosObrigatorios = CheckmobApplication.getDocumentoDao()
                .listDocumentosObrigatorios(questionarioRespondido.getQuestionario().getId());

        // When nothing is mandatory the check passes, even if no documents were answered.
        if (documentosObrigatorios == null || documentosObrigatorios.isEmpty()) {
            return true;
        }

        if (documentosRespondidos == null || documentosRespondidos.isEmpty()) {
            return false;
        }

        List<Documento> docs = new ArrayList<>();

        for (DocumentoRespondido documento : documentosRespondidos) {
            docs.add(documento.getDocumento());

        }

        // Matching uses Documento.equals through containsAll, and duplicates do not count twice.
        // For example, mandatory {A, B} with answered A and A gives false.
        return docs.containsAll(documentosObrigatorios);
    }
    /* menu */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the load is still running, every menu selection is swallowed and reported as
        // handled.
        if (!getLoadDisposable().isDisposed()) {
            return true;
        }

        int itemId = item.getItemId();

        if (itemId == R.id.formulario) {
            Intent intentDoc;

            if (isEditable()) {
                intentDoc = new Intent(this, TabListDocumentoActivity.class);
            } else {
                intentDoc = new Intent(this, ListDocumentoActivity.class);
            }

            // Both menu items set eighthFlag and clear ninthFlag before starting the next screen.
            ChecklistManager.eighthFlag = true;
            ChecklistManager.ninthFlag = false;

            startActivity(intentDoc);

            if (isEditable()) {
                // In editable mode the checklist is saved after the document screen starts. This
                // call differs from the linked-checklist one only in its second argument.
                saveChecklist(true, true, true, false);
            }

            return true;
        } else if (itemId == R.id.checklist_vinculado) {
            Intent intentChecklist;

            if (isEditable()) {
                intentChecklist = new Intent(this, TabListChecklistVinculadoActivity.class);
            } else {
                intentChecklist = new Intent(this, ListChecklistVinculadoActivity.class);
            }

            ChecklistManager.eighthFlag = true;
            ChecklistManager.ninthFlag = false;

            startActivity(intentChecklist);

            if (isEditable()) {
                saveChecklist(true, false, true, false);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /* Checklist vinculado */

    private boolean areQuestionariosComplete() {

        List<Questionario> questionariosObrigatorios = CheckmobApplication.getQuestionarioDao()
                .listQuestionariosObrigatoriosByQuestionarioPrincipal(questionarioRespondido.getQuestionario().getId());

        // A null or empty list of mandatory questionnaires passes the check.
        if (questionariosObrigatorios == null || questionariosObrigatorios.isEmpty()) {
            return true;
        }

        if (questionariosVinculados == null || questionariosVinculados.isEmpty()) {
            return false;
        }

        List<Questionario> questionariosVinculadosList = new ArrayList<>();

        for (QuestionarioRespondido questionarios : questionariosVinculados) {
            questionariosVinculadosList.add(questionarios.getQuestionario());
        }

        // As with documents, every mandatory questionnaire must appear among the linked answers,
        // compared by Questionario.equals.
        return questionariosVinculadosList.containsAll(questionariosObrigatorios);
    }

    private boolean areAllQuestionariosValid() {
        if (questionariosVinculados == null || questionariosVinculados.isEmpty()) {
            return true;
        }

        for (QuestionarioRespondido questionarios : questionariosVinculados) {
            // Excluded linked questionnaires are skipped. A kept one counts as valid only when its
            // flag is exactly TRUE, so null fails.
            if (!questionarios.isExcluido() && !Boolean.TRUE.equals(questionarios.isValidationPassed())) {
                return false;
            }
        }

        return true;
    }


    private void openReport() {
        Servico servico = ServicoSession.getServico();
        // The in-progress notification carries the questionnaire name and is keyed by the session
        // service id.
        new ChecklistNotification(questionarioRespondido.getQuestionario().getNome()).showInProgress(this, servico.getId());
    }

    private void emitSections(final ObservableEmitter<List<ChecklistSection>> emitter) throws Exception {
        List<ChecklistSection> sectionList = buildSections();
        emitter.onNext(sectionList);
        emitter.onComplete();
    }

    private List<ChecklistSection> buildSections() {
        List<ChecklistSection> sections = new ArrayList<>();

        // Sections of this questionnaire are read ordered by their numero column.
        final List<SecaoQuestionario> secaoQuestionarios = CheckmobApplication.getSecaoQuestionarioDao()
                .listByOrderBy("idQuestionario", questionarioRespondido.getQuestionario().getId(), "numero", true);

        final BaseDao<Questoes> questoesDao = CheckmobApplication.getQuestoesDao();
        final RespostasQuestionarioDao respostasQuestionarioDao = CheckmobApplication.getRespostasQuestionarioDao();
        final BaseDao<ItemQuestoes> itemQuestoesDao = CheckmobApplication.getItemQuestoesDao();

        for (SecaoQuestionario sq : secaoQuestionarios) {
            // Questions are sorted by ordem cast to integer, so "10" comes after "9" instead of
            // before "2" as text order would put it.
            List<Questoes> questoes = questoesDao.listByOrderRaw("idSessao", sq.getId(), "CAST(ordem as integer)");

            final List<QuestionAnswer> questionAnswerList = new ArrayList<>();

            for (Questoes questao : questoes) {
                // Each question first gets a header entry with no item or answer and last argument
                // false. The skip state stored for this questionnaire is recorded on that header.
                QuestionAnswer item = new QuestionAnswer(questao, null, null, isEditable(), false);
                item.setDesviar(respostasQuestionarioDao.getSkipByQuestaoQuestRespondido(questao.getId(), questionarioRespondido.getId()));

                questionAnswerList.add(item);

                // A combobox gets one answer entry. It prefers the answer marked true, then any
                // stored answer, and with no answer at all it falls back to an item looked up by
                // question id, so the entry still has an item.
                if (questao.getTipoCampo() == FieldType.COMBOBOX.getCode()) {
                    RespostasQuestionario respostasQuestionario = respostasQuestionarioDao.getRespostaTrueByQuestaoQuestRespondido(questao.getId(), questionarioRespondido.getId());

                    if (respostasQuestionario == null) {
                        respostasQuestionario = respostasQuestionarioDao.getByQuestaoQuestRespondido(questao.getId(), questionarioRespondido.getId());
                    }

                    ItemQuestoes itemQuestoes = null;

                    if (respostasQuestionario == null) {
                        itemQuestoes = itemQuestoesDao.getBy("idQuestao",  questao.getId());
                    }

                    itemQuestoes = respostasQuestionario != null ? respostasQuestionario.getItemQuestoes() : itemQuestoes;

                    QuestionAnswer respItem = new QuestionAnswer(questao, itemQuestoes, respostasQuestionario, isEditable(), true);

                    questionAnswerList.add(respItem);
                } else {
                    // Other field types get one entry per item, each paired with its stored
                    // answer, or null when it was never answered.
                    List<ItemQuestoes> items = itemQuestoesDao.listBy("idQuestao", questao.getId());

                    for (ItemQuestoes itemQuestao : items) {
                        RespostasQuestionario respostasQuestionario = respostasQuestionarioDao.getByItemQuestaoQuestRespondido(itemQuestao.getId(), questionarioRespondido.getId());
                        QuestionAnswer respItem = new QuestionAnswer(questao, itemQuestao, respostasQuestionario, isEditable(), true);

                        questionAnswerList.add(respItem);
                    }
                }
            }

            sections.add(new ChecklistSection(sq, questionAnswerList, isEditable()));
        }

        return sections;
    }
    /* Tokens */

    private void initTokens() {
        // An existing token means the questionnaire was already bound, so reopening keeps its
        // tokens and service.
        if (questionarioRespondido.getTokenQuestionario() != null) {
            return;
        }

        questionarioRespondido.setServico(ServicoSession.getServico());
        // A new random UUID becomes the questionnaire token, and the service token is copied from
        // the session service.
        questionarioRespondido.setTokenQuestionario(UUID.randomUUID().toString());
        questionarioRespondido.setTokenServico(ServicoSession.getServico().getTokenServico());

        if (ServicoSession.getServico().getOrdemServico() != null) {
            // The work order is reloaded from its DAO by id instead of keeping the session object.
            // A service without one clears the field.
            questionarioRespondido.setOrdemServico(
                    CheckmobApplication.getOrdemServicoDao().queryForId((ServicoSession.getServico().getOrdemServico().getId())));
        } else {
            questionarioRespondido.setOrdemServico(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the list reflects linked questionnaires created or deleted
        // in other screens.
        questionariosVinculados = CheckmobApplication.getQuestionarioRespondidoDao().getByQuestionarioPrincipal(questionarioRespondido.getId());
    }
    /* remover objetos */

    @Override
    void removeItems() {
        // The questionnaire is marked excluded before its documents, its linked questionnaires and
        // then itself are deleted through ChecklistManager.
        questionarioRespondido.setExcluido(true);

        for (DocumentoRespondido documento : documentosRespondidos) {
            ChecklistManager.deleteDocumento(documento);
        }

        for (QuestionarioRespondido questionario : questionariosVinculados) {
            ChecklistManager.deleteQuestionario(questionario);
        }

        ChecklistManager.deleteQuestionario(questionarioRespondido);

        if (isChecklistAvulso() && !isReadOnly()) {
            // For a standalone checklist that is not read-only, the service row is deleted as
            // well.
            CheckmobApplication.getServicoDao().deleteById(questionarioRespondido.getServico().getId());
        }
    }

    /* Pre finaliza */

    private void showPendingPrompt() {
        // Pending photos are pushed only on a fast connection and while no service is active.
        if (NetworkUtils.isConnectionFast(this) && !CheckmobApplication.isAnyServiceActive()) {
            new AppUtils().pushPendingPhotos(this);
        }
    }

    private void showRepeatDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        dialogBuilder.setTitle(new LabelCache().getChecklistLabel(this))
                .setMessage(getString(R.string.msg_repetir_checklist, new LabelCache().getChecklistLabel(this)))
                .setCancelable(false).setPositiveButton(getString(R.string.yes), this::onRepeatConfirmed)
                .setNegativeButton(getString(R.string.no), this::onRepeatDeclined);

        dialogBuilder.create().show();
    }

    private void onRepeatConfirmed(DialogInterface dialog, int which) {
        // A fresh Servico is placed in the session and filled with a new token, the start time
        // now, and the client and user from SessionManager.
        ServicoSession.setServico(new Servico());
        Servico servico = ServicoSession.getServico();
        servico.setTokenServico(UUID.randomUUID().toString());
        servico.setDataInicio(System.currentTimeMillis());
        servico.setIdClienteCinq(SessionManager.getInstance().getClientId());

        Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
        servico.setUsuario(usuario);

        ServicoSession.setServico(servico);

        // The new empty answered questionnaire reuses the same Questionario and becomes current,
        // so the restarted screen loads it in loadServiceData.
        QuestionarioRespondido questionarioRespondido = new QuestionarioRespondido();
        questionarioRespondido.setQuestionario(this.questionarioRespondido.getQuestionario());
        ChecklistManager.setCurrentQuestionario(questionarioRespondido);

        Intent intent = new Intent(NewChecklistActivity.this, NewChecklistActivity.class);

        // Every flag is reset for the new screen. firstFlag (editable) is true and secondFlag (avulso) copies whether
        // this checklist is standalone.
        ChecklistManager.firstFlag = true;
        ChecklistManager.secondFlag = isChecklistAvulso();
        ChecklistManager.thirdFlag = false;
        ChecklistManager.fourthFlag = false;
        ChecklistManager.fifthFlag = false;
        ChecklistManager.sixthFlag = false;
        ChecklistManager.seventhFlag = false;
        ChecklistManager.eighthFlag = false;
        ChecklistManager.ninthFlag = false;

        // This screen starts a fresh copy of itself and finishes, so the repeated checklist does
        // not stack on the old one.
        startActivity(intent);
        finish();
    }

    private void onRepeatDeclined(DialogInterface dialog, int which) {
        finishChecklist();
    }

    @Override
    void onSaveComplete() {
        Servico servico = ServicoSession.getServico();
        // The service is marked not sent on every completed save, and its standalone flag is
        // copied from this screen.
        servico.setEnviado(false);
        servico.setChecklistAvulso(isChecklistAvulso());

        if (isChecklistAvulso()) {
            if (!isReadOnly()) {
                // Only non-read-only standalone services are finished here, with the creation time
                // set to now.
                servico.setFinalizado(true);
                servico.setDataCriacao(System.currentTimeMillis());
            }

            ChecklistManager.saveServico(servico);

            if (isOnline() && !isReadOnly()) {
                // When online, the service's running notification is cancelled and replaced by a
                // finished notification with the questionnaire name.
                ServiceNotifier.cancel(this, servico.getId());
                ChecklistNotification notification = new ChecklistNotification(questionarioRespondido.getQuestionario().getNome());
                notification.showFinished(this, servico.getId());
            }

            if (!isReadOnly()) {
                showPendingPrompt();
            }

            // The repeat preference offers a new checklist only after a non-read-only save. In
            // every other case the screen finishes.
            if (AppPreferences.isRepeatChecklist() && !isReadOnly()) {
                showRepeatDialog();
            } else {
                finishChecklist();
            }
        } else {
            finishChecklist();
        }
    }
}
