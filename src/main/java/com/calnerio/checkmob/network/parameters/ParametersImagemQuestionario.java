/*
 * Carries a questionnaire image with its client and questionnaire identifiers, the question item,
 * a rotation and the image date.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.Date;

public class ParametersImagemQuestionario {
    private Long idClienteCinq;
    private String tokenQuestionario;
    private String imagem;
    private Long idItemQuestao;
    /**
     * rotation is boxed and may be null, in which case no rotation value is set.
     */
    private Integer rotation;
    /**
     * Stored without a UTC copy, unlike the dates in ParametersFotoQuestionario.
     */
    private Date dataImagem;

    public ParametersImagemQuestionario(Long idClienteCinq, String tokenQuestionario, String imagem, Long idItemQuestao, Integer rotation, Date dataImagem) {
        this.idClienteCinq = idClienteCinq;
        this.tokenQuestionario = tokenQuestionario;
        this.imagem = imagem;
        this.idItemQuestao = idItemQuestao;
        this.rotation = rotation;
        this.dataImagem = dataImagem;
    }
}
