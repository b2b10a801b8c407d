/*
 * Builds questionnaire query values. Paging goes to GenericParameters, the user id and
 * edicaoCorpoBloqueada are always kept, and the constructor keeps one group of filters.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ParametersQuestionario extends GenericParameters {

    private Long idUsuario;
    private boolean edicaoCorpoBloqueada;

    private List<Long> idsQuestionario;
    private String dataAtualizacao;

    private Integer idStatus;
    private Boolean excluido;
    private Boolean ativo;
    private Boolean excluidoPermanente;

    public ParametersQuestionario(int inicio, int tamanho, HashMap filtros, Long idUsuario,
                                  boolean edicaoCorpoBloqueada, List<Long> idsQuestionario, String dataAtualizacao,
                                  Integer idStatus, Boolean excluido, Boolean ativo, Boolean excluidoPermanente) {

        super(inicio, tamanho, filtros);

        this.idUsuario = idUsuario;
        this.edicaoCorpoBloqueada = edicaoCorpoBloqueada;

        // Precedence: a non-empty id list wins. Otherwise a blank dataAtualizacao keeps idStatus,
        // excluido, ativo and excluidoPermanente, and a non-blank one keeps only the date. For
        // example, no ids plus a date drops all four status filters.
        if (idsQuestionario != null && !idsQuestionario.isEmpty())
            this.idsQuestionario = idsQuestionario;
        else if (StringUtils.isBlank(dataAtualizacao)) {
            this.idStatus = idStatus;
            this.excluido = excluido;
            this.ativo = ativo;
            this.excluidoPermanente = excluidoPermanente;
        }
        else
            this.dataAtualizacao = dataAtualizacao;
    }

}
