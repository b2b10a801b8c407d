/*
 * Bundles an error report (client and user ids, app version, class, date, message, note, stack
 * trace and request text) into one object, set by a single constructor.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

public class ParametersLogErro {

    private Long idClienteCinq;
    private Long idUsuario;
    private String versaoApp;
    private String classe;
    private String dataErro;
    private String erro;
    private String observacao;
    private String stacktrace;
    private String request;

    /**
     * Copies every argument unchanged except request. A request that StringUtils.isBlank accepts
     * is stored as given, so replaceAll is not called on it. Any other request has every double
     * quote replaced, so {"a":1} is stored as {'a':1}.
     */
    public ParametersLogErro(Long idClienteCinq, Long idUsuario,
                             String versaoApp, String classe, String dataErro,
                             String erro, String observacao, String stacktrace, String request) {
        this.idClienteCinq = idClienteCinq;
        this.idUsuario = idUsuario;
        this.versaoApp = versaoApp;
        this.classe = classe;
        this.dataErro = dataErro;
        this.erro = erro;
        this.observacao = observacao;
        this.stacktrace = stacktrace;

        // Troca aspas duplas por simples no request
        if (StringUtils.isBlank(request))
            this.request = request;
        else
            this.request = request.replaceAll("\"", "'");
    }

}
