/*
 * ORMLite mapping for the FieldsPersonalizados table: a type and a name, required, active and
 * filter flags, an order number, a referencia code, idUsuario and a link to one GrupoCampo. Its id
 * is not generated, so every object must be given its id before it is created.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FieldsPersonalizados")
public class FieldsPersonalizados extends Entity {

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private int tipo;

	@DatabaseField
	private String nome;

	@DatabaseField
	private boolean obrigatorio;

	@DatabaseField
	private boolean ativo;

	@DatabaseField
	private int ordem;

	@DatabaseField
	private boolean exibirNosFiltros;

	/**
	 * Only the GrupoCampo id is stored, in column idGrupoCampo; with foreignAutoRefresh, reading
	 * this row also loads the other fields of that GrupoCampo.
	 */
	@DatabaseField(columnName = "idGrupoCampo", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private GrupoCampo grupoCampo;

	/**
	 * The column is declared with the default value C in the table schema.
	 */
	@DatabaseField(defaultValue="C")
	private String referencia;

	@DatabaseField
	private long idUsuario;

	/**
	 * This getter has no get or is prefix; ORMLite reads the field itself, so the method name has
	 * no effect on the column.
	 */
	public boolean exibirNosFiltros() {
		return exibirNosFiltros;
	}

	public long getId() {
		return id;
	}

	public GrupoCampo getIdGrupoCampo() {
		return grupoCampo;
	}

	public long getIdUsuario() {
		return idUsuario;
	}

	public String getNome() {
		return nome;
	}

	public int getOrdem() {
		return ordem;
	}

	public String getReferencia() {
		return referencia;
	}

	public int getTipo() {
		return tipo;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public void setExibirNosFiltros(boolean exibirNosFiltros) {
		this.exibirNosFiltros = exibirNosFiltros;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdGrupoCampo(GrupoCampo idGrupoCampo) {
		this.grupoCampo = idGrupoCampo;
	}

	public void setIdUsuario(long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

}
