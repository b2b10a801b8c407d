/*
 * Records that a user viewed a work order, with the view date passed in as an already formatted
 * string.
 */
package com.calnerio.checkmob.network.parameters;

@SuppressWarnings("unused")
public class ParametersVisualizacaoOs {
    private long idUsuario;
    private long idOS;
    private String dataVisualizacao;

    public ParametersVisualizacaoOs(long idUsuario, long idOS, String dataVisualizacao) {
        this.idUsuario = idUsuario;
        this.idOS = idOS;
        this.dataVisualizacao = dataVisualizacao;
    }
}
