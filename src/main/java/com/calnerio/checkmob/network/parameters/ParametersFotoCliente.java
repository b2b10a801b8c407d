/*
 * Sends photos for one client. The constructor always starts the list with exactly the one photo
 * it is given.
 */
package com.calnerio.checkmob.network.parameters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ParametersFotoCliente {
    private long idCliente;
    /**
     * Gson writes this list under the name "fotos", not the Java field name.
     */
    @SerializedName("fotos")
    private List<ParametersFoto> parametersFotos;

    public ParametersFotoCliente(long idCliente, ParametersFoto foto) {
        this.idCliente = idCliente;
        parametersFotos = new ArrayList<>();
        parametersFotos.add(foto);
    }
}
