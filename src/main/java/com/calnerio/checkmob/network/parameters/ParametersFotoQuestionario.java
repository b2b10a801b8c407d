/*
 * Links a questionnaire photo to its token and question item, with the capture date, a UTC copy of
 * that date, optional coordinates and a flag for manually entered coordinates.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.Date;

import app.util.DateFormatter;

public class ParametersFotoQuestionario {
    private String tokenQuestionario;
    private Long idItemQuestao;
    private String foto;
    private Date data;
    private Date dataUtc;
    /**
     * Latitude and longitude are boxed Doubles, so a photo with no location can carry null instead
     * of 0.0.
     */
    private Double latitude;
    private Double longitude;
    private boolean coordenadaManual;

    public ParametersFotoQuestionario(String tokenQuestionario, Long idItemQuestao, String foto,
                                      Date data, Double latitude, Double longitude, boolean coordenadaManual) {
        this.tokenQuestionario = tokenQuestionario;
        this.idItemQuestao = idItemQuestao;
        this.foto = foto;
        this.data = data;
        // The UTC copy is taken from data only once. Changing data later through its own reference
        // does not update dataUtc.
        this.dataUtc = DateFormatter.toUtc(data);
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordenadaManual = coordenadaManual;
    }
}
