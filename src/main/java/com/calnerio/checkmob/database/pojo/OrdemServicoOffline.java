/*
 * Flat ORMLite record of a service order kept on the device, with every column a plain scalar.
 * Related rows are referenced by raw Long ids rather than foreign objects, so nothing is loaded or
 * created alongside it. With no @DatabaseTable annotation, ORMLite takes the table name from the
 * class name unless the DAO is given an explicit table config.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;

public class OrdemServicoOffline extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on create and copied back into this field; 0 means the row has not
     * been stored yet.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String nome;

    /**
     * Boxed Long ids map to nullable columns, so a missing reference is stored as NULL rather than
     * 0, and callers must check before unboxing.
     */
    @DatabaseField
    private Long idCliente;

    @DatabaseField
    private Long idTipoServico;

    @DatabaseField
    private Long idGrupo;

    @DatabaseField
    private Long idPessoa;

    @DatabaseField
    private String observacao;

    /**
     * Dates are kept as text in whatever format the caller supplies, so sorting or comparing these
     * columns is by string, not by time.
     */
    @DatabaseField
    private String dataCriacao;

    @DatabaseField
    private String dataConclusaoEsperada;

    @DatabaseField
    private String dataAtualizacao;

    @DatabaseField
    private Long idSegmento;

    @DatabaseField
    private Long idUsuarioCriador;

    @DatabaseField
    private Long idClienteCinq;

    /**
     * A primitive int, so an unset priority is stored and read back as 0, never NULL.
     */
    @DatabaseField
    private int nivelPrioridade;

    @DatabaseField
    private Long idStatus;

    /**
     * Boolean rather than boolean, so the column can hold NULL as a third state besides true and
     * false.
     */
    @DatabaseField
    private Boolean ativo;

    @DatabaseField
    private Boolean prioritario;

    /**
     * Stored as a single text column; nothing here parses or checks its content, and usuarios
     * below is handled the same way.
     */
    @DatabaseField
    private String questionarios;

    @DatabaseField
    private String usuarios;

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public String getDataConclusaoEsperada() {
        return dataConclusaoEsperada;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public long getId() {
        return id;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public Long getIdClienteCinq() {
        return idClienteCinq;
    }

    public Long getIdGrupo() {
        return idGrupo;
    }

    public Long getIdPessoa() {
        return idPessoa;
    }

    public Long getIdSegmento() {
        return idSegmento;
    }

    public Long getIdStatus() {
        return idStatus;
    }

    public Long getIdTipoServico() {
        return idTipoServico;
    }

    public Long getIdUsuarioCriador() {
        return idUsuarioCriador;
    }

    public int getNivelPrioridade() {
        return nivelPrioridade;
    }

    public String getNome() {
        return nome;
    }

    public String getObservacao() {
        return observacao;
    }

    public String getQuestionarios() {
        return questionarios;
    }

    public String getUsuarios() {
        return usuarios;
    }

    /**
     * Returns the boxed value as stored, so it can be null; using it directly in a condition would
     * throw NullPointerException on unboxing.
     */
    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataConclusaoEsperada(String dataConclusaoEsperada) {
        this.dataConclusaoEsperada = dataConclusaoEsperada;
    }

    public void setDataCriacao(String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdClienteCinq(Long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setIdGrupo(Long idGrupo) {
        this.idGrupo = idGrupo;
    }

    public void setIdPessoa(Long idPessoa) {
        this.idPessoa = idPessoa;
    }

    public void setIdSegmento(Long idSegmento) {
        this.idSegmento = idSegmento;
    }

    public void setIdStatus(Long idStatus) {
        this.idStatus = idStatus;
    }

    public void setIdTipoServico(Long idTipoServico) {
        this.idTipoServico = idTipoServico;
    }

    public void setIdUsuarioCriador(Long idUsuarioCriador) {
        this.idUsuarioCriador = idUsuarioCriador;
    }

    public void setNivelPrioridade(int nivelPrioridade) {
        this.nivelPrioridade = nivelPrioridade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setQuestionarios(String questionarios) {
        this.questionarios = questionarios;
    }

    public void setUsuarios(String usuarios) {
        this.usuarios = usuarios;
    }

}
