/*
 * ORMLite entity for the CamposPersonalizados table: it holds one custom-field value (valor,
 * dateTimestamp, idOpcaoCampo). Foreign columns link it to its FieldsPersonalizados definition and
 * to a Cliente and a Pessoa. Every foreign link auto-creates and auto-refreshes. Saving a row
 * therefore also inserts referenced objects that are not yet stored, and loading a row fills those
 * objects in from their tables.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CamposPersonalizados")
public class CamposPersonalizados extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is not generated, so the caller must set a unique Id before the row is created.
	 */
	@DatabaseField(id = true)
	private long Id;

	@DatabaseField
	private long idCampo;

	@DatabaseField(foreign = true, columnName = "idFieldPersonalizado", foreignAutoCreate = true, foreignAutoRefresh = true)
	private FieldsPersonalizados fieldPersonalizado;

	@DatabaseField(foreign = true, columnName = "idCliente", foreignAutoCreate = true, foreignAutoRefresh = true)
	private Cliente cliente;

	@DatabaseField(foreign = true, columnName="idPessoa", foreignAutoCreate = true, foreignAutoRefresh = true)
	private Pessoa pessoa;

	@DatabaseField
	private String valor;

	@DatabaseField
	private long dateTimestamp;

	@DatabaseField
	private String idOpcaoCampo;

	public Cliente getCliente() {
		return cliente;
	}

	public long getDateTimestamp() {
		return dateTimestamp;
	}

	public FieldsPersonalizados getFieldPersonalizado() {
		return fieldPersonalizado;
	}

	public long getId() {
		return Id;
	}

	/**
	 * Boxes the primitive field, so the result is never null; a missing value reads as 0.
	 */
	public Long getIdCampo() {
		return idCampo;
	}

	public String getIdOpcaoCampo() {
		return idOpcaoCampo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public String getValor() {
		return valor;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setDateTimestamp(long dateTimestamp) {
		this.dateTimestamp = dateTimestamp;
	}

	public void setFieldPersonalizado(FieldsPersonalizados fieldPersonalizado) {
		this.fieldPersonalizado = fieldPersonalizado;
	}

	public void setId(long id) {
		Id = id;
	}

	/**
	 * The argument is unboxed into a primitive long, so passing null throws NullPointerException.
	 */
	public void setIdCampo(Long idCampo) {
		this.idCampo = idCampo;
	}

	public void setIdOpcaoCampo(String idOpcaoCampo) {
		this.idOpcaoCampo = idOpcaoCampo;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
