/*
 * Holds the signed-in user's session as a single ORMLite row in the Session table. It stores the
 * authentication flag, the user and client identifiers, login, name, e-mail, token and the
 * remember flag, and each one is read and written through plain accessors.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Session")
public class Session extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private boolean autenticado;

    @DatabaseField
    private String email;

    @DatabaseField
    private long idClienteCinq;

    @DatabaseField
    private long idUsuario;

    @DatabaseField
    private String login;

    @DatabaseField
    private String nome;

    @DatabaseField
    private String token;

    @DatabaseField
    private boolean lembrar;

    /**
     * Fixed at 1 for every instance and marked as the primary key, so every stored Session shares
     * the same key and the table holds at most one session row. There is no setter, so callers
     * cannot change it.
     */
    @DatabaseField(id = true)
    private final long id = 1;

    /**
     * A public no-argument constructor lets ORMLite create instances when it reads rows back.
     */
    public Session() { }

    public String getEmail() {
        return email;
    }

    public long getIdClienteCinq() {
        return idClienteCinq;
    }

    public long getIdUsuario() {
        return idUsuario;
    }

    public String getLogin() {
        return login;
    }

    public String getNome() {
        return nome;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutenticado() {
        return autenticado;
    }

    public boolean isLembrar() {
        return lembrar;
    }

    public void setAutenticado(boolean autenticado) {
        this.autenticado = autenticado;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdClienteCinq(long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setIdUsuario(long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setLembrar(boolean lembrar) {
        this.lembrar = lembrar;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getId() {
        return id;
    }
}
