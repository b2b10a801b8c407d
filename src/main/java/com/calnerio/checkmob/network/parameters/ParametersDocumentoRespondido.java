/*
 * Builds the upload form of one answered document. It copies the document id and both tokens, then
 * loads that document's answers through the application's answer DAO. It wraps every answer except
 * those marked with the flag read by isDesviar.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.util.ArrayList;
import java.util.List;

public class ParametersDocumentoRespondido {
    private Long idDocumento;
    private String tokenQuestionario;
    private String tokenDocumento;
    private List<ParametersRespostasDocumento> respostasDocumento;

    public ParametersDocumentoRespondido(DocumentoRespondido documentoRespondido) {
        // getDocumento() must be non-null, or this line throws.
        idDocumento = documentoRespondido.getDocumento().getId();
        tokenQuestionario = documentoRespondido.getTokenQuestionario();
        tokenDocumento = documentoRespondido.getTokenDocumento();
        List<RespostasDocumento> respostas = CheckmobApplication.getRespostasDocumentoDao().listByDocumentoRespondido(documentoRespondido);
        // If the DAO returns null, respostasDocumento stays null. An empty result gives an empty
        // list instead.
        if (respostas == null) {
            return;
        }
        respostasDocumento = new ArrayList<>();
        for (RespostasDocumento resposta : respostas) {
            // A null flag counts as false, so such answers are kept. Only answers that return
            // exactly true are left out.
            if (resposta.isDesviar() == null || !resposta.isDesviar()) {
                respostasDocumento.add(new ParametersRespostasDocumento(resposta));
            }
        }
    }
}
