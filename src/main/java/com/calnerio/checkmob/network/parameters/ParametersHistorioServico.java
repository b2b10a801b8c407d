/*
 * Acts as a mutable filter for service-history queries. It has no constructor arguments, so
 * callers set only the filters they need through setters. Boxed ids and paging values stay null
 * until they are set, and the three boolean flags default to false. Columns are added one at a
 * time through addColumn, which creates the map on first use.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.HashMap;
import java.util.Map;

public class ParametersHistorioServico {
    /**
     * Stays null until addColumn is first called, so an object with no columns sends no map at
     * all.
     */
    private Map<String, Object> columns;
    private boolean excluido;
    private Long idCliente;
    private Long idGrupo;
    private Long idObjetivo;
    private Long idOrdemServico;
    private Long idPessoa;
    private Long idProduto;
    private Long idSegmento;
    private Long idServico;
    private Long idUsuario;
    private boolean incompleto;
    /**
     * Unlike GenericParameters, paging here is Integer, so it can be left null instead of 0.
     */
    private Integer numberOfRows;
    private Integer numberOfRowsSkipped;
    private boolean questionarioAvulso;

    /**
     * The map is created on first use. A repeated key replaces its earlier value, so
     * addColumn("a", 1) followed by addColumn("a", 2) leaves a = 2.
     */
    public void addColumn(String key, Object value) {
        if (columns == null) {
            columns = new HashMap<>();
        }
        columns.put(key, value);
    }

    /**
     * Returns null before any addColumn call. After that it returns the live map itself, so edits
     * made through it change this object.
     */
    public Map<String, Object> getColumns() {
        return columns;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public Long getIdGrupo() {
        return idGrupo;
    }

    public Long getIdObjetivo() {
        return idObjetivo;
    }

    public Long getIdOrdemServico() {
        return idOrdemServico;
    }

    public Long getIdPessoa() {
        return idPessoa;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public Long getIdSegmento() {
        return idSegmento;
    }

    public Long getIdServico() {
        return idServico;
    }

    public Long getIdUsuario() {
        return idUsuario;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public Integer getNumberOfRowsSkipped() {
        return numberOfRowsSkipped;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public boolean isIncompleto() {
        return incompleto;
    }

    public boolean isQuestionarioAvulso() {
        return questionarioAvulso;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdGrupo(Long idGrupo) {
        this.idGrupo = idGrupo;
    }

    public void setIdObjetivo(Long idObjetivo) {
        this.idObjetivo = idObjetivo;
    }

    public void setIdOrdemServico(Long idOrdemServico) {
        this.idOrdemServico = idOrdemServico;
    }

    public void setIdPessoa(Long idPessoa) {
        this.idPessoa = idPessoa;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public void setIdSegmento(Long idSegmento) {
        this.idSegmento = idSegmento;
    }

    public void setIdServico(Long idServico) {
        this.idServico = idServico;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setIncompleto(boolean incompleto) {
        this.incompleto = incompleto;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public void setNumberOfRowsSkipped(Integer numberOfRowsSkipped) {
        this.numberOfRowsSkipped = numberOfRowsSkipped;
    }

    public void setQuestionarioAvulso(boolean questionarioAvulso) {
        this.questionarioAvulso = questionarioAvulso;
    }
}
