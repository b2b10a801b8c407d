/*
 * Maps a service type to the TipoServico table through ORMLite. It holds the type's name, a client
 * id, a deleted flag and creation and update dates, all exposed through plain getters and setters.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "TipoServico")
public class TipoServico extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * A primary key that is not generated, so it must be set through setId before the row is
     * created. Two types with the same id map to one row.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long idClienteCinq;

    @DatabaseField
    private String nome;

    @DatabaseField
    private boolean excluido;

    /**
     * These dates use ORMLite's default Date storage, unlike the DATE_LONG columns in Usuario.
     */
    @DatabaseField
    private Date dataCriacao;

    @DatabaseField
    private Date dataAtualizacao;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public long getId() {
        return id;
    }

    public long getIdClienteCinq() {
        return idClienteCinq;
    }

    public String getNome() {
        return nome;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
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

    public void setNome(String nome) {
        this.nome = nome;
    }
}
