/*
 * Adds questionnaire-document filters to the shared paging fields for one user. The constructor
 * keeps just one group of filters and leaves the others null.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ParametersDocumentoQuestionario extends GenericParameters {
//Filtros
    private long idUsuario;
    /**
     * An empty list is treated the same as null and is never stored.
     */
    private List<Long> idsQuestionario;
    private Boolean ativo;
    private Boolean excluido;
    private Boolean documentoAtivo;
    private Boolean documentoExcluido;
    private Boolean questionarioAtivo;
    private Boolean questionarioExcluido;
    private String dataAtualizacao;

    public ParametersDocumentoQuestionario(int numberOfRows,
                                           int numberOfRowsSkipped,
                                           HashMap columns,
                                           long idUsuario,
                                           List<Long> idsQuestionario,
                                           String dataAtualizacao,
                                           Boolean ativo,
                                           Boolean excluido,
                                           Boolean documentoAtivo,
                                           Boolean documentoExcluido,
                                           Boolean questionarioAtivo,
                                           Boolean questionarioExcluido) {
        super(numberOfRows, numberOfRowsSkipped, columns);
        this.idUsuario = idUsuario;

        // Only one filter set is sent: the ids, else the status flags or the update date
        if (idsQuestionario != null && !idsQuestionario.isEmpty()) {
            this.idsQuestionario = idsQuestionario;
        } else {
           // With no ids and a blank date, the six status flags are copied. With no ids and a date
           // given, only the date is kept and the flags stay null.
           if (StringUtils.isBlank(dataAtualizacao)) {
               this.ativo = ativo;
               this.excluido = excluido;
               this.documentoAtivo = documentoAtivo;
               this.documentoExcluido = documentoExcluido;
               this.questionarioAtivo = questionarioAtivo;
               this.questionarioExcluido = questionarioExcluido;
           } else {
               this.dataAtualizacao = dataAtualizacao;
           }
        }
    }

}
