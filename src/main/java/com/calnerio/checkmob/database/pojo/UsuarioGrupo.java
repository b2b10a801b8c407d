/*
 * ORMLite entity for the UsuarioGrupo table, linking a Usuario to a Grupo through the idUsuario
 * and idGrupo columns. It also holds a deletion flag, an update timestamp and a separate
 * idUsuarioAux number. The class only stores values; the ORM settings on the two references decide
 * how related rows are written and read.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "UsuarioGrupo")
public class UsuarioGrupo extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;

    /**
     * foreignAutoRefresh loads the full Usuario each time this row is read, which adds a query per
     * row. foreignAutoCreate lets ORMLite insert the referenced Usuario on create when it is not
     * stored yet; grupo below uses the same settings.
     */
    @DatabaseField(columnName = "idUsuario", foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
    private Usuario usuario;

    @DatabaseField(columnName = "idGrupo", foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
    private Grupo grupo;

    @DatabaseField
    private Boolean excluido;

    /**
     * DATE_LONG stores the Date as a long count of milliseconds rather than as text.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private java.util.Date dataAtualizacao;

    /**
     * This is its own column and is not kept in step with the usuario reference, so setting one
     * leaves the other unchanged.
     */
    @DatabaseField
    private long idUsuarioAux;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public long getId() {
        return id;
    }

    public long getIdUsuarioAux() {
        return idUsuarioAux;
    }

    public Usuario getUsuario() {
        return usuario;
    }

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

    public void setIdUsuarioAux(long idUsuarioAux) {
        this.idUsuarioAux = idUsuarioAux;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
}
