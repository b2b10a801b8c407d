/*
 * Carries one user rating with its user id, integer score, text and date; the date is turned into
 * text when the object is built.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.Date;

import app.util.DateFormatter;

public class ParametersAvaliacaoUsuario {
    private long idUsuario;
    private int nota;
    private String avaliacao;
    private String dataAvaliacao;

    public ParametersAvaliacaoUsuario(long idUsuario, int nota, String avaliacao, Date dataAvaliacao){
        this.idUsuario = idUsuario;
        this.nota = nota;
        this.avaliacao = avaliacao;
        // A null dataAvaliacao throws NullPointerException here, because getTime is called on it
        // before DateFormatter.format sees the value.
        this.dataAvaliacao = DateFormatter.format(dataAvaliacao.getTime());
    }
}
