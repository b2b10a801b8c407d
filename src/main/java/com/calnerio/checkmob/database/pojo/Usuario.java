/*
 * Maps a user to the Usuario table through ORMLite: credentials and tokens, profile and client
 * ids, admin, federated and active flags, and the last known position. The position is stored as
 * separate provider, latitude, longitude, accuracy and time columns. getUltimaLocalizacao rebuilds
 * an Android Location from those columns and setUltimaLocalizacao splits one back into them, so
 * both methods must change together whenever a position column is added or changed.
 */
package com.calnerio.checkmob.database.pojo;

import android.location.Location;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Usuario")
public class Usuario extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String login;

    @DatabaseField
    private String senha;

    @DatabaseField
    private String nome;

    @DatabaseField
    private String email;

    @DatabaseField
    private String tokenSessao;

    @DatabaseField
    private long idPerfil;

    /**
     * The schema defaults these columns to FALSE, so rows inserted without a value read back as
     * false.
     */
    @DatabaseField(defaultValue = "FALSE")
    private boolean admin;

    @DatabaseField(defaultValue = "FALSE")
    private boolean federado;

    /**
     * Boxed so the column can be null; isAtivo turns null into false.
     */
    @DatabaseField
    private Boolean ativo;

    /**
     * DATE_LONG stores the time as epoch milliseconds in a numeric column.
     */
    @DatabaseField(dataType = DataType.DATE_LONG,  format = "y-M-d H:m:s")
    private Date dataUltimaLocalizacao;

    @DatabaseField
    private String providerUltimaLocalizacao;

    /**
     * Boxed, so a row with no recorded position holds null here, and getUltimaLocalizacao then
     * returns null.
     */
    @DatabaseField
    private Double latitudeUltimaLocalizacao;

    @DatabaseField
    private Double longitudeUltimaLocalizacao;

    @DatabaseField
    private float accuracyUltimaLocalizacao;

    @DatabaseField
    private String token;

    @DatabaseField(dataType = DataType.DATE_LONG,  format = "y-M-d H:m:s")
    private Date dataUltimaAvaliacao;

    @DatabaseField
    private int visualizacaoChecklist;

    @DatabaseField
    private long idClienteCinq;

    @DatabaseField
    private long dtInclusao;

    public Date getDataUltimaAvaliacao() {
        return dataUltimaAvaliacao;
    }

    public long getDtInclusao() {
        return dtInclusao;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The primitive id is boxed, so this never returns null; an unset id reads as 0.
     */
    public Long getId() {
        return id;
    }

    public Long getIdClienteCinq() {
        return idClienteCinq;
    }

    public Long getIdPerfil() {
        return idPerfil;
    }

    public String getLogin() {
        return login;
    }

    public String getNome() {
        return nome;
    }

    public String getSenha() {
        return senha;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSessao() {
        return tokenSessao;
    }

    /**
     * Any exception while the Location is built is caught and null is returned. For example, a
     * null latitude, longitude or date fails on unboxing or getTime, and the caller gets null
     * instead of a partial Location.
     */
    public Location getUltimaLocalizacao() {
        try {
            Location location = new Location(providerUltimaLocalizacao);
            location.setLatitude(latitudeUltimaLocalizacao);
            location.setLongitude(longitudeUltimaLocalizacao);
            location.setTime(dataUltimaLocalizacao.getTime());
            location.setProvider(providerUltimaLocalizacao);
            location.setAccuracy(accuracyUltimaLocalizacao);
            return location;
        }catch (Exception e) {
            return null;
        }
    }

    public int getVisualizacaoChecklist() {
        return visualizacaoChecklist;
    }

    public boolean isAdmin() {
        return admin;
    }

    public Boolean isAtivo() {
        // Null, meaning the flag was never set, counts as inactive, so callers get false rather
        // than null.
        return this.ativo == null? false : this.ativo;
    }

    public boolean isFederado() {
        return federado;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void setDataUltimaAvaliacao(Date dataUltimaAvaliacao) {
        this.dataUltimaAvaliacao = dataUltimaAvaliacao;
    }

    public void setDtInclusao(long dtInclusao) {
        this.dtInclusao = dtInclusao;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFederado(boolean federado) {
        this.federado = federado;
    }

    /**
     * The value is unboxed into the primitive field, so passing null throws NullPointerException;
     * setIdClienteCinq and setIdPerfil behave the same way.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIdClienteCinq( Long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setIdPerfil(Long idPerfil) {
        this.idPerfil = idPerfil;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSessao(String tokenSessao) {
        this.tokenSessao = tokenSessao;
    }

    /**
     * Copies every part of the given location and turns its millisecond time into a Date. A null
     * location throws NullPointerException before any field changes.
     */
    public void setUltimaLocalizacao(Location location) {
        providerUltimaLocalizacao = location.getProvider();
        latitudeUltimaLocalizacao = location.getLatitude();
        longitudeUltimaLocalizacao = location.getLongitude();
        dataUltimaLocalizacao = new Date(location.getTime());
        providerUltimaLocalizacao = location.getProvider();
        accuracyUltimaLocalizacao = location.getAccuracy();
    }

    public void setVisualizacaoChecklist(int visualizacaoChecklist) {
        this.visualizacaoChecklist = visualizacaoChecklist;
    }

}
