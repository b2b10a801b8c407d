/*
 * Converts a locally stored QuestionarioRespondido into ids, tokens and two lists of answers and
 * documents. The constructor loads the answers and documents through their DAOs, keyed by the same
 * response object, and wraps each one in its parameter type.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.util.ArrayList;
import java.util.List;

public class ParametersQuestionarioRespondido {

    private Long idQuestionario;
    private Long idServico;
    private String tokenQuestionario;
    private String tokenServico;

    private List<ParametersRespostasQuestionario> respostasQuestionario;
    private List<ParametersDocumentoRespondido> documentos;

    public ParametersQuestionarioRespondido(QuestionarioRespondido resposta) {
        // getQuestionario and getServico must both return non-null values, since each is
        // dereferenced directly.
        this.idQuestionario = resposta.getQuestionario().getId();

        // idServico is set only when isExisteWeb is true and otherwise stays null. tokenServico is
        // copied in either case.
        if (resposta.getServico().isExisteWeb())
            this.idServico = resposta.getServico().getIdWeb();

        this.tokenQuestionario = resposta.getTokenQuestionario();
        this.tokenServico = resposta.getTokenServico();

        List<RespostasQuestionario> respostas = CheckmobApplication.getRespostasQuestionarioDao()
                .listByQuestionarioRespondido(resposta);
        // When there are no answers, respostasQuestionario stays null rather than becoming an
        // empty list. The same holds for documentos below.
        if (respostas != null && !respostas.isEmpty()) {
            this.respostasQuestionario = new ArrayList<ParametersRespostasQuestionario>();

            for (RespostasQuestionario resp : respostas) {
                // Each answer is converted by the ParametersRespostasQuestionario constructor, and
                // the DAO's order is kept.
                ParametersRespostasQuestionario respostasQuestionario = new ParametersRespostasQuestionario(resp);
                this.respostasQuestionario.add(respostasQuestionario);
            }
        }

        List<DocumentoRespondido> docs = CheckmobApplication.getDocumentoRespondidoDao()
                .listByQuestionarioRespondido(resposta);
        if (docs != null && !docs.isEmpty()) {
            this.documentos = new ArrayList<ParametersDocumentoRespondido>();

            for (DocumentoRespondido doc : docs) {
                // Each document is converted by the ParametersDocumentoRespondido constructor, and
                // the DAO's order is kept.
                ParametersDocumentoRespondido respostasDocumento = new ParametersDocumentoRespondido(doc);
                this.documentos.add(respostasDocumento);
            }
        }
    }

}
