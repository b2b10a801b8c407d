/*
 * Links a photo to a document token and a question item, and keeps its date both as given and in
 * UTC form.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.Date;

import app.util.DateFormatter;

public class ParametersFotoDocumento {
    private String tokenDocumento;
    private Long idItemQuestao;
    private String foto;
    private Date data;
    private Date dataUtc;

    public ParametersFotoDocumento(String tokenDocumento, Long idItemQuestao, String foto, Date data) {
        this.tokenDocumento = tokenDocumento;
        this.idItemQuestao = idItemQuestao;
        this.foto = foto;
        this.data = data;
        // The UTC copy is computed once, at construction, from data through DateFormatter.toUtc.
        this.dataUtc = DateFormatter.toUtc(data);
    }
}
