/*
 * Maps a SegmentoCliente link row that joins one Cliente to one Segmento, with a nullable deleted
 * flag and an update date. The database generates the id, and both foreign objects are inserted
 * first if unsaved and loaded in full whenever the link is read. No equals or hashCode is defined
 * here, so comparison is left to Entity.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SegmentoCliente")
public class SegmentoCliente extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Both foreign columns allow NULL, so a link row may lack its client or its segment.
     */
    @DatabaseField(columnName = "idCliente", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Cliente cliente;
    @DatabaseField
    private Date dataAtualizacao;
    @DatabaseField
    private Boolean excluido;
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "idSegmento", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Segmento segmento;

    public Cliente getCliente() {
        return cliente;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public long getId() {
        return id;
    }

    public Segmento getSegmento() {
        return segmento;
    }

    /**
     * Returns a Boolean wrapper, so this is null when the column is NULL, and unboxing that throws
     * NullPointerException.
     */
    public Boolean isExcluido() {
        return excluido;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }
}
