/*
 * Holds one option row of the FieldsOpcoesCampo table for ORMLite: a name, an order number,
 * creation and update dates kept as strings, and an excluido flag. It also has
 * idFieldPersonalizado, which is stored as a plain number rather than as an ORMLite foreign
 * object.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FieldsOpcoesCampo")
public class FieldsOpcoesCampo extends Entity{

	/**
	 * The row key is idMobile, which the database generates on create; id is an ordinary column
	 * set by the caller, and with no unique constraint declared, two rows can share the same id.
	 */
	@DatabaseField(generatedId=true)
	private long idMobile;
	
	@DatabaseField
	private long id;

	@DatabaseField
	private long idFieldPersonalizado;
	
	@DatabaseField
	private String nome;
	
	@DatabaseField
	private long ordem;
	
	@DatabaseField
	private String dataCriacao;
	
	@DatabaseField
	private String dataAtualizacao;
	
	@DatabaseField
	private boolean excluido;
	

	
	public FieldsOpcoesCampo() {

	}

	public String getDataAtualizacao() {
		return dataAtualizacao;
	}

	public String getDataCriacao() {
		return dataCriacao;
	}

	public long getId() {
		return id;
	}
	
	public long getIdFieldPersonalizado() {
		return idFieldPersonalizado;
	}
	
	public long getIdMobile() {
		return idMobile;
	}
	
	public String getNome() {
		return nome;
	}
	
	public long getOrdem() {
		return ordem;
	}

	public boolean isExcluido() {
		return excluido;
	}

	public void setDataAtualizacao(String dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCriacao(String dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdFieldPersonalizado(long idFieldPersonalizado) {
		this.idFieldPersonalizado = idFieldPersonalizado;
	}

	public void setIdMobile(long idMobile) {
		this.idMobile = idMobile;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public void setOrdem(long ordem) {
		this.ordem = ordem;
	}
	
	/**
	 * Returns nome unchanged, so it returns null for an option whose name was never set.
	 */
	@Override
	public String toString() {
		return nome;
	}
	
	

	
}
