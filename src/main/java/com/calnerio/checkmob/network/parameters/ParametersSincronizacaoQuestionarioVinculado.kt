/*
 * Adds user, questionnaire ids, update date and active flag to the paging parameters of
 * GenericParameters.
 */
package com.calnerio.checkmob.network.parameters

import java.util.HashMap

class ParametersSincronizacaoQuestionarioVinculado(
    page: Int,
    pageSize: Int,
    params: HashMap<String?, Any?>?,
    val idUsuario: Long?,
    val idsQuestionarios: List<Long>?,
    val dataAtualizacao: String?,
    val ativo: Boolean?
) : GenericParameters(page, pageSize, params) {
    /**
     * Null when dataAtualizacao is null or empty, false for any other value.
     */
    val excluido: Boolean?
        get() = if (dataAtualizacao.isNullOrEmpty()) null else false
}
