/*
 * Pushes the local changes tied to one service in a fixed order: first the service record when it
 * needs sending, then its main answered questionnaires, then the service and questionnaire photos.
 * sincronizar wraps this in an Observable that emits true once all three steps finish. If a step
 * throws, the remaining steps are skipped and Observable.create passes the error to subscribers.
 */
package app.sync2

import android.content.Context
import app.sync.RecordSync
import com.calnerio.checkmob.database.pojo.Servico
import com.calnerio.checkmob.modules.application.CheckmobApplication
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Sincroniza os dados que dependem de servico.
 */
class ServicoSync {

    /** Observable de sincronizacao do servico. */
    fun sincronizar(context: Context, servico: Servico): Observable<Boolean> =
        Observable.create { runSync(this, context, servico, it) }

    private fun runSync(
        servicoSync: ServicoSync,
        context: Context,
        servico: Servico,
        emitter: ObservableEmitter<Boolean>
    ) {
        servicoSync.syncServicoIfNeeded(context, servico)
        servicoSync.syncQuestionariosPrincipais(context, servico)
        servicoSync.syncRegistro(context, servico)
        emitter.onNext(true)
        emitter.onComplete()
    }

    /**
     * Pushes only an unsent service that is either finalized or exists on the web while deleted
     * locally. For example, an unsent, unfinished service that exists on the web and is deleted is
     * still pushed, while any sent service is skipped.
     */
    private fun syncServicoIfNeeded(context: Context, servico: Servico) {
        val removidoNaWeb1 = !servico.isEnviado && servico.isExisteWeb && servico.isExcluido
        if ((!servico.isEnviado && servico.isFinalizado) || removidoNaWeb1) {
            RecordSync().pushRegistro(context, servico)
        }
    }

    private fun syncQuestionariosPrincipais(context: Context, servico: Servico) {
        val lista = CheckmobApplication.getQuestionarioRespondidoDao()
            .getQuestionariosPrincipaisByServico(servico.id.toLong())
        // Each questionnaire is pushed with a fresh RecordSync; an empty list pushes nothing.
        for (checklist in lista) {
            RecordSync().pushQuestionarioRespondido(context, checklist)
        }
    }

    private fun syncRegistro(context: Context, servico: Servico) {
        val sync = RecordSync()
        sync.syncServicoPhotos(context, servico)
        sync.syncQuestionarioPhotos(context, servico)
    }

    companion object
}
