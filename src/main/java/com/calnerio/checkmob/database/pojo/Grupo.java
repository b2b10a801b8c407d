/*
 * Maps a Grupo row for ORMLite with a caller-supplied id, a name, an update date, an excluido flag
 * and idClienteCinq.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Grupo")
public class Grupo extends Entity{
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private long id;
	
	@DatabaseField
	private String nome;
	
	@DatabaseField
	private Date dataAtualizacao;
	
	/**
	 * excluido is a Boolean, so isExcluido returns null for a row where it was never set, and
	 * using that result directly in an if throws NullPointerException.
	 */
	@DatabaseField
	private Boolean excluido;
	
	@DatabaseField
	private long idClienteCinq;

	/**
	 * ORMLite uses the no-argument constructor to build instances when it reads rows.
	 */
	public Grupo(){}

	public Grupo(String nome) {
		this.nome = nome;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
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
	
	public Boolean isExcluido() {
		return excluido;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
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
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	@Override
	public String toString() {
		return nome;
	}
	
}
