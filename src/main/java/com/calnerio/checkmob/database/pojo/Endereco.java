/*
 * ORMLite entity for the Endereco table. It holds address parts as text, optional city and state
 * ids and coordinates, and links to an owning Cliente and Pessoa. It also carries flags for user
 * origin, sending, exclusion and main address. The three constructors differ only in presetting
 * titulo and isFromUser; all flags otherwise start false.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Endereco")
public class Endereco extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key; it must be unique and set before create.
	 */
	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private String logradouro;

	@DatabaseField
	private String complemento;

	@DatabaseField
	private String numero;

	@DatabaseField
	private String bairro;

	@DatabaseField
	private String cidade;

	@DatabaseField
	private String cep;

	@DatabaseField
	private String estado;

	/**
	 * Wrapper types let idCidade, idEstado, latitude and longitude be stored and read back as
	 * null, unlike the primitive fields.
	 */
	@DatabaseField
	private Long idCidade;

	@DatabaseField
	private Long idEstado;

	@DatabaseField
	private Double longitude;

	@DatabaseField
	private Double latitude;

	@DatabaseField
	private Date dataAtualizacao;

	@DatabaseField
	private boolean excluido;

	/**
	 * Both owner links auto-create unsaved objects on save and refresh them on load. Either can be
	 * null when the address belongs to only one owner.
	 */
	@DatabaseField(columnName = "idCliente", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Cliente cliente;

	@DatabaseField(columnName = "idPessoa", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Pessoa pessoa;

	/**
	 * The field name itself starts with "is", so ORMLite names the column isFromUser, and the
	 * getter keeps the same name.
	 */
	@DatabaseField
	private boolean isFromUser = false;

	@DatabaseField
	private boolean enviado = false;

	@DatabaseField
	private boolean enderecoPrincipal = false;

	@DatabaseField
	private String titulo;

	public String getBairro() {
		return bairro;
	}

	/**
	 * ORMLite needs a no-argument constructor to build an instance for each row it reads.
	 */
	public Endereco(){
	}

	public Endereco(String titulo){
		this.titulo = titulo;
	}

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public Endereco(String titulo, Boolean isFromUser){
        this.titulo = titulo;
        this.isFromUser = isFromUser;
    }

	public String getCep() {
		return cep;
	}

	public String getCidade() {
		return cidade;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public String getComplemento() {
		return complemento;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public String getEstado() {
		return estado;
	}

	public long getId() {
		return id;
	}

	public Long getIdCidade() {
		return idCidade;
	}

	public Long getIdEstado() {
		return idEstado;
	}

	public Double getLatitude() {
		return latitude;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getNumero() {
		return numero;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public String getTitulo() {
		return titulo;
	}

	public boolean isEnderecoPrincipal() {
		return enderecoPrincipal;
	}

	public boolean isEnviado() {
		return enviado;
	}

	public boolean isExcluido() {
		return excluido;
	}

	public boolean isFromUser() {
		return isFromUser;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEnderecoPrincipal(boolean enderecoPrincipal) {
		this.enderecoPrincipal = enderecoPrincipal;
	}

	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}

	public void setIdEstado(Long idEstado) {
		this.idEstado = idEstado;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

}
