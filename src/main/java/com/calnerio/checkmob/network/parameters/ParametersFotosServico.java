/*
 * Groups a list of ParametersFotoS3 photos under one service id; the list is stored by reference.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.List;

public class ParametersFotosServico {
    private long idServico;
    private List<ParametersFotoS3> fotos;

    public ParametersFotosServico(long idServico, List<ParametersFotoS3> fotos) {
        this.idServico = idServico;
        this.fotos = fotos;
    }
}
