/*
 * Holds paging values plus filters. The user id and segmentoPadrao are always kept, and the
 * remaining fields depend on which selector the caller supplied.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ParametersQuestionarioSegmento extends GenericParameters {

    private Long idUsuario;
    private List<Long> idsQuestionario;

    private Boolean segmentoPadrao;

    private String dataAtualizacao;

    private Boolean excluido;
    private Boolean questionarioAtivo;
    private Boolean questionarioExcluido;
    private Boolean segmentoAtivo;
    private Boolean segmentoExcluido;

    public ParametersQuestionarioSegmento(int inicio, int tamanho, HashMap filtros, Long idUsuario,
                                          List<Long> idsQuestionario, String dataAtualizacao, Boolean segmentoPadrao,
                                          Boolean excluido, Boolean questionarioAtivo, Boolean questionarioExcluido,
                                          Boolean segmentoAtivo, Boolean segmentoExcluido) {

        super(inicio, tamanho, filtros);

        this.idUsuario = idUsuario;

        this.segmentoPadrao = segmentoPadrao;

        // A non-empty idsQuestionario wins and drops the rest. Otherwise a blank dataAtualizacao
        // keeps the five activity and deletion flags, and a non-blank one keeps only the date. For
        // example, empty ids plus a date sends only the date, the user id and segmentoPadrao.
        if (idsQuestionario != null && !idsQuestionario.isEmpty())
            this.idsQuestionario = idsQuestionario;
        else if (StringUtils.isBlank(dataAtualizacao)) {
            this.excluido = excluido;
            this.questionarioAtivo = questionarioAtivo;
            this.questionarioExcluido = questionarioExcluido;
            this.segmentoAtivo = segmentoAtivo;
            this.segmentoExcluido = segmentoExcluido;
        }
        else
            this.dataAtualizacao = dataAtualizacao;
    }

}
