/*
 * ORMLite entity for the Cliente table. It holds contact and document data, sync flags, a Foto
 * link and the CamposPersonalizados rows that point back at it. The local id and the server-side
 * idWeb are kept apart. An idWeb of 0 means the client has no server id yet, and isCriado and
 * getIdWebIfNotNull both derive their answers from that field. enviado and editado start false on
 * every new instance.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

/**
 * @desc Pojo do cliente utilizado para mapeamento no banco de dados
 */
@DatabaseTable(tableName = "Cliente")
public class Cliente extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id when it is 0 at insert. allowGeneratedIdInsert lets a nonzero id
	 * set beforehand be inserted as given instead.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private long id;

	@DatabaseField
	private String cargo;

	@DatabaseField
	private String telefone;

	@DatabaseField
	private String telefoneSecundario;

	@DatabaseField
	private String celular;

	@DatabaseField
	private String responsavel;

	@DatabaseField
	private String nome;

	@DatabaseField
	private String cnpj;

	@DatabaseField
	private String cpf;

	@DatabaseField
	private String informacoesAdicionais;

	@DatabaseField
	private String tipoCliente;

	@DatabaseField
	private String telefoneResponsavel;

	@DatabaseField
	private String email;

	@DatabaseField
	private Date dataAtualizacao;

	@DatabaseField
	private boolean ativo;

	/**
	 * Read only through getIdWebIfNotNull and isCriado, which treat 0 as no value.
	 */
	@DatabaseField
	private long idWeb;

	@DatabaseField
	private long idClienteCinq;

	@DatabaseField
	private boolean excluido;

	/**
	 * ORMLite fills this collection with the CamposPersonalizados rows whose idCliente column
	 * equals this client's id. Without eager=true it is lazy, so iterating it runs a database
	 * query each time.
	 */
	@ForeignCollectionField
	private Collection<CamposPersonalizados> camposPersonalizados;

	/**
	 * Stored as the idFoto column. Saving an unsaved Foto here inserts it first, and loading the
	 * client refreshes the Foto's fields.
	 */
	@DatabaseField(foreign = true, columnName = "idFoto", foreignAutoCreate = true, foreignAutoRefresh = true)
	private Foto fotoCliente;

	@DatabaseField
	private String qrcode;

	@DatabaseField
	private boolean outros;

	@DatabaseField
	private Date dataUltimoRegistro;

	@DatabaseField
	private long idUltimoRegistro;

	@DatabaseField
	private int distanciaCheckinCheckout;

	/**
	 * Both flags start false, so a freshly built client counts as neither sent nor edited until a
	 * caller sets them.
	 */
	@DatabaseField
	private boolean enviado = false;

	@DatabaseField
	private boolean editado = false;

	/**
	 * Both id lists are kept in a single text column each; the code does no parsing of them.
	 */
	@DatabaseField
	private String idsSegmentoSelecionados;

	@DatabaseField
	private String idsPessoasSelecionadas;

	public Collection<CamposPersonalizados> getCamposPersonalizados() {
		return camposPersonalizados;
	}

	public String getCargo() {
		return cargo;
	}

	public String getCelular() {
		return celular;
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getCpf() {
		return cpf;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public Date getDataUltimoRegistro() {
		return dataUltimoRegistro;
	}

	public int getDistanciaCheckinCheckout() {
		return distanciaCheckinCheckout;
	}

	public String getEmail() {
		return email;
	}

	public Foto getFotoCliente() {
		return fotoCliente;
	}

	public long getId() {
		return this.id;
	}

	public long getIdClienteCinq() {
		return idClienteCinq;
	}

	public long getIdUltimoRegistro() {
		return idUltimoRegistro;
	}

	/**
	 * Maps the 0 sentinel to null and returns any other value boxed. For example, idWeb 0 gives
	 * null and idWeb 42 gives 42. A negative idWeb is returned as is.
	 */
	public Long getIdWebIfNotNull() {
		return idWeb == 0 ? null : idWeb;
	}

	public String getIdsPessoasSelecionadas() {
		return idsPessoasSelecionadas;
	}

	public String getIdsSegmentoSelecionados() {
		return idsSegmentoSelecionados;
	}

	public String getInformacoesAdicionais() {
		return informacoesAdicionais;
	}

	public String getNome() {
		return nome;
	}

	public boolean getOutros() {
		return outros;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public String getTelefone() {
		return telefone;
	}

	public String getTelefoneResponsavel() {
		return telefoneResponsavel;
	}

	public String getTelefoneSecundario() {
		return telefoneSecundario;
	}

	public String getTipoCliente() {
		return tipoCliente;
	}

	public boolean isAtivo() {
		return ativo;
	}

	/**
	 * True only for a positive idWeb. So for idWeb -1 this gives false, while getIdWebIfNotNull
	 * still returns -1.
	 */
	public boolean isCriado() {
		return idWeb > 0 ? true : false;
	}

	public boolean isEditado() {
		return editado;
	}

	public boolean isEnviado() {
		return enviado;
	}

	public boolean isExcluido() {
		return excluido;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Replaces the collection reference held in memory; the call itself writes nothing to the
	 * database.
	 */
	public void setCamposPersonalizados(
			Collection<CamposPersonalizados> camposPersonalizados) {
		this.camposPersonalizados = camposPersonalizados;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataUltimoRegistro(Date dataUltimoRegistro) {
		this.dataUltimoRegistro = dataUltimoRegistro;
	}

	public void setDistanciaCheckinCheckout(int distanciaCheckinCheckout) {
		this.distanciaCheckinCheckout = distanciaCheckinCheckout;
	}

	public void setEditado(boolean editado) {
		this.editado = editado;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}

	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

	public void setFotoCliente(Foto fotoCliente) {
		this.fotoCliente = fotoCliente;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdClienteCinq(long idClienteCinq) {
		this.idClienteCinq = idClienteCinq;
	}

	public void setIdUltimoRegistro(long idUltimoRegistro) {
		this.idUltimoRegistro = idUltimoRegistro;
	}

	/**
	 * This is the only way to change what isCriado and getIdWebIfNotNull report.
	 */
	public void setIdWeb(long idWeb) {
		this.idWeb = idWeb;
	}

	public void setIdsPessoasSelecionadas(String idsPessoasSelecionadas) {
		this.idsPessoasSelecionadas = idsPessoasSelecionadas;
	}

	public void setIdsSegmentoSelecionados(String idsSegmentoSelecionados) {
		this.idsSegmentoSelecionados = idsSegmentoSelecionados;
	}

	public void setInformacoesAdicionais(String informacoesAdicionais) {
		this.informacoesAdicionais = informacoesAdicionais;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setOutros(boolean outros) {
		this.outros = outros;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setTelefoneResponsavel(String telefoneResponsavel) {
		this.telefoneResponsavel = telefoneResponsavel;
	}

	public void setTelefoneSecundario(String telefoneSecundario) {
		this.telefoneSecundario = telefoneSecundario;
	}

	public void setTipoCliente(String tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

}
