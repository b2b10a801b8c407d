/*
 * Maps a SegmentoGrupo row that links a Grupo to a Segmento, with a nullable deleted flag and an
 * update date.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SegmentoGrupo")
public class SegmentoGrupo extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private Date dataAtualizacao;

    @DatabaseField
    private Boolean excluido;

    /**
     * Stored as the group's id in column idGrupo. If the Grupo is unsaved it is inserted before
     * this row, and the full group is loaded whenever the link is read.
     */
    @DatabaseField(columnName = "idGrupo", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Grupo grupo;

    /**
     * The caller supplies this key, unlike the generated id of SegmentoCliente.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField(columnName = "idSegmento", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Segmento segmento;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public long getId() {
        return id;
    }

    public Segmento getSegmento() {
        return segmento;
    }

    /**
     * Can return null when the column is NULL.
     */
    public Boolean isExcluido() {
        return excluido;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }
}
