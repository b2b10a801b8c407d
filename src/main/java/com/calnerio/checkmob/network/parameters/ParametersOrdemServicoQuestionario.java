/*
 * Holds paging values handled by GenericParameters, plus a user id and one filter chosen in the
 * constructor.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ParametersOrdemServicoQuestionario extends GenericParameters {

    private long idUsuario;
    private List<Long> idsQuestionario;
    private String dataAtualizacao;
    private Boolean excluido;

    public ParametersOrdemServicoQuestionario(int inicio, int tamanho, HashMap filtros,
                                              long idUsuario, List<Long> idsQuestionario, String dataAtualizacao, Boolean excluido) {

        super(inicio, tamanho, filtros);

        this.idUsuario = idUsuario;

        // Only one filter is kept. A non-empty id list wins; otherwise a blank date keeps
        // excluido, and a non-blank date keeps dataAtualizacao. For example, ids [3] plus a date
        // keeps only the ids.
        if (idsQuestionario != null && !idsQuestionario.isEmpty())
            this.idsQuestionario = idsQuestionario;
        else if (StringUtils.isBlank(dataAtualizacao))
            this.excluido = excluido;
        else
            this.dataAtualizacao = dataAtualizacao;
    }
}
