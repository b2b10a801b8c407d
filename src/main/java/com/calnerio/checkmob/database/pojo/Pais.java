package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A country as listed in the assets' paises.min.json and in the downloaded addresses
 * (EnderecoHelper.idPais / pais). The id is assigned by the caller.
 */
@DatabaseTable(tableName = "Pais")
public class Pais extends Entity {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private String nome;

	public long getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
