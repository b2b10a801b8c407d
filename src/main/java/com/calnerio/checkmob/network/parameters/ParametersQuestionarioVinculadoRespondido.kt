/*
 * Wraps one answered questionnaire with its service's web id and the session's user id.
 * questionarios always holds exactly that single principal payload, built immediately.
 */
package com.calnerio.checkmob.network.parameters

import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import account.SessionManager

class ParametersQuestionarioVinculadoRespondido(questionarioRespondido: QuestionarioRespondido) {
    private var idServico: Long?
    private var idUsuario: Long?
    private var questionarios: MutableList<ParametersQuestionarioPrincipal?>

    init {
        idServico = questionarioRespondido.servico?.idWeb
        idUsuario = SessionManager.getInstance().userId
        questionarios = mutableListOf(ParametersQuestionarioPrincipal(questionarioRespondido))
    }
}
