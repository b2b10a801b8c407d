/*
 * Maps a SegmentoUsuario row that links a Usuario to a Segmento under a caller-supplied id, with a
 * deleted flag and an update date.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SegmentoUsuario")
public class SegmentoUsuario extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private Date dataAtualizacao;
    /**
     * A primitive boolean, so isExcluido never returns null, unlike the Boolean deleted flags of
     * the other link classes.
     */
    @DatabaseField
    private boolean excluido;
    @DatabaseField(id = true)
    private long id;
    /**
     * Both foreign fields have no columnName, so their columns are named segmento_id and
     * usuario_id. Unsaved objects are inserted first, and both objects are loaded in full when the
     * row is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Segmento segmento;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Usuario usuario;

    public SegmentoUsuario() {
        super();
    }

    /**
     * A static accessor that returns the serialization version constant, which is 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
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

    public Usuario getUsuario() {
        return usuario;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
}
