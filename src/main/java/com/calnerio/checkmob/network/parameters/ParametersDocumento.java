/*
 * Adds document filters to the shared paging fields: the user, the update date, a status, and
 * three nullable model flags.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.HashMap;

public class ParametersDocumento extends GenericParameters {
    //Modelo
    private Boolean ativo;
    private Boolean excluido;
    private Boolean excluidoPermanente;
    //Filtros
    private long idUsuario;
    private String dataAtualizacao;
    private Integer idStatus;

    /**
     * The argument order puts excluido before ativo, which is not the order the fields are
     * declared in. Callers must match the parameter order, not the field order.
     */
    public ParametersDocumento(int numberOfRows,
                               int numberOfRowsSkipped,
                               HashMap columns,
                               long idUsuario,
                               String dataAtualizacao,
                               Integer idStatus,
                               Boolean excluido,
                               Boolean ativo,
                               Boolean excluidoPermanente) {
        super(numberOfRows, numberOfRowsSkipped, columns);
        this.idUsuario = idUsuario;
        this.dataAtualizacao = dataAtualizacao;
        this.idStatus = idStatus;
        this.excluido = excluido;
        this.ativo = ativo;
        this.excluidoPermanente = excluidoPermanente;
    }
}
