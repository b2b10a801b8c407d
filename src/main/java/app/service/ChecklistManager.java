/*
 * Keeps the checklist state for one service in static fields and moves its answered
 * questionnaires, documents, answers and photos between memory and the local database. The
 * validation checks and cloneChecklist walk the questionnaires of a Servico through
 * listQuestionarios, then each questionnaire's documents through the document DAO. saveServico is
 * the write path: it runs saveChecklist inside one database transaction, which stores the Servico
 * and then, for each questionnaire, deletes rows flagged as excluded and creates or updates the
 * rest. The current and last questionnaire are plain static slots with no locking, set by callers
 * and by loadFirstQuestionario.
 */
package app.service;

import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.DocumentoRespondidoDao;
import com.calnerio.checkmob.database.dao.RespostasDocumentoDao;
import com.calnerio.checkmob.database.dao.RespostasQuestionarioDao;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StorageUtils;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class ChecklistManager {

    /**
     * These ten flags are public, static and shared by every caller. Nothing in this class reads
     * or writes them, so a value stays until some caller resets it.
     */
    public static boolean firstFlag; // editable (AbstractChecklistActivity.isEditable)
    public static boolean secondFlag; // checklistAvulso
    public static boolean thirdFlag; // fromNewRecord
    public static boolean fourthFlag; // fromDetails
    public static boolean fifthFlag; // fromApprove
    public static boolean sixthFlag; // fromOS
    public static boolean seventhFlag; // fromNotify
    public static boolean eighthFlag; // returnToChecklist (ListDocumentoActivity back)
    public static boolean ninthFlag; // readOnly: linked-checklist mode, reads lastQuestionario
    public static boolean tenthFlag; // readOnlyEditable: isEditable() while ninthFlag is set

    /**
     * The questionnaire being worked on, set by setCurrentQuestionario and loadFirstQuestionario.
     * It is null until one of them runs.
     */
    private static QuestionarioRespondido currentQuestionario;

    /**
     * This slot is only stored and returned here, through setLastQuestionario and
     * getLastQuestionario.
     */
    private static QuestionarioRespondido lastQuestionario;

    /**
     * Returns true at the first non-excluded questionnaire that failed validation, or that has a
     * non-excluded document that failed validation. Excluded questionnaires are skipped together
     * with all their documents. For example, one live questionnaire that passed, with document A
     * passed and document B excluded and failed, gives false.
     */
    public static boolean hasUnvalidated(Servico servico) {
        List<QuestionarioRespondido> list = listQuestionarios(servico);
        DocumentoRespondidoDao documentoRespondidoDao = CheckmobApplication.getDocumentoRespondidoDao();
        for (QuestionarioRespondido questionario : list) {
            if (questionario.isExcluido()) {
                continue;
            }
            if (!questionario.isValidationPassed())
                return true;
            List<DocumentoRespondido> documentos = documentoRespondidoDao.listByQuestionarioRespondido(questionario);
            for (DocumentoRespondido doc : documentos) {
                if (doc.isExcluido()) {
                    continue;
                }
                if (!doc.isValidationPassed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike hasUnvalidated, this checks only documents, and it still examines documents of
     * excluded questionnaires. Only documents that are themselves excluded are skipped.
     */
    public static boolean hasUnvalidatedDocumentos(Servico servico) {
        List<QuestionarioRespondido> list = listQuestionarios(servico);
        DocumentoRespondidoDao documentoRespondidoDao = CheckmobApplication.getDocumentoRespondidoDao();
        for (QuestionarioRespondido questionario : list) {
            List<DocumentoRespondido> documentos = documentoRespondidoDao.listByQuestionarioRespondido(questionario);
            for (DocumentoRespondido doc : documentos) {
                if (doc.isExcluido()) {
                    continue;
                }
                if (!doc.isValidationPassed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prepares the service's checklist in memory to be recorded as new rows. Each non-excluded
     * questionnaire and its answers get id 0, and the questionnaire gets this service's token and
     * a fresh random token. Each non-excluded document and its answers get id 0, and the document
     * gets a fresh token and the questionnaire's token. This method itself only reads from the
     * database.
     */
    public static void cloneChecklist(Servico servico) {
        List<QuestionarioRespondido> list = listQuestionarios(servico);

        RespostasQuestionarioDao respostasQuestionarioDao = CheckmobApplication.getRespostasQuestionarioDao();
        RespostasDocumentoDao respostasDocumentoDao = CheckmobApplication.getRespostasDocumentoDao();
        DocumentoRespondidoDao documentoRespondidoDao = CheckmobApplication.getDocumentoRespondidoDao();

        for (QuestionarioRespondido questionario : list) {
            // Documents are listed while the questionnaire is still unchanged, before its id and
            // tokens are reset below.
            List<DocumentoRespondido> documentos = documentoRespondidoDao.listByQuestionarioRespondido(questionario);
            if (!questionario.isExcluido()) {
                // Answers are read before setId(0) for the same reason: afterwards the
                // questionnaire no longer carries its stored id.
                List<RespostasQuestionario> respostas = respostasQuestionarioDao.listByQuestionarioRespondido(questionario);
                questionario.setId(0);
                questionario.setTokenServico(servico.getTokenServico());
                questionario.setTokenQuestionario(UUID.randomUUID().toString());

                for (RespostasQuestionario resposta : respostas) {
                    resposta.setId(0);
                }
            }

            for (DocumentoRespondido doc : documentos) {
                if (!doc.isExcluido()) {
                    List<RespostasDocumento> respostas = respostasDocumentoDao.listByDocumentoRespondido(doc);
                    doc.setId(0);
                    // When the questionnaire is not excluded, its token at this point is the
                    // freshly generated one, so the document follows the new questionnaire.
                    doc.setTokenQuestionario(questionario.getTokenQuestionario());
                    doc.setTokenDocumento(UUID.randomUUID().toString());

                    for (RespostasDocumento resposta : respostas) {
                        resposta.setId(0l);
                    }
                }
            }
        }
    }

    public static QuestionarioRespondido getCurrentQuestionario() {
        return currentQuestionario;
    }

    public static QuestionarioRespondido getLastQuestionario() {
        return lastQuestionario;
    }

    /**
     * Matches the idServico column against servico.getId(). A null servico throws
     * NullPointerException here.
     */
    public static List<QuestionarioRespondido> listQuestionarios(Servico servico) {

        return CheckmobApplication.getQuestionarioRespondidoDao().listBy("idServico", servico.getId());

    }
    /**
     * Runs inside saveServico's transaction, which takes a Callable, so it returns a null Void.
     * The Servico is always written first, even when it has no questionnaires.
     */
    private static Void saveChecklist(Servico servico) throws Exception {
        List<QuestionarioRespondido> list = ChecklistManager.listQuestionarios(servico);
        BaseDao<Servico> servicoDao = CheckmobApplication.getServicoDao();
        servicoDao.createOrUpdate(servico);

        // With no questionnaires there is nothing more to store, but the Servico row above has
        // already been written.
        if (list.isEmpty()) return null;

        BaseDao<Foto> fotoDao = CheckmobApplication.getFotoDao();
        BaseDao<QuestionarioRespondido> questionarioDao = CheckmobApplication.getQuestionarioRespondidoDao();
        DocumentoRespondidoDao documentoDao = CheckmobApplication.getDocumentoRespondidoDao();
        RespostasQuestionarioDao respostasQuestionarioDao = CheckmobApplication.getRespostasQuestionarioDao();
        RespostasDocumentoDao respostasDocumentoDao = CheckmobApplication.getRespostasDocumentoDao();
        for (QuestionarioRespondido q : list) {
            List<RespostasQuestionario> listRespostasQuestionario;
            // An excluded questionnaire loses its answers and then its own row. Its documents are
            // still processed below, each by its own excluded flag.
            if (q.isExcluido()) {
                listRespostasQuestionario = respostasQuestionarioDao.listByQuestionarioRespondido(q);
                for (RespostasQuestionario questionario : listRespostasQuestionario) {
                    respostasQuestionarioDao.deleteById(questionario.getId());
                }
                questionarioDao.deleteById(q.getId());
            } else {

                questionarioDao.createOrUpdate(q);
            }
            List<DocumentoRespondido> documentos = documentoDao.listByQuestionarioRespondido(q);
            for (DocumentoRespondido documento : documentos) {
                // An excluded document row is removed together with the photos of each of its
                // answers. Each photo's file on the device is deleted before the photo row, and
                // the answer row is deleted last.
                if (documento.isExcluido()) {
                    documentoDao.deleteById(documento.getId());
                    List<RespostasDocumento> respostasDocumentos = respostasDocumentoDao.listByDocumentoRespondido(documento);
                    for (RespostasDocumento respostasDocumento : respostasDocumentos) {
                        for (Foto foto: fotoDao.listBy("idRespostasDocumento",respostasDocumento.getId())){
                            StorageUtils.deleteFile(foto.getPathMobile());
                            fotoDao.deleteById(foto.getId());
                        }
                        respostasDocumentoDao.deleteById(respostasDocumento.getId());
                    }
                } else {
                    documentoDao.createOrUpdate(documento);
                    List<RespostasDocumento> respostasDocumentos = respostasDocumentoDao.listByDocumentoRespondido(documento);
                    for (RespostasDocumento respostasDocumento : respostasDocumentos) {
                        // Answers with no linked question item, or whose item has question id 0,
                        // are not saved, and their photos are left untouched.
                        if (respostasDocumento.getItemQuestoesDocumento() == null || respostasDocumento.getItemQuestoesDocumento().getIdQuestao() == 0) {
                            continue;
                        }
                        // The id is captured before createOrUpdate because that call may give the
                        // answer a new id. Photos still pointing at the old id are then moved to
                        // the new one. For example, if an answer with id 0 is created as id 57,
                        // every photo with idRespostasDocumento 0 is updated to 57.
                        long idRespostasDocumento =respostasDocumento.getId();
                        respostasDocumentoDao.createOrUpdate(respostasDocumento);
                        for (Foto foto: fotoDao.listBy("idRespostasDocumento",idRespostasDocumento)){
                            foto.setIdRespostasDocumento(respostasDocumento.getId());
                            fotoDao.update(foto);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Deletes the questionnaire row first, then uses the in-memory object to find its answers. For
     * each answer it removes the photo files and photo rows before the answer row. Documents under
     * the questionnaire are left as they are.
     */
    public static void deleteQuestionario(QuestionarioRespondido questionario) {
        CheckmobApplication.getQuestionarioRespondidoDao().deleteById(questionario.getId());

        RespostasQuestionarioDao respostasQuestionarioDao = CheckmobApplication.getRespostasQuestionarioDao();
        BaseDao<Foto> fotoDao = CheckmobApplication.getFotoDao();
        List<RespostasQuestionario> listRespostasQuestionario = respostasQuestionarioDao.listByQuestionarioRespondido(questionario);
        for (RespostasQuestionario respostasQuestionario : listRespostasQuestionario) {
            List<Foto> fotos = fotoDao.listBy("idRespostasQuestionario",respostasQuestionario.getId());
            for (Foto foto: fotos){
                StorageUtils.deleteFile(foto.getPathMobile());
                fotoDao.deleteById(foto.getId());
            }
            respostasQuestionarioDao.deleteById(respostasQuestionario.getId());
        }

    }

    /**
     * Follows the same order as deleteQuestionario, applied to a document: the document row first,
     * then for each answer its photo files, its photo rows and the answer row.
     */
    public static void deleteDocumento(DocumentoRespondido documento) {
        CheckmobApplication.getDocumentoRespondidoDao().deleteById(documento.getId());

        BaseDao<Foto> fotoDao = CheckmobApplication.getFotoDao();
        RespostasDocumentoDao respostasDocumentoDao = CheckmobApplication.getRespostasDocumentoDao();
        List<RespostasDocumento> listRespostasDocumento = respostasDocumentoDao.listByDocumentoRespondido(documento);
        for (RespostasDocumento respostasDocumento : listRespostasDocumento) {
            List<Foto> fotos = fotoDao.listBy("idRespostasDocumento",respostasDocumento.getId());
            for (Foto foto: fotos){
                StorageUtils.deleteFile(foto.getPathMobile());
                fotoDao.deleteById(foto.getId());
            }
            respostasDocumentoDao.deleteById(respostasDocumento.getId());
        }

    }

    /**
     * Synchronized on the class, so two saves never run their transactions at the same time. If
     * saveChecklist throws, the transaction rolls back and ORMLite reports it as an SQLException.
     * That exception is only printed here, so the caller cannot tell whether anything was stored.
     */
    public static synchronized void saveServico(final Servico servico) {
        try {
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(),
                    () -> saveChecklist(servico));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void setCurrentQuestionario(QuestionarioRespondido currentQuestionario) {
        ChecklistManager.currentQuestionario = currentQuestionario;
    }

    /**
     * Loads the first questionnaire of the service and replaces the session's Servico with a copy
     * read by id. It then makes that questionnaire current.
     */
    public static void loadFirstQuestionario(Servico servico) {

        QuestionarioRespondido firstQuestionario = CheckmobApplication.getQuestionarioRespondidoDao().getFirstByIdServico(servico.getId());

        ServicoSession.loadServico(servico.getId());

        setCurrentQuestionario(firstQuestionario);

    }

    public static void setLastQuestionario(QuestionarioRespondido lastQuestionario) {
        ChecklistManager.lastQuestionario = lastQuestionario;
    }

}
