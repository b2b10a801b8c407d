/*
 * Pairs one work-order parameter object with the id of the user who changed it.
 */
package com.calnerio.checkmob.network.parameters;

public class ParametersUpdateOS {
    @SuppressWarnings("FieldCanBeLocal")
    private ParametersOrdemServico ordemServico;
    private long idUsuario;

    public ParametersUpdateOS(ParametersOrdemServico ordemServico, long idUsuario) {
        this.ordemServico = ordemServico;
        this.idUsuario = idUsuario;
    }

}
