/*
 * Builds the payload for one secondary answered questionnaire: its questionnaire id, its token and
 * a ParametersRespostasQuestionario per stored answer, loaded from the DAO in the constructor.
 * Unlike the principal payload, it looks for no further linked questionnaires.
 */
package com.calnerio.checkmob.network.parameters

import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import com.calnerio.checkmob.modules.application.CheckmobApplication

class ParametersQuestionarioSecundario(questionarioRespondido: QuestionarioRespondido) {
    private var idQuestionario: Long?
    private var tokenQuestionario: String?
    private var respostas: MutableList<ParametersRespostasQuestionario?>?


    init {
        // A null questionario gives a null id instead of throwing.
        idQuestionario = questionarioRespondido.questionario?.id
        tokenQuestionario = questionarioRespondido.tokenQuestionario
        val secundarioRespostasQuestionario = CheckmobApplication.getRespostasQuestionarioDao().listByQuestionarioRespondido(questionarioRespondido)
        respostas = ArrayList<ParametersRespostasQuestionario?>()
        if (secundarioRespostasQuestionario != null) {
            for (r in secundarioRespostasQuestionario) {
                respostas?.add(ParametersRespostasQuestionario(r))
            }
        }
    }
}
