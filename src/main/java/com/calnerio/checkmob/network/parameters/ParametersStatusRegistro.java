/*
 * Holds either a status change for one service or a paged list of ids, depending on which
 * constructor is used.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.List;

@SuppressWarnings("unused")
public class ParametersStatusRegistro {
    private long idServico, idStatusServico, idUsuario;
    private String observacao;
    private List<Long> ids;
    private Integer numberOfRows, numberOfRowsSkipped;

    /**
     * Leaves ids null and both row counts null.
     */
    public ParametersStatusRegistro(long idServico, long idStatusServico, long idUsuario, String observacao) {
        this.idServico = idServico;
        this.idStatusServico = idStatusServico;
        this.idUsuario = idUsuario;
        this.observacao = observacao;
    }

    /**
     * Leaves the three longs at 0 and observacao null; the counts are boxed, so unset differs from
     * 0.
     */
    public ParametersStatusRegistro(List<Long> ids, int numberOfRows, int numberOfRowsSkipped) {
        this.ids = ids;
        this.numberOfRows = numberOfRows;
        this.numberOfRowsSkipped = numberOfRowsSkipped;
    }
}
