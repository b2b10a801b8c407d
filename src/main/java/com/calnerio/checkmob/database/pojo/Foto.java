/*
 * Stores one photo record for ORMLite: the photo date and the informed date, a local path and an
 * S3 path with two sent flags, and optional coordinates. It also holds a tipo, a posicao, links to
 * a Cliente and a Servico, and optional ids of questionnaire or document answers. The boxed Double
 * and Long fields can hold null, while the primitive fields start at 0 or false.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Foto")
public class Foto extends Entity {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private long id;
	
	@DatabaseField
	private Date dataFoto;
	
	@DatabaseField
	private Date dataInformada;
	
	@DatabaseField
	private boolean enviadoWeb;
	
	@DatabaseField
	private boolean enviadoS3;
	
	@DatabaseField
	private String pathS3;
	
	@DatabaseField
	private String pathMobile;
	
	/**
	 * Null until set or loaded; the setters take a primitive double, so once a value is set
	 * through them it cannot be made null again from this class.
	 */
	@DatabaseField
	private Double latitude;
	
	@DatabaseField
	private Double longitude;
	
	/**
	 * The two answer ids are boxed Long, so a photo tied to neither kind of answer can leave them
	 * null rather than 0.
	 */
	@DatabaseField
    private Long idRespostasQuestionario;
    
	@DatabaseField
	private Long idRespostasDocumento;
	
	/**
	 * Only the Cliente and Servico ids are stored, in idCliente and idServico; foreignAutoRefresh
	 * loads the full objects whenever a Foto is read.
	 */
	@DatabaseField(columnName = "idCliente", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Cliente cliente;
    
	@DatabaseField(columnName = "idServico", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Servico servico;
    
	@DatabaseField
	private int tipo;
	
	@DatabaseField
	private int posicao;
	
	@DatabaseField
	private boolean coordenadaManual;

	public Cliente getCliente() {
		return cliente;
	}

	public Date getDataFoto() {
		return dataFoto;
	}

	public Date getDataInformada() {
		return dataInformada;
	}

	public long getId() {
		return id;
	}
	
	public Long getIdRespostasDocumento() {
		return idRespostasDocumento;
	}
	
	public Long getIdRespostasQuestionario() {
		return idRespostasQuestionario;
	}
	
	public Double getLatitude() {
		return latitude;
	}
	
	public Double getLongitude() {
		return longitude;
	}
	
	public String getPathMobile() {
		return pathMobile;
	}
	
	public String getPathS3() {
		return pathS3;
	}
	
	public int getPosicao() {
		return posicao;
	}
	
	public Servico getServico() {
		return servico;
	}
	
	public int getTipo() {
		return tipo;
	}
	
	public boolean isCoordenadaManual() {
		return coordenadaManual;
	}

	public boolean isEnviadoS3() {
		return enviadoS3;
	}

	public boolean isEnviadoWeb() {
		return enviadoWeb;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setCoordenadaManual(boolean coordenadaManual) {
		this.coordenadaManual = coordenadaManual;
	}
	
	public void setDataFoto(Date dataFoto) {
		this.dataFoto = dataFoto;
	}

	public void setDataInformada(Date dataInformada) {
		this.dataInformada = dataInformada;
	}

	public void setEnviadoS3(boolean enviadoS3) {
		this.enviadoS3 = enviadoS3;
	}

	public void setEnviadoWeb(boolean enviadoWeb) {
		this.enviadoWeb = enviadoWeb;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setIdRespostasDocumento(Long idRespostasDocumento) {
		this.idRespostasDocumento = idRespostasDocumento;
	}
	
	public void setIdRespostasQuestionario(Long idRespostasQuestionario) {
		this.idRespostasQuestionario = idRespostasQuestionario;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public void setPathMobile(String pathMobile) {
		this.pathMobile = pathMobile;
	}
	
	public void setPathS3(String pathS3) {
		this.pathS3 = pathS3;
	}
	
	/**
	 * Values of 0 or below are ignored and the previous posicao stays: setPosicao(3) stores 3, and
	 * a following setPosicao(0) leaves it at 3.
	 */
	public void setPosicao(int posicao) {
		if(posicao > 0)
			this.posicao = posicao;
	}
	
	public void setServico(Servico servico) {
		this.servico = servico;
	}
	
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
