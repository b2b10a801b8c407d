/*
 * Copies one document answer into flat fields: the questionnaire, question item and document ids,
 * the image, the answer text, the photo date, the observation and an update date, with both dates
 * turned into strings of one fixed pattern.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.RespostasDocumento;

import java.util.Date;

import app.util.DateFormatter;

public class ParametersRespostasDocumento {
    private long idQuestionario;
    private long idItemQuestao;
    private long idDocumento;
    private String imagem, resposta, dataAtualizacao, dataImagem, observacao;

    public ParametersRespostasDocumento(RespostasDocumento respostasDocumento) {
        // The questionnaire, question item and document are read without null checks, so a null
        // one throws out of the constructor.
        idQuestionario = respostasDocumento.getQuestionario().getId();
        idItemQuestao = respostasDocumento.getItemQuestoesDocumento().getId();
        idDocumento = respostasDocumento.getDocumento().getId();
        imagem = respostasDocumento.getImagem();
        resposta = respostasDocumento.getResposta();
        // The update date comes from Date(0), the epoch instant, not from any value on the answer.
        dataAtualizacao = DateFormatter.format(new Date(0), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        // When getFoto() returns null, the NullPointerException is caught and dataImagem stays
        // null.
        try {
            dataImagem = DateFormatter.format(respostasDocumento.getFoto().getDataFoto(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        } catch (NullPointerException e) {
            // ignore
        }
        observacao = respostasDocumento.getObservacao();
    }

}
