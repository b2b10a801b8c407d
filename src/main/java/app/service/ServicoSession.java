/*
 * Keeps the service and the service order currently being edited in two static fields, both
 * guarded by one lock. It also deletes a service together with everything stored under it.
 * getServico and getOrdemServico create a blank object on first use, so they never return null,
 * while the clear, set and load methods replace the held value. deleteServicoCascade works only on
 * the database and on photo files and does not touch the held service.
 */
package app.service;

import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.dao.ServicoDao;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StorageUtils;

import java.util.List;
import java.util.UUID;

import account.SessionManager;

public class ServicoSession {

    private static Servico servico;
    private static OrdemServico ordemServico;
    private static final Object LOCK = new Object();

    public static void clearOrdemServico() {
        synchronized (LOCK) {
            ordemServico = null;
        }
    }

    public static void clearServico() {
        synchronized (LOCK) {
            servico = null;
        }
    }

    /**
     * Children are deleted before parents: for each questionnaire its answers, then each
     * document's answers, then the documents. All questionnaires are deleted only after that loop.
     * This method takes no lock.
     */
    public static void deleteServicoCascade(Servico servico) {
        List<QuestionarioRespondido> questionarios = CheckmobApplication.getQuestionarioRespondidoDao().listBy("idServico", servico.getId());
        for (QuestionarioRespondido questionario : questionarios) {
            List<RespostasQuestionario> listRespostaQuestionario = CheckmobApplication.getRespostasQuestionarioDao().listBy("idQuestionarioRespondido", questionario.getId());
            for (RespostasQuestionario respostaQuestionario : listRespostaQuestionario) {

                CheckmobApplication.getRespostasQuestionarioDao().delete(respostaQuestionario);
            }
            List<DocumentoRespondido> listDocumentoRespondido = CheckmobApplication.getDocumentoRespondidoDao().listBy("idQuestionarioRespondido", questionario.getId());
            for (DocumentoRespondido documento : listDocumentoRespondido) {
                List<RespostasDocumento> listRespostaDocumento = CheckmobApplication.getRespostasDocumentoDao().listBy("idDocumentoRespondido", documento.getId());
                for (RespostasDocumento respostaDocumento : listRespostaDocumento) {

                    CheckmobApplication.getRespostasDocumentoDao().delete(respostaDocumento);
                }
            }

            for (DocumentoRespondido documento : listDocumentoRespondido) {
                CheckmobApplication.getDocumentoRespondidoDao().delete(documento);
            }

        }

        for (QuestionarioRespondido questionario : questionarios) {
            CheckmobApplication.getQuestionarioRespondidoDao().delete(questionario);
        }

        ServicoDao servicoDao = CheckmobApplication.getServicoDao();
        // An unfinished service that was checked in, or that already exists on the web, is kept as
        // an excluded row. That row is stamped with the current user and marked unsent, and its
        // photos are kept. Any other service is removed outright; for example, a finalized service
        // is always hard-deleted.
        if (!servico.isFinalizado() && (servico.isRealizouCheckin() || servico.isExisteWeb())) { // excluir
            servico.setExcluido(true);
            servico.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
            servico.setEnviado(false);

            servicoDao.createOrUpdate(servico);
        } else {
            // Photo files are deleted from storage before their rows, and the service row is
            // removed last by id.
            FotoDao fotoDao = CheckmobApplication.getFotoDao();
            List<Foto> fotos = fotoDao.listByIdServico(servico.getId());
            if (fotos != null && !fotos.isEmpty()) {
                for (Foto foto : fotos) {
                    StorageUtils.deleteFile(foto.getPathMobile());
                }
                fotoDao.delete(fotos);
            }
            CheckmobApplication.getServicoDao().deleteById(servico.getId());
        }
    }

    public static OrdemServico getOrdemServico() {
        synchronized (LOCK) {
            // The blank order is created under the lock, so concurrent first calls share one
            // instance.
            if (ordemServico == null) {
                ordemServico = new OrdemServico();
            }
        }
        return ordemServico;
    }

    public static Servico getServico() {
        synchronized (LOCK) {
            if (servico == null) {
                // A new blank Servico gets a random UUID token and is marked neither finished nor
                // sent. It is only held in memory, not saved.
                servico = new Servico();
                servico.setTokenServico(UUID.randomUUID().toString());
                servico.setFinalizado(false);
                servico.setEnviado(false);
            }
        }
        return servico;
    }

    public static void setOrdemServico(OrdemServico ordemServico) {
        synchronized (LOCK) {
            ServicoSession.ordemServico = ordemServico;
        }
    }

    public static void loadServico(long id) {
        synchronized (LOCK) {
            // Replaces the held service with the copy read from the database by id. If no row
            // matches, queryForId yields null, and the next getServico call creates a blank
            // service.
            ServicoSession.servico = CheckmobApplication.getServicoDao().queryForId(id);
        }
    }

    public static void setServico(Servico servico) {
        synchronized (LOCK) {
            ServicoSession.servico = servico;
        }
    }
}
