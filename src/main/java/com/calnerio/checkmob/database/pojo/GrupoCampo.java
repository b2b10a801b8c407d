/*
 * Maps a GrupoCampo row for ORMLite: a name, a tipo, a temCampoVinculado flag, idClienteCinq, an
 * excluido flag, and creation and update dates as Date. FieldsPersonalizados refers to it through
 * its idGrupoCampo column.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "GrupoCampo")
public class GrupoCampo extends Entity{
	private static final long serialVersionUID = 1L;
	
	/**
	 * With id = true the caller supplies the key, and creating two objects with the same id
	 * conflicts on the primary key.
	 */
	@DatabaseField(id=true)
	private long id;
	
	@DatabaseField
	private String nome;
	
	@DatabaseField
	private int tipo;
	
	@DatabaseField
	private boolean temCampoVinculado;
	
	@DatabaseField
	private long idClienteCinq;

	/**
	 * The flag and both dates are plain columns; nothing here changes dataAtualizacao when other
	 * fields change.
	 */
	@DatabaseField
	private boolean excluido;

	@DatabaseField
	private Date dataAtualizacao;

	@DatabaseField
	private Date dataCriacao;
	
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

	public int getTipo() {
		return tipo;
	}
	
	public boolean isExcluido() {
		return excluido;
	}
	
	public boolean isTemCampoVinculado() {
		return temCampoVinculado;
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
	
	public void setTemCampoVinculado(boolean temCampoVinculado) {
		this.temCampoVinculado = temCampoVinculado;
	}
	
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
