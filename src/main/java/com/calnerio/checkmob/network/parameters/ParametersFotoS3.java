/*
 * Holds one photo string with its date, a UTC copy of that date, an integer type and a second,
 * informed date.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.Date;

import app.util.DateFormatter;

public class ParametersFotoS3 {
    private String foto;
    private Date data;
    private Date dataUtc;
    private int tipo;
    /**
     * Kept exactly as passed, with no UTC conversion, unlike data.
     */
    private Date dataInformada;

    public ParametersFotoS3(String foto, Date data, int tipo, Date dataInformada) {
        this.foto = foto;
        this.data = data;
        this.dataUtc = DateFormatter.toUtc(data);
        this.tipo = tipo;
        this.dataInformada = dataInformada;
    }
}
