/*
 * ORMLite entity for the DataAtualizacao table. It records a long dataAtualizacao value against an
 * idUsuario, keyed by an id the caller assigns.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DataAtualizacao")
public class DataAtualizacao extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated; a unique id must be set before create.
	 */
	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private long dataAtualizacao;

	@DatabaseField
	private long idUsuario;

	public long getDataAtualizacao() {
		return dataAtualizacao;
	}

	public long getId() {
		return id;
	}

	public long getIdUsuario() {
		return idUsuario;
	}

	public void setDataAtualizacao(long dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdUsuario(long idUsuario) {
		this.idUsuario = idUsuario;
	}

}
