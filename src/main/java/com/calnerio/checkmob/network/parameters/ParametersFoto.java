/*
 * Holds one photo string with its date and an integer type. ParametersFotoCliente wraps one of
 * these per request.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.Date;

public class ParametersFoto {
    private String foto;
    private Date data;
    private int tipo;

    public ParametersFoto(String foto, Date data, int tipo) {
        this.foto = foto;
        this.data = data;
        this.tipo = tipo;
    }
}
