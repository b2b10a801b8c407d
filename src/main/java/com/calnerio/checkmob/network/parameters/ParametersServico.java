/*
 * Holds one service record as flat fields: a session token, ids for the service, user, objective,
 * group, clients, product, person, segment and work order, coordinates, client name and address
 * text, a barcode, extra emails, an observation, a service token, date strings, flags, a code, a
 * photo count and the answered questionnaires. Each value is set only by the constructor, which
 * copies its arguments one by one.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.List;

@SuppressWarnings("unused")
public class ParametersServico {
    @SuppressWarnings("FieldCanBeLocal")
    private String tokenSessao;
    /**
     * Boxed Longs, so any id may be null rather than defaulting to 0.
     */
    private Long idServico, idUsuario, idObjetivo, idGrupo, idCliente, idClienteCinq, idProduto, idPessoa, idSegmento;
    private Double latitude, longitude;
    /**
     * Dates are kept as strings, already formatted by the caller; nothing here parses or checks
     * them.
     */
    private String nomeCliente, nomeClienteOutros, enderecoClienteOutros, barcode1, outrosEmails, observacao, tokenServico, dataInicio, dataCriacao, dataEnvio, dataAlteracaoStatus;
    private Long idOrdemServico;
    @SuppressWarnings("FieldMayBeFinal")
    private boolean questionarioAvulso;
    private Long codigo;
    private boolean excluido;
    private long quantidadeFotos;
    private List<ParametersQuestionarioRespondido> questionarios;

    /**
     * Arguments are positional, and nine Long ids follow one another, so swapping two of them
     * compiles without any error; keep call sites in this exact order.
     */
    public ParametersServico(String tokenSessao, Long idServico, Long idUsuario, Long idObjetivo, Long idGrupo, Long idCliente, Long idClienteCinq,
                             Long idProduto, Long idPessoa, Long idSegmento, Double latitude, Double longitude, String nomeCliente,
                             String nomeClienteOutros, String enderecoClienteOutros, String barcode, String outrosEmails, String observacao,
                             String tokenServico, String dataInicio, String dataCriacao, String dataEnvio, String dataAlteracaoStatus,
                             List<ParametersQuestionarioRespondido> questionarios, Long idOrdemServico, boolean questionarioAvulso,
                             Long codigo, boolean excluido, long quantidadeFotos) {
        this.tokenSessao = tokenSessao;
        this.idServico = idServico;
        this.idUsuario = idUsuario;
        this.idObjetivo = idObjetivo;
        this.idGrupo = idGrupo;
        this.idCliente = idCliente;
        this.idClienteCinq = idClienteCinq;
        this.idProduto = idProduto;
        this.idPessoa = idPessoa;
        this.idSegmento = idSegmento;
        this.latitude = latitude;
        this.longitude = longitude;
        this.nomeCliente = nomeCliente;
        this.nomeClienteOutros = nomeClienteOutros;
        this.enderecoClienteOutros = enderecoClienteOutros;
        // The barcode argument is stored in the field named barcode1.
        this.barcode1 = barcode;
        this.outrosEmails = outrosEmails;
        this.observacao = observacao;
        this.tokenServico = tokenServico;
        this.dataInicio = dataInicio;
        this.dataCriacao = dataCriacao;
        this.dataEnvio = dataEnvio;
        this.dataAlteracaoStatus = dataAlteracaoStatus;
        this.idOrdemServico = idOrdemServico;
        this.questionarioAvulso = questionarioAvulso;
        this.codigo = codigo;
        this.excluido = excluido;
        this.quantidadeFotos = quantidadeFotos;
        // Keeps the caller's list reference, not a copy.
        this.questionarios = questionarios;
    }

}
