/*
 * Adds a list of section ids, stored as passed and possibly null, to the paging values in
 * GenericParameters.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.HashMap;
import java.util.List;

public class ParametersQuestao extends GenericParameters {

    private List<Long> idsSecao;

    public ParametersQuestao(int inicio, int tamanho, HashMap filtros, List<Long> idsSecao) {
        super(inicio, tamanho, filtros);

        this.idsSecao = idsSecao;
    }

}
