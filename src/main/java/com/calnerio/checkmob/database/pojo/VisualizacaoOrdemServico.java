/*
 * Record that a user viewed a service order, holding the order, user and client ids, a viewing
 * time kept as a raw long, and a deletion flag. ORMLite maps it, and since there is no
 * @DatabaseTable annotation, its table name is ORMLite's default for the class.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;

public class VisualizacaoOrdemServico extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private long idClienteCinq;

    /**
     * generatedId lets the database assign idMobile on create, so a value set beforehand through
     * setIdMobile is not used for the insert.
     */
    @DatabaseField(generatedId = true)
    private long idMobile;

    @DatabaseField
    private long idOrdemServico;

    @DatabaseField
    private long idUsuario;

    @DatabaseField
    private long dataVisualizacao;

    /**
     * This is a primitive boolean, so unlike excluido in the other entities it is never null and
     * defaults to false.
     */
    @DatabaseField
    private boolean excluido;

    public long getDataVisualizacao() {
        return dataVisualizacao;
    }

    public long getIdClienteCinq() {
        return idClienteCinq;
    }

    public long getIdMobile() {
        return idMobile;
    }

    public long getIdOrdemServico() {
        return idOrdemServico;
    }

    public long getIdUsuario() {
        return idUsuario;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public void setDataVisualizacao(long dataVisualizacao) {
        this.dataVisualizacao = dataVisualizacao;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setIdClienteCinq(long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setIdMobile(long idMobile) {
        this.idMobile = idMobile;
    }

    public void setIdOrdemServico(long idOrdemServico) {
        this.idOrdemServico = idOrdemServico;
    }

    public void setIdUsuario(long idUsuario) {
        this.idUsuario = idUsuario;
    }
}
