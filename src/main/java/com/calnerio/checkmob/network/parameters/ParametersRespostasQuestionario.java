/*
 * Copies one questionnaire answer into flat fields: the item and questionnaire ids, the image, the
 * answer text, two date strings and the observation. The observation is dropped when a
 * radio-button or combo-box question was answered "false".
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.Date;

import app.model2.FieldType;
import app.util.DateFormatter;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ParametersRespostasQuestionario {
    private long idItemQuestao;
    private Long idQuestionario;
    private String imagem, resposta, dataAtualizacao, dataImagem, observacao;

    public ParametersRespostasQuestionario(RespostasQuestionario respostasQuestionario) {
        idItemQuestao = respostasQuestionario.getItemQuestoes().getId();
        idQuestionario = respostasQuestionario.getQuestionario().getId();
        imagem = respostasQuestionario.getImagem();
        resposta = respostasQuestionario.getResposta();
        // As in the document answer, the update date is the epoch instant, not a value taken from
        // the answer.
        dataAtualizacao = DateFormatter.format(new Date(0), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        try {
            // With no photo, the NullPointerException is swallowed and dataImagem stays null.
            dataImagem = DateFormatter.format(respostasQuestionario.getFoto().getDataFoto(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        } catch (NullPointerException e) {
            // ignore
        }
        String resp = respostasQuestionario.getResposta();
        ItemQuestoes itemQuestoes = respostasQuestionario.getItemQuestoes();
        // True only when the item and its question both exist and the question's field type code
        // is RADIOBUTTON or COMBOBOX.
        boolean ehTipoResposta = itemQuestoes != null &&
                itemQuestoes.getQuestoes() != null &&
                (itemQuestoes.getQuestoes().getTipoCampo() == FieldType.RADIOBUTTON.getCode() ||
                        itemQuestoes.getQuestoes().getTipoCampo() == FieldType.COMBOBOX.getCode());
        // The answer is compared ignoring case, so "FALSE" on a combo box sends a null
        // observation, while "true", a blank answer or a text-field question keeps the stored
        // observation.
        if (!StringUtils.isBlank(resp) && ehTipoResposta && (respostasQuestionario.getResposta().equalsIgnoreCase(Boolean.FALSE.toString())))
            observacao = null;
        else
            observacao = respostasQuestionario.getObservacao();
    }
}
