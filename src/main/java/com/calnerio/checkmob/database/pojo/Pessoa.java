/*
 * Maps a person record to the Pessoa table, with contact data, state flags and a collection of
 * custom fields. The id can either be generated by the database or supplied by the caller. ORMLite
 * fills the custom fields from the CamposPersonalizados rows that point back to this person. The
 * remaining members only read or write their own columns.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

@DatabaseTable(tableName = "Pessoa")
public class Pessoa extends Entity {

	private static final long serialVersionUID = 1L;
	/**
	 * allowGeneratedIdInsert lets a nonzero id that was set before create be inserted as given; a
	 * zero id is generated by the database instead.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private long id;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataAtualizacao;
	@DatabaseField
	private long idUsuario;
	@DatabaseField
	private long idClienteCinq;
	@DatabaseField
	private boolean criado;
	/**
	 * enviado and editado start false on every new object, just as the other boolean columns do by
	 * Java default.
	 */
	@DatabaseField
	private boolean enviado = false;
	@DatabaseField
	private boolean editado = false;
	@DatabaseField
	private boolean ativo;
	@DatabaseField
	private boolean excluido;
	/**
	 * Kept as a single text column; this class never parses it.
	 */
	@DatabaseField
	private String idsClientesSelecionadas;
	@DatabaseField
	private String email;
	@DatabaseField
	private String celular;
	@DatabaseField
	private String nome;
	@DatabaseField
	private String telefone;
	/**
	 * ORMLite fills this from CamposPersonalizados rows whose foreign field references this
	 * Pessoa. It is lazy by default, so it queries the database when iterated, not when the person
	 * is loaded.
	 */
	@ForeignCollectionField
    private Collection<CamposPersonalizados> camposPersonalizados;

	public Pessoa(){}
	
	public Collection<CamposPersonalizados> getCamposPersonalizados() {
		return camposPersonalizados;
	}

	public String getCelular() {
		return celular;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public String getEmail() {
		return email;
	}

	public long getId() {
		return id;
	}

	public long getIdClienteCinq() {
		return idClienteCinq;
	}

	public long getIdUsuario() {
		return idUsuario;
	}

	public String getIdsClientesSelecionadas() {
		return idsClientesSelecionadas;
	}

	public String getNome() {
		return nome;
	}

	public String getTelefone() {
		return telefone;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public boolean isCriado() {
		return criado;
	}

	public boolean isEditado() {
		return editado;
	}

	public boolean isEnviado() {
		return enviado;
	}

	public boolean isExcluido() {
		return excluido;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public void setCamposPersonalizados(
			Collection<CamposPersonalizados> camposPersonalizados) {
		this.camposPersonalizados = camposPersonalizados;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setCriado(boolean criado) {
		this.criado = criado;
	}

	public void setDataAtualizacao(Date data) {
		this.dataAtualizacao = data;
	}

	public void setEditado(boolean editado) {
		this.editado = editado;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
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

	public void setIdUsuario(long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public void setIdsClientesSelecionadas(String idsClientesSelecionadas) {
		this.idsClientesSelecionadas = idsClientesSelecionadas;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

}
