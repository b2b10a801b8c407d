package com.calnerio.checkmob.network.parameters;

/**
 * Parâmetros para receber a OS e atualizar a dataVisualizacao
 */
public class ParametersReceberOs {

    private long idUsuario;
    private long idOS;
    private String dataVisualizacao;

    /**
     * dataVisualizacao arrives preformatted; no date formatting happens here.
     */
    public ParametersReceberOs(long idUsuario, long idOS, String dataVisualizacao) {
        this.idUsuario = idUsuario;
        this.idOS = idOS;
        this.dataVisualizacao = dataVisualizacao;
    }

}
