/*
 * Maps a segment row of the Segmento table, with flags for active, deleted and default segment
 * plus owner ids and several timestamps. The caller supplies the id as a natural key instead of
 * having it generated. Equality and hashing use the id alone. toString returns the name, so a
 * Segmento reads as its name wherever it is turned into text.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Objects;

@DatabaseTable(tableName = "Segmento")
public class Segmento extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private boolean ativo;
    @DatabaseField
    private long atualizado;
    /**
     * DATE_LONG stores the Date in the column as a long count of milliseconds, not as text.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private Date dataAtualizacao;
    /**
     * This field and dataDownload are raw long columns, and unlike dataAtualizacao no conversion
     * to Date happens here.
     */
    @DatabaseField
    private long dataAtualizacaoWeb;
    @DatabaseField
    private long dataDownload;
    @DatabaseField
    private boolean excluido;
    /**
     * Natural key that must be set before insert; inserting a second row with the same id clashes
     * with the first.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private long idClienteCinq;
    @DatabaseField
    private long idUsuario;
    @DatabaseField
    private boolean segmentoPadrao;

    @DatabaseField
    private String sobrenome;

    @DatabaseField
    private String nome;

    public Segmento() {
    }

    /**
     * Sets only the name, leaving id at 0 and every boolean false, so this instance equals any
     * other Segmento whose id is still 0.
     */
    public Segmento(String nome) {
        this.nome = nome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Segmento segmento = (Segmento) o;
        // Ignores name, flags and dates, so two copies of the same row with different edits still
        // compare equal.
        return id == segmento.id;
    }

    public long getAtualizado() {
        return atualizado;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public long getDataAtualizacaoWeb() {
        return dataAtualizacaoWeb;
    }

    public long getDataDownload() {
        return dataDownload;
    }

    public long getId() {
        return id;
    }

    public long getIdClienteCinq() {
        return idClienteCinq;
    }

    public long getIdUsuario() {
        return idUsuario;
    }

    public String getNome() {
        return nome;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone so that it matches equals.
        return Objects.hash(id);
    }

    public boolean isAtivo() {
        return ativo;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public boolean isSegmentoPadrao() {
        return segmentoPadrao;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setAtualizado(long atualizado) {
        this.atualizado = atualizado;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataAtualizacaoWeb(long dataAtualizacaoWeb) {
        this.dataAtualizacaoWeb = dataAtualizacaoWeb;
    }

    public void setDataDownload(long dataDownload) {
        this.dataDownload = dataDownload;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdClienteCinq(long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setIdUsuario(long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSegmentoPadrao(boolean segmentoPadrao) {
        this.segmentoPadrao = segmentoPadrao;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    @Override
    public String toString() {
        // Returns nome directly, so the result is null when no name was set.
        return nome;
    }

}
