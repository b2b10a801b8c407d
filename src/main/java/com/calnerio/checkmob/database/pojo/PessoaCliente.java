/*
 * Links a Pessoa to a Cliente in the PessoaCliente table and stores details for each link: three
 * pairs of entry and exit time strings, week days, position, notes and extra information. Both
 * references are inserted with the link when unsaved and loaded with it when read. The id is not
 * generated, and no uniqueness is declared on the person and client pair, so the same pair can
 * appear in more than one row.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "PessoaCliente")
public class PessoaCliente extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * With id=true the caller must set the id before create; a second create with the same id
	 * fails on the primary key.
	 */
	@DatabaseField(id=true)
	private long id;
	@DatabaseField
	private boolean enviado = false;
	@DatabaseField
	private boolean excluido;
	/**
	 * Without DataType.DATE_LONG, this column uses ORMLite's default Date persistence instead of
	 * the millisecond longs used by the other date columns shown.
	 */
	@DatabaseField
	private Date dataAtualizacao;
	/**
	 * foreignAutoCreate inserts an unsaved Pessoa or Cliente when this row is created, and
	 * foreignAutoRefresh loads each of them in full on read.
	 */
	@DatabaseField(foreign=true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName="idPessoa")
	private Pessoa pessoa;
	@DatabaseField(foreign=true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName="idCliente")
	private Cliente cliente;
	/**
	 * Entry and exit times are kept as raw strings in three pairs; nothing in this class parses,
	 * orders or validates them.
	 */
	@DatabaseField
	private String saida1;
	@DatabaseField
	private String entrada1;
	@DatabaseField
	private String saida2;
	@DatabaseField
	private String entrada2;
	@DatabaseField
	private String saida3;
	@DatabaseField
	private String entrada3;
	/**
	 * Stored as text exactly as given, with no format enforced here.
	 */
	@DatabaseField
	private String diasSemana;
	@DatabaseField
	private String cargo;
	@DatabaseField
	private String observacoes;
	@DatabaseField
	private String informacoesComplementares;
	
	public PessoaCliente(){}
	
	public String getCargo() {
		return cargo;
	}
	
	public Cliente getCliente() {
		return cliente;
	}
	
	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public String getDiasSemana() {
		return diasSemana;
	}
	
	public String getEntrada1() {
		return entrada1;
	}
	
	public String getEntrada2() {
		return entrada2;
	}
	
	public String getEntrada3() {
		return entrada3;
	}

	public long getId() {
		return id;
	}
	
	public String getInformacoesComplementares() {
		return informacoesComplementares;
	}
	
	public String getObservacoes() {
		return observacoes;
	}
	
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public String getSaida1() {
		return saida1;
	}
	
	public String getSaida2() {
		return saida2;
	}
	
	public String getSaida3() {
		return saida3;
	}
	
	public boolean isEnviado() {
		return enviado;
	}

	public boolean isExcluido() {
		return excluido;
	}
	
	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDiasSemana(String diasSemana) {
		this.diasSemana = diasSemana;
	}

	public void setEntrada1(String entrada1) {
		this.entrada1 = entrada1;
	}

	public void setEntrada2(String entrada2) {
		this.entrada2 = entrada2;
	}

	public void setEntrada3(String entrada3) {
		this.entrada3 = entrada3;
	}
	
	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}
	
	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setInformacoesComplementares(String informacoesComplementares) {
		this.informacoesComplementares = informacoesComplementares;
	}
	
	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setSaida1(String saida1) {
		this.saida1 = saida1;
	}

	public void setSaida2(String saida2) {
		this.saida2 = saida2;
	}

	public void setSaida3(String saida3) {
		this.saida3 = saida3;
	}
	
}
