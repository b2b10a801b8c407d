/*
 * ORMLite entity for the UsuarioCadastroOS table, holding a user's id, name, login, email,
 * idClienteCinq and a deletion flag. It has only plain getters and setters, with no checks on the
 * values.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UsuarioCadastroOS")
public class UsuarioCadastroOS extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * id = true makes this the primary key without generating it, so setId must run before the row
     * is created, and a repeated id collides with the existing row.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String nome;

    @DatabaseField
    private String login;

    @DatabaseField
    private String email;

    @DatabaseField
    private long idClienteCinq;

    /**
     * This is a boxed Boolean, so the column and isExcluido() can be null, and unboxing it in a
     * condition would throw NullPointerException.
     */
    @DatabaseField
    private Boolean excluido;

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public long getIdClienteCinq() {
        return idClienteCinq;
    }

    public String getLogin() {
        return login;
    }

    public String getNome() {
        return nome;
    }

    public Boolean isExcluido() {
        return excluido;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdClienteCinq(long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
