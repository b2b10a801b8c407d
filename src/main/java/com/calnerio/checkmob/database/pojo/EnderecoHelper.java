/*
 * Maps one row of the EnderecoHelper table through ORMLite: a text field enderecoHelper, plus
 * country, state and city names, and the numeric ids idPais, idEstado and idCidade. Each name is
 * stored twice, once as given and once in a NoAccent column. ORMLite reads and writes the
 * annotated fields directly, and the getters and setters only copy values without checking them.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EnderecoHelper")
public class EnderecoHelper extends Entity{
	private static final long serialVersionUID = 1L;
	
	/**
	 * generatedId lets the database assign id when a row is created, so a new object can leave it
	 * at 0 and read the assigned value after the create.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	
	@DatabaseField
	private String enderecoHelper;
	
	@DatabaseField
	private String pais;
	
	/**
	 * Nothing in this class fills the NoAccent columns from pais, estado or cidade, so whoever
	 * builds the object has to set each pair.
	 */
	@DatabaseField
	private String paisNoAccent;
	
	@DatabaseField
	private String estado;
	
	@DatabaseField
	private String estadoNoAccent;
	
	@DatabaseField
	private String cidade;
	
	@DatabaseField
	private String cidadeNoAccent;
	
	@DatabaseField
	private long idPais;
	
	@DatabaseField
	private long idEstado;
	
	@DatabaseField
	private long idCidade;

	public String getCidade() {
		return cidade;
	}

	public String getCidadeNoAccent() {
		return cidadeNoAccent;
	}

	public String getEnderecoHelper() {
		return enderecoHelper;
	}

	public String getEstado() {
		return estado;
	}

	public String getEstadoNoAccent() {
		return estadoNoAccent;
	}

	public long getId() {
		return id;
	}

	public long getIdCidade() {
		return idCidade;
	}

	public long getIdEstado() {
		return idEstado;
	}

	public long getIdPais() {
		return idPais;
	}

	public String getPais() {
		return pais;
	}

	public String getPaisNoAccent() {
		return paisNoAccent;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setCidadeNoAccent(String cidadeNoAccent) {
		this.cidadeNoAccent = cidadeNoAccent;
	}

	public void setEnderecoHelper(String enderecoHelper) {
		this.enderecoHelper = enderecoHelper;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setEstadoNoAccent(String estadoNoAccent) {
		this.estadoNoAccent = estadoNoAccent;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdCidade(long idCidade) {
		this.idCidade = idCidade;
	}

	public void setIdEstado(long idEstado) {
		this.idEstado = idEstado;
	}

	public void setIdPais(long idPais) {
		this.idPais = idPais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public void setPaisNoAccent(String paisNoAccent) {
		this.paisNoAccent = paisNoAccent;
	}
	
}
