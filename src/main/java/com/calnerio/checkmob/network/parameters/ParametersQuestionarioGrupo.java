/*
 * Holds paging values plus a user id, and either a change date or four deletion and activity
 * flags.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

import java.util.HashMap;

public class ParametersQuestionarioGrupo extends GenericParameters {

    private long idUsuario;
    private String dataAtualizacao;
    private Boolean excluido;
    private Boolean grupoExcluido;
    private Boolean questionarioAtivo;
    private Boolean questionarioExcluido;

    public ParametersQuestionarioGrupo(int inicio, int tamanho, HashMap filtros, long idUsuario,
                                       String dataAtualizacao, Boolean excluido, Boolean grupoExcluido,
                                       Boolean questionarioAtivo, Boolean questionarioExcluido) {

        super(inicio, tamanho, filtros);

        this.idUsuario = idUsuario;

        // Exactly one branch applies. A blank dataAtualizacao keeps the four flags and leaves the
        // date null; a non-blank one keeps only the date and drops any flags passed with it.
        if (StringUtils.isBlank(dataAtualizacao)) {
            this.excluido = excluido;
            this.grupoExcluido = grupoExcluido;
            this.questionarioAtivo = questionarioAtivo;
            this.questionarioExcluido = questionarioExcluido;
        }
        else
            this.dataAtualizacao = dataAtualizacao;
    }

}
