/*
 * Maps a service-order status to an ORMLite table with a name, a numeric type and active, deleted
 * and default flags. No table name is declared, so the table is named after the class.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;

public class StatusOrdemServico extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * A plain column, not the key, because the table's primary key is idMobile. Nothing here makes
     * it unique, and it stays 0 until it is set.
     */
    @DatabaseField
    private long id;

    /**
     * The database generates this value on insert when it is left null, and allowGeneratedIdInsert
     * lets a value set by the caller be inserted as it is. It is boxed so that null can mean the
     * row is not yet stored.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private Long idMobile;

    @DatabaseField
    private boolean ativo;

    @DatabaseField
    private boolean excluido;

    @DatabaseField
    private String nome;

    @DatabaseField
    private boolean statusPadrao;

    @DatabaseField
    private int tipo;

    public long getId() {
        return id;
    }

    public Long getIdMobile() {
        return idMobile;
    }

    public String getNome() {
        return nome;
    }

    public int getTipo() {
        return tipo;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public boolean isStatusPadrao() {
        return statusPadrao;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdMobile(long idMobile) {
        this.idMobile = idMobile;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setStatusPadrao(boolean statusPadrao) {
        this.statusPadrao = statusPadrao;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
