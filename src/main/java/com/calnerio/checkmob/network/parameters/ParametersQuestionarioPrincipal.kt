/*
 * Turns an answered questionnaire into a nested payload holding its questionnaire id and token.
 * The payload also gets one ParametersRespostasQuestionario per stored answer and one
 * ParametersQuestionarioSecundario per answered questionnaire linked to it as principal, and each
 * of those loads its own answers. All of this is read from DAOs inside the constructor, so
 * creating an instance runs database queries.
 */
package com.calnerio.checkmob.network.parameters

import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import com.calnerio.checkmob.modules.application.CheckmobApplication

class ParametersQuestionarioPrincipal(questionarioRespondido: QuestionarioRespondido) {
    private var idQuestionario: Long?
    private var tokenQuestionario: String?
    private var respostas: MutableList<ParametersRespostasQuestionario?>?

    private var questionariosSecundarios: MutableList<ParametersQuestionarioSecundario?>?

    init {
        idQuestionario = questionarioRespondido.questionario.id
        tokenQuestionario = questionarioRespondido.tokenQuestionario
        val respostasQuestionario = CheckmobApplication.getRespostasQuestionarioDao().listByQuestionarioRespondido(questionarioRespondido)
        // The lists start empty, so a null DAO result yields an empty list rather than null.
        respostas = ArrayList<ParametersRespostasQuestionario?>()
        if (respostasQuestionario != null) {
            for (r in respostasQuestionario) {
                respostas?.add(ParametersRespostasQuestionario(r))
            }
        }
        val questionariosRespondidos = CheckmobApplication.getQuestionarioRespondidoDao()
            .getByQuestionarioPrincipal(questionarioRespondido.id)
        questionariosSecundarios = ArrayList<ParametersQuestionarioSecundario?>()
        if (questionariosRespondidos != null) {
            for (qS in questionariosRespondidos) {
                questionariosSecundarios?.add(ParametersQuestionarioSecundario(qS))
            }
        }
    }
}
