/*
 * Flat ORMLite record of a service in history. It holds codes and ids, a checked flag, a status
 * with its name, coordinates, start and completion times as long numbers, and the client, team,
 * segment, person, address, reason, note and objective as text. Names are kept as strings rather
 * than foreign objects, so a loaded row needs no other table; HistoricoChecklistHelper points back
 * to it by id.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HistoricoServico")
public class HistoricoServico extends Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * As in the checklist helper, a nonzero id set by the caller is inserted as given, and 0 lets
	 * the database assign one.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private long id;

	@DatabaseField
	private long codigo;

	@DatabaseField
	private long idWeb;

	/**
	 * idCliente is a plain number stored next to the cliente text; the two are separate columns,
	 * and nothing here keeps them in step.
	 */
	@DatabaseField
	private long idCliente;

	@DatabaseField
	private boolean checked;

	/**
	 * status and nomeStatus are separate columns, and setStatus does not update nomeStatus.
	 */
	@DatabaseField
	private int status;

	/**
	 * dataRealizacao and dataInicio are kept as long, unlike the Date fields of other tables; this
	 * class does no conversion, so the caller decides the unit.
	 */
	@DatabaseField
	private long dataRealizacao;

	/**
	 * Boxed Double, so a record without coordinates stays null; unlike in Foto, these setters take
	 * Double and can set null again.
	 */
	@DatabaseField
	private Double latitude;

	@DatabaseField
	private Double longitude;

	@DatabaseField
	private String motivo;

	@DatabaseField
	private String pessoa;

	@DatabaseField
	private String nomeStatus;

	@DatabaseField
	private long dataInicio;
	
	@DatabaseField
	private String cliente;
	
	@DatabaseField
	private String equipe;
	
	@DatabaseField
	private String segmento;
	
	@DatabaseField
	private String observacao;

    @DatabaseField
    private String objetivo;
	
	@DatabaseField
	private String endereco;
	
	public String getCliente() {
		return cliente;
	}
	
	public long getCodigo() {
		return codigo;
	}
	
	public long getDataInicio() {
		return dataInicio;
	}
	
	public long getDataRealizacao() {
		return dataRealizacao;
	}
	
	public String getEndereco() {
		return endereco;
	}
	
	public String getEquipe() {
		return equipe;
	}

	public long getId() {
		return id;
	}

	public long getIdCliente() {
		return idCliente;
	}

	public long getIdWeb() {
		return idWeb;
	}
	
	public Double getLatitude() {
		return latitude;
	}
	
	public Double getLongitude() {
		return longitude;
	}
	
	public String getMotivo() {
		return motivo;
	}
	
	public String getNomeStatus() {
		return nomeStatus;
	}

	public String getObjetivo() {
		return objetivo;
	}
	
	public String getObservacao() {
		return observacao;
	}
	
	public String getPessoa() {
		return pessoa;
	}
	
	public String getSegmento() {
		return segmento;
	}
	
	public int getStatus() {
		return status;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}
	
	public void setDataInicio(long dataInicio) {
		this.dataInicio = dataInicio;
	}
	
	public void setDataRealizacao(long dataRealizacao) {
		this.dataRealizacao = dataRealizacao;
	}
	
	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}
	
	public void setEquipe(String equipe) {
		this.equipe = equipe;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdCliente(long idCliente) {
		this.idCliente = idCliente;
	}

	public void setIdWeb(long idWeb) {
		this.idWeb = idWeb;
	}
	
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	public void setNomeStatus(String nomeStatus) {
		this.nomeStatus = nomeStatus;
	}

	public void setObjetivo(String objetivo) {
		this.objetivo = objetivo;
	}
	
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}
	
	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

}
